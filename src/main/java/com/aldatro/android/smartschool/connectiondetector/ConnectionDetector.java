package com.aldatro.android.smartschool.connectiondetector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class for Connection Detection class
 * used to detect internet connectivity
 */
public class ConnectionDetector {


    /**
     * The stored context is never read in this class. isNetworkAvailable is static and takes its
     * own context.
     */
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;

    }


    /**
     * This method tells whether the Device is having active Internet connection or not
     * @param mContext - The application context
     * @return - returns true: of connected or false: if not connected to internet
     */
    public static boolean isNetworkAvailable(Context mContext)
    {

        boolean haveWifi = false;
        boolean haveMobile = false;

        // The caller's context must be non-null and able to return the connectivity service.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getAllNetworkInfo is deprecated on newer API levels, but it still returns an array here.
        NetworkInfo[] infoAvailableNetworks = connectivityManager.getAllNetworkInfo();

        if (infoAvailableNetworks != null)
        {
            for (NetworkInfo network : infoAvailableNetworks)
            {

                // Only Wi-Fi and mobile count. Ethernet, VPN and other types are ignored, so a
                // device with only those connections reports false.
                if (network.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    // A network counts only if it is both connected and available.
                    if (network.isConnected() && network.isAvailable())
                        haveWifi = true;
                }

                if (network.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    if (network.isConnected() && network.isAvailable())
                        haveMobile = true;
                }

            }
        }

        return haveWifi || haveMobile;
    }

}
