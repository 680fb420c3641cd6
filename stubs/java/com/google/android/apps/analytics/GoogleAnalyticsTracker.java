/*
 * Stand-in for the Google Analytics for Android SDK tracker, which no registry serves: it sends
 * nothing and only keeps the page views of the running session.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * startNewSession ignores its account, period and context and only clears the stored views.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> pageViews = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		pageViews.clear();
	}

	public void trackPageView(String page) {
		pageViews.add(page);
	}

	public void stopSession() {
		pageViews.clear();
	}
}
