/*
 * Logs one event both to the app analytics helper, with value "1", and to Adjust under the given
 * token.
 */
package app.share;

import app.analytics.AnalyticsHelper;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public class Analytics {

    public static void reportEvent(String event, String adjustEvent) {
        AnalyticsHelper.getInstance(MApp.getAppContext()).logEvent(event, "1");
        AdjustTracker.getInstance().trackEvent(adjustEvent);
    }
}
