package com.aldatro.android.smartschool.model;

/**
 * A country and one of its cities, for the country code and city pickers.
 */
public class Country_list {

    /**
     * A country with several cities takes one object per city, each repeating the country name.
     */
    String country_name, city_name;

    public Country_list() {
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
