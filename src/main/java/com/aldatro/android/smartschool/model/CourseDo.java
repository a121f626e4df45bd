/*
 * Holds one course record read from JSON through Gson. Each field carries @SerializedName with its
 * exact JSON key, so renaming a Java field leaves the wire name alone, but editing the annotation
 * changes it. Every value, prices and day counts included, is kept as a String, so callers parse
 * numbers themselves. Plain getters and setters are the only access, and nothing is checked or
 * converted here.
 */
package com.aldatro.android.smartschool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseDo 
{
	@SerializedName("course_id")
	@Expose
	private String course_id;
	@SerializedName("board_name")
	@Expose
	private String board_name;
	@SerializedName("standard_name")
	@Expose
	private String standard_name;
	@SerializedName("web_code")
	@Expose
	private String web_code;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("price_2")
	@Expose
	private String price_2;
	public String getPrice_2() {
		return price_2;
	}
	public void setPrice_2(String price_2) {
		this.price_2 = price_2;
	}

	@SerializedName("price_description")
	@Expose
	private String price_description;
	/**
	 * Kept as text, so a caller that needs a number must parse it and handle a missing or
	 * non-numeric value.
	 */
	@SerializedName("subscription_days")
	@Expose
	private String subscription_days;
	@SerializedName("discounts")
	@Expose
	private String discounts;
	public String getBoard_name() {
		return board_name;
	}
	public void setBoard_name(String board_name) {
		this.board_name = board_name;
	}
	public String getStandard_name() {
		return standard_name;
	}
	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice_description() {
		return price_description;
	}
	public void setPrice_description(String price_description) {
		this.price_description = price_description;
	}
	public String getWeb_code() {
		return web_code;
	}
	public void setWeb_code(String web_code) {
		this.web_code = web_code;
	}
	public String getSubscription_days() {
		return subscription_days;
	}
	public void setSubscription_days(String subscription_days) {
		this.subscription_days = subscription_days;
	}
	public String getDiscounts() {
		return discounts;
	}
	public void setDiscounts(String discounts) {
		this.discounts = discounts;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
}
