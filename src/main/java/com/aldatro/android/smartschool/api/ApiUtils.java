package com.aldatro.android.smartschool.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for RequestAPI. Every call there names an absolute URL, so the base
 * URL (the folder of API_NEW) only anchors the service.
 */
public class ApiUtils {

    /**
     * Retrofit needs a base URL ending in "/", so API_NEW is cut just after its last "/". With no
     * "/" at all, the substring is empty and building the client throws.
     */
    private static final String BASE_URL = KeyAbstract.API_NEW.substring(0, KeyAbstract.API_NEW.lastIndexOf('/') + 1);

    private static Retrofit retrofit;

    public static RequestAPI getAPIService() {
        // Each call creates a new service proxy over the one shared Retrofit.
        return getClient().create(RequestAPI.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one Retrofit.
     */
    private static synchronized Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // The callers touch views in their callbacks, so answers are delivered on the
                    // main thread. Retrofit does that by itself only when it detects a Dalvik VM.
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
