// Stand-in for the Enhance framework that loads SDK plug-ins into the app: the members the
// plug-in calls, and one setter through which the app hands over its foreground activity.
package com.sysafen.enhance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Enhance
{
	static Activity m_foregroundActivity;

	public static void setForegroundActivity(Activity activity)
	{
		m_foregroundActivity = activity;
	}
	public static Activity getForegroundActivity()
	{
		return m_foregroundActivity;
	}
	public static Context getApplicationContext()
	{
		return m_foregroundActivity.getApplicationContext();
	}
	public static SharedPreferences getEnhancePreferences()
	{
		return getApplicationContext().getSharedPreferences("enhance", Context.MODE_PRIVATE);
	}
	public static String getStringMetadata(String key)
	{
		Context ctx = getApplicationContext();
		try
		{
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(key);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
