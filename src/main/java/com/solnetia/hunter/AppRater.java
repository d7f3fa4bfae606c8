/*
 * Counts app launches in the private "apprater" preferences and, once enough launches and time
 * have passed, shows a dialog asking the user to rate the app. incrementLaunchCount has to run on
 * launches to feed the counters that maybeShowRatingPrompt reads, and both do nothing once
 * "dontshowagain" is true. The three dialog buttons all receive the same preferences editor.
 * maybeShowRatingPrompt commits that editor as soon as show() returns, before any button has been
 * pressed.
 */
package com.solnetia.hunter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	public static void incrementLaunchCount(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("dontshowagain", false)) {
			SharedPreferences.Editor editor = prefs.edit();
			long launch_count = prefs.getLong("launch_count", 0L);
			editor.putLong("launch_count", launch_count + 1L);
			Long date_firstLaunch = Long.valueOf(prefs.getLong(
					"date_firstlaunch", 0L));
			// 0 means no first-launch time has been stored yet, so the time of the first counted
			// launch is written once and never overwritten.
			if (date_firstLaunch.longValue() == 0L) {
				editor.putLong("date_firstlaunch", Long.valueOf(System
						.currentTimeMillis()));
			}
			editor.commit();
		}
	}

	public static void maybeShowRatingPrompt(Context mContext,
	    String appName, String appPackage) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("dontshowagain", false)) {
			long launch_count = prefs.getLong("launch_count", 0L);
			long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
			long launchesUntilPrompt = 5L;
			long millisUntilPrompt = 86400000L * 1L;
			// Both tests must pass: at least 5 launches, and at least 86400000 ms (one day) since
			// the first launch. For example, 5 launches within an hour still wait until 24 hours
			// after the first one. With no stored first-launch time, the 0 default makes the time
			// test pass at once.
			if (launch_count >= launchesUntilPrompt
					&& System.currentTimeMillis() >= date_firstLaunch
							+ millisUntilPrompt) {
				SharedPreferences.Editor editor = prefs.edit();
				showRatingDialog(mContext, editor, appName, appPackage);
				editor.commit();
			}
		}
	}

	/**
	 * Builds the dialog's view in code, with a message and three buttons. Each button gets its own
	 * listener that holds the shared editor and the dialog.
	 */
	public static void showRatingDialog(final Context mContext,
			final SharedPreferences.Editor editor, final String appName,
			String packageName) {
		Dialog dialog = new Dialog(mContext);
		dialog.setTitle(new StringBuilder().append("Rate ").append(appName)
				.toString());

		LinearLayout ll = new LinearLayout(mContext);
		// The text and three buttons are stacked.
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText(new StringBuilder()
				.append("If you enjoy using ")
				.append(appName)
				.append(", please take a moment to rate it. Thanks for your support!")
				.toString());

		// TextView.setWidth takes pixels, so the width of 240 does not scale with screen density.
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setText(new StringBuilder().append("Rate ").append(appName)
				.toString());
		b1.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.check , 0,
				0, 0);
		// packageName is handed only to the rate listener. The title and text use appName.
		b1.setOnClickListener(new RateAppClickListener(editor, mContext,
				packageName, dialog));
		ll.addView(b1);

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.alarm, 0, 0, 0);
		b2.setOnClickListener(new ResetLaunchCountClickListener(editor,
				dialog));
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setText("No, thanks");
		b3.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.x, 0, 0, 0);
		b3.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}
}
