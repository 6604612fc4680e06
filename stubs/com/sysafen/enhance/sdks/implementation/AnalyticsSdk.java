// Stand-in for the Enhance framework's base class of analytics plug-ins: the log members they
// call, written to android.util.Log under the plug-in's class name.
package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

public abstract class AnalyticsSdk
{
	protected void logDebug(String message)
	{
		Log.d(getClass().getSimpleName(), message);
	}
	protected void logError(String message)
	{
		Log.e(getClass().getSimpleName(), message);
	}
	protected void logError(String message, Throwable throwable)
	{
		Log.e(getClass().getSimpleName(), message, throwable);
	}
}
