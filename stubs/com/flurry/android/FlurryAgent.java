// Stand-in for Flurry's analytics library, whose servers can't be reached from here: each member
// records what it received to android.util.Log under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
	static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey)
	{
		Log.i(TAG, "init: " + apiKey);
	}
	public static void setUserId(String userId)
	{
		Log.i(TAG, "setUserId: " + userId);
	}
	public static String getReleaseVersion()
	{
		// Fixed here; Flurry returns its own library release.
		return "FlurryStandIn_1.0.0";
	}
	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "onStartSession: " + apiKey);
	}
	public static void onEndSession(Context context)
	{
		Log.i(TAG, "onEndSession");
	}
	public static void logEvent(String eventId)
	{
		Log.i(TAG, "logEvent: " + eventId);
	}
	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		Log.i(TAG, "logEvent: " + eventId + " " + parameters);
	}
}
