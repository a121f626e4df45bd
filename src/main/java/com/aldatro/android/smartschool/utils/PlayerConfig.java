package com.aldatro.android.smartschool.utils;

/**
 * Holds a constant only. The package-private constructor keeps it from being created outside this
 * package.
 */
public class PlayerConfig {

    /** Developer key for the player API */
    public static final String API_KEY = "YOUR_API_KEY";

    PlayerConfig(){}
}
