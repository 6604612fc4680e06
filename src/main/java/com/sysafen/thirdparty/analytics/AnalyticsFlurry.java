/*
 * Connects the Flurry analytics SDK to the AnalyticsSdk contract. The constructor reads the API
 * key from app metadata and, only when a key is present, initializes Flurry, attaches a persistent
 * user ID and opens the first session. After that, activityOnStart and activityOnStop open and
 * close sessions, sharing the m_sessionStarted flag so each start pairs with one end. Event
 * logging forwards to FlurryAgent, and any Exception or Error is logged and then ignored.
 */
package com.sysafen.thirdparty.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.AnalyticsSdk;
import com.flurry.android.FlurryAgent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class AnalyticsFlurry extends AnalyticsSdk
{
	/**
	 * Set only after a successful init; while it is false the session methods do nothing.
	 */
	boolean m_isConfigured;
	String m_apiKey;
	/**
	 * Stops a second session from starting without an end, and stops a session from being ended
	 * twice.
	 */
	boolean m_sessionStarted;
	
	public AnalyticsFlurry()
	{
		String apiKey = Enhance.getStringMetadata("fgl.flurry.apikey");
		if (apiKey != null)
		{
			try
			{
				// configure with API key
				logDebug("initialize");
				m_apiKey = apiKey;
				Context ctx = Enhance.getApplicationContext();
				FlurryAgent.init(ctx, m_apiKey);

				// May be null if the preference lookup fails; in that case Flurry gets no user ID.
				String uuid = getUserId(ctx);
				if(uuid != null) {
					logDebug("set Flurry userID: " + uuid);
					FlurryAgent.setUserId(uuid);
				}

				// Must be set before the activityOnStart call below, or the initial session would
				// be skipped.
				m_isConfigured = true;
				
				// start initial session
				activityOnStart(Enhance.getForegroundActivity());
			}
			catch(Exception ex)
			{
				// catch all exceptions, and ignore them
				logError("exception in FlurryAgent.init: " + ex.toString(), ex);
			}
			catch(Error er)
			{
				// catch all errors, and ignore them
				logError("error in FlurryAgent.init: " + er.toString(), er);
			}
		}
		else
		{
			logDebug("not configured");
		}
	}

	String getUserId(Context context) {

		// Reuses the ID stored under "uuid"; otherwise it creates one and stores it, so later
		// launches report the same user.
		String userId = null;
		try {
			SharedPreferences sharedPreferences = Enhance.getEnhancePreferences();

			userId = sharedPreferences.getString("uuid", null);
			if(userId != null) {
				logDebug("use cached user ID");
			} else {

				logDebug("generate user ID");

				UUID uuid = UUID.randomUUID();
				MessageDigest m = MessageDigest.getInstance("MD5");
				byte[] s = uuid.toString().getBytes();
				m.update(s, 0, s.length);
				BigInteger i = new BigInteger(1, m.digest());
				// Pads to 32 uppercase hex digits, so a digest whose first bytes are zero still
				// gives a 32-character ID.
				userId = String.format("%1$032X", i);

				sharedPreferences.edit().putString("uuid", userId).commit();
			}
		} catch (Exception e) {
			logError("exception in getUserId: " + e.toString());
			e.printStackTrace();
			userId = null;
		}
		return userId;
	}
	
	public boolean autoEnable()
	{
		return true;
	}
	public String getSdkName()
	{
		return "Flurry";
	}
	public String getSdkVersion()
	{
		String sdkVersion = FlurryAgent.getReleaseVersion();
		try
		{
			// Keeps the part after the last underscore, so "a_b_c" gives "c". A string with no
			// underscore is returned whole, and a null release string goes to the catch and
			// returns null.
			int pos = sdkVersion.lastIndexOf("_");
			if (pos >= 0)
			{
				sdkVersion = sdkVersion.substring(pos + 1);
			}
		}
		catch(Exception e)
		{
		}
		return sdkVersion;
	}
	public String getSdkId()
	{
		return "flurry";
	}
	public void activityOnStart(Activity activity)
	{
		if (m_isConfigured && m_sessionStarted == false)
		{
			m_sessionStarted = true;
			logDebug("start session");
			FlurryAgent.onStartSession(Enhance.getApplicationContext(), m_apiKey);
		}
	}
	public void activityOnStop(Activity activity)
	{
		if (m_isConfigured && m_sessionStarted == true)
		{
			m_sessionStarted = false;
			logDebug("end session");
			FlurryAgent.onEndSession(Enhance.getApplicationContext());
		}
	}
	public void logCustomEvent(String eventType)
	{
		try
		{
			logDebug("logCustomEvent: " + eventType);
			FlurryAgent.logEvent(eventType); 
		}
		catch(Exception ex)
		{
			// catch all exceptions, and ignore them
			logError("exception in FlurryAgent.logEvent: " + ex.toString(), ex);
		}
		catch(Error er)
		{
			// catch all errors, and ignore them
			logError("error in FlurryAgent.logEvent: " + er.toString(), er);
		}
	}
	/**
	 * Has the same error handling as the single-argument form and passes the parameter map through
	 * to Flurry.
	 */
	public void logCustomEvent(String eventType, Map<String,String> customParameters)
	{
		try
		{
			logDebug("logCustomEvent: " + eventType + " with: " + customParameters);
			FlurryAgent.logEvent(eventType, customParameters);
		}
		catch(Exception ex)
		{
			// catch all exceptions, and ignore them
			logError("exception in FlurryAgent.logEvent: " + ex.toString(), ex);
		}
		catch(Error er)
		{
			// catch all errors, and ignore them
			logError("error in FlurryAgent.logEvent: " + er.toString(), er);
		}
	}
	
}
