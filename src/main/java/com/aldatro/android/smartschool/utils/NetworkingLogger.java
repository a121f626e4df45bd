package com.aldatro.android.smartschool.utils;

import android.util.Log;

import com.vimeo.networking.logging.LogProvider;

/**
 * Custom logging for vimeo-networking: implements the LogProvider
 * interface and forwards every message to android.util.Log.
 */
public class NetworkingLogger implements LogProvider 
{

	/**
	 * A Tag to assciate all log's to your application
	 */
	private static final String TEST_APP = "~NET TEST APP~";

	
	
	@Override
	public void e(String error) 
	{
		// Every level uses one fixed tag, so a log filter on this tag shows all networking output.
		Log.e(TEST_APP, error);
	}

	@Override
	public void e(String error, Exception exception) 
	{
		// The exception is passed on so that its stack trace appears in the log.
		Log.e(TEST_APP, error, exception);
	}
	
	@Override
	public void d(String debug) 
	{
		Log.d(TEST_APP, debug);
	}
	
	@Override
	public void v(String verbose) 
	{
		Log.v(TEST_APP, verbose);
	}

}
