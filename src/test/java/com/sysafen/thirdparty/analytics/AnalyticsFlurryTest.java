/*
 * Checks the Flurry plug-in by reading back what it passed to FlurryAgent, whose members log each
 * call under the tag "FlurryAgent". Before each test a fresh Robolectric activity is handed to
 * Enhance, because construction, metadata and preferences all go through it. The tests cover the
 * manifest API key, the stored user id, the release version, the session start and end, and event
 * logging, including a map that fails when it is read.
 */
package com.sysafen.thirdparty.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sysafen.enhance.Enhance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFlurryTest
{
	Activity m_activity;

	@Before
	public void setUp()
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Enhance.setForegroundActivity(m_activity);
	}

	/**
	 * Returns the messages FlurryAgent has logged so far, oldest first, such as "init:
	 * YOUR_FLURRY_API_KEY".
	 */
	static List<String> flurryCalls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
		{
			calls.add(item.msg);
		}
		return calls;
	}

	static String userIdOf(List<String> calls)
	{
		// Assumes the second call is setUserId and strips its 11-character "setUserId: " prefix.
		return calls.get(1).substring("setUserId: ".length());
	}

	@Test
	public void configuresWithManifestKey()
	{
		new AnalyticsFlurry();
		List<String> calls = flurryCalls();
		assertEquals(3, calls.size());
		assertEquals("init: YOUR_FLURRY_API_KEY", calls.get(0));
		assertTrue(calls.get(1).startsWith("setUserId: "));
		assertEquals("onStartSession: YOUR_FLURRY_API_KEY", calls.get(2));
	}

	@Test
	public void staysUnconfiguredWithoutKey()
	{
		// Drops the key from the app's manifest meta-data, so Enhance.getStringMetadata returns
		// null for it.
		shadowOf(m_activity.getPackageManager()).getInternalMutablePackageInfo(m_activity.getPackageName()).applicationInfo.metaData.remove("fgl.flurry.apikey");
		AnalyticsFlurry flurry = new AnalyticsFlurry();
		flurry.activityOnStart(m_activity);
		assertEquals("not configured", ShadowLog.getLogsForTag("AnalyticsFlurry").get(0).msg);
		assertEquals(Collections.emptyList(), flurryCalls());
	}

	@Test
	public void userIdIsStoredAndReused()
	{
		new AnalyticsFlurry();
		String userId = userIdOf(flurryCalls());
		// The id must be 32 uppercase hex digits, and it is passed as the failure message.
		assertTrue(userId, userId.matches("[0-9A-F]{32}"));
		assertEquals(userId, Enhance.getEnhancePreferences().getString("uuid", null));

		ShadowLog.clear();
		new AnalyticsFlurry();
		assertEquals(userId, userIdOf(flurryCalls()));
	}

	@Test
	public void unreadableStoredUserIdSetsNone()
	{
		// An int under "uuid" makes SharedPreferences.getString throw ClassCastException, and the
		// test expects setUserId to be skipped, which leaves only init and onStartSession.
		Enhance.getEnhancePreferences().edit().putInt("uuid", 7).commit();
		new AnalyticsFlurry();
		List<String> calls = flurryCalls();
		assertEquals(2, calls.size());
		assertTrue(calls.get(1).startsWith("onStartSession: "));
	}

	@Test
	public void sdkVersionIsReleaseAfterLastUnderscore()
	{
		// FlurryAgent.getReleaseVersion returns a string whose part after the last underscore is
		// "1.0.0".
		assertEquals("1.0.0", new AnalyticsFlurry().getSdkVersion());
	}

	@Test
	public void sessionsFollowForegroundActivity()
	{
		AnalyticsFlurry flurry = new AnalyticsFlurry();
		flurry.activityOnStart(m_activity);
		flurry.activityOnStop(m_activity);
		flurry.activityOnStop(m_activity);
		List<String> calls = flurryCalls();
		// These are the three constructor calls plus one onEndSession, so the test expects neither
		// the repeated start nor the second stop to reach FlurryAgent.
		assertEquals(4, calls.size());
		assertEquals("onStartSession: YOUR_FLURRY_API_KEY", calls.get(2));
		assertEquals("onEndSession", calls.get(3));
	}

	@Test
	public void customEventsReachFlurryAndFailuresAreLogged()
	{
		AnalyticsFlurry flurry = new AnalyticsFlurry();
		// Clears the constructor's calls so that only the event calls are compared.
		ShadowLog.clear();
		flurry.logCustomEvent("level_started");
		flurry.logCustomEvent("level_won", Collections.singletonMap("level", "3"));
		// The parameter map is printed with Map.toString, which gives "{level=3}".
		assertEquals(List.of("logEvent: level_started", "logEvent: level_won {level=3}"), flurryCalls());

		// Its entrySet throws, so printing the map inside FlurryAgent.logEvent fails.
		Map<String, String> unreadable = new AbstractMap<String, String>()
		{
			public Set<Map.Entry<String, String>> entrySet()
			{
				throw new IllegalStateException("unreadable");
			}
		};
		flurry.logCustomEvent("level_lost", unreadable);
		// The plug-in is expected to catch the failure and log it as the third message under its
		// class-name tag since the clear.
		assertEquals("exception in FlurryAgent.logEvent: java.lang.IllegalStateException: unreadable", ShadowLog.getLogsForTag("AnalyticsFlurry").get(2).msg);
	}
}
