/*
 * Runs the Flurry plug-in once as a sample: it prints the SDK details, logs one plain and one
 * parameterised event, then stops and restarts the activity, with every FlurryAgent call echoed to
 * the console.
 */
package com.sysafen.thirdparty.analytics;

import android.app.Activity;

import com.sysafen.enhance.Enhance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

// The host's part: hands the app's foreground activity to Enhance, loads the plug-in and drives it.
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFlurryExample
{
	@Test
	public void run()
	{
		// Sends android.util.Log output, FlurryAgent's included, to standard output.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This must come before the constructor, because Enhance gets its application context
		// through this activity and would dereference null without it.
		Enhance.setForegroundActivity(activity);

		AnalyticsFlurry flurry = new AnalyticsFlurry();
		System.out.println(flurry.getSdkName() + " (" + flurry.getSdkId() + ") version " + flurry.getSdkVersion() + ", autoEnable " + flurry.autoEnable());

		flurry.logCustomEvent("level_started");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level", "3");
		parameters.put("balloons", "12");
		flurry.logCustomEvent("level_won", parameters);

		flurry.activityOnStop(activity);
		flurry.activityOnStart(activity);
	}
}
