package com.aldatro.android.smartschool.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Tells which language the app's resources are shown in, e.g. "hi" for Hindi.
 */
public class LocaleHelper {

    /**
     * @return the language code of the context's current locale.
     */
    public static String getLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24 the configuration holds a locale list, and entry 0 is the primary locale.
        // Older versions have only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0).getLanguage();
        }
        return configuration.locale.getLanguage();
    }
}
