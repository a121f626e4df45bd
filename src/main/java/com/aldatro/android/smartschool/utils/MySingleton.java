package com.aldatro.android.smartschool.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. It is built from the application context, so it outlives the
 * activity or fragment that first asked for it.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final Context mCtx;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        // Using the application context keeps the queue from holding on to an activity or
        // fragment.
        mCtx = context.getApplicationContext();
        // The queue is built at construction, so the null check in getRequestQueue only matters if
        // this line is removed.
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context passed in
     * later calls is ignored.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
