/*
 * Stand-in for the keep-alive daemon's scheduler (not served by any registry), which the app
 * calls as ServiceScheduler.schedule(context, TempService.class, 360_000) in MApp and
 * ServiceScheduler.start(TempService.class) in MainActivity. Own code written from those calls.
 * schedule() starts the work service now and has AlarmManager start it again every interval;
 * start() does the same with the application context and interval given to schedule() (6 minutes
 * if schedule() was never called before; it then needs the context from an earlier schedule()).
 */
package com.xd.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class ServiceScheduler {
    private static Context appContext;
    private static long interval = 360_000;

    public static void schedule(Context context, Class<?> serviceClass, long intervalMillis) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        interval = intervalMillis;
        Intent intent = new Intent(appContext, serviceClass);
        try {
            appContext.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses a background start; the alarm below starts it later.
            Log.w("ServiceScheduler", "start refused now: " + e.getMessage());
        }
        PendingIntent pending = PendingIntent.getService(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis, pending);
    }

    public static void start(Class<?> serviceClass) {
        schedule(appContext, serviceClass, interval);
    }
}
