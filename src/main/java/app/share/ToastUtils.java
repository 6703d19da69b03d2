/*
 * Shows short toasts through the application context, throttled by one shared timestamp so any
 * toast within 750 ms of the last shown one, from any method here, is dropped. All but showToast
 * also skip showing while MainActivity is not resumed, and showCustomToast inflates its own layout
 * as the toast view.
 */
package app.share;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

public class ToastUtils {

    public static long lastToastTime;

    public static void showToastIfActive(int resId) {
        if (!MainActivity.isResumed) {
            return;
        }
        // A call 500 ms after the last shown toast is ignored without updating the timestamp, so a
        // call at 800 ms still shows.
        if (System.currentTimeMillis() - lastToastTime > 750) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(MApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same throttle but no resumed check, so it can show while the activity is in the background.
     */
    public static void showToast(int resId) {
        if (System.currentTimeMillis() - lastToastTime > 750) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(MApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Any exception from inflating or showing is swallowed.
     */
    public static void showCustomToast(int resId) {
        try {
            if (!MainActivity.isResumed) {
                return;
            }
            if (System.currentTimeMillis() - lastToastTime <= 750) {
                return;
            }
            View inflate = LayoutInflater.from(MApp.getAppContext()).inflate(R.layout.toast, null);
            ((TextView) inflate.findViewById(R.id.tv_text)).setText(resId);

            lastToastTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(MApp.getInstance(), resId, Toast.LENGTH_SHORT);
            toast.setView(inflate);
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showText(CharSequence text) {
        if (!MainActivity.isResumed) {
            return;
        }
        if (System.currentTimeMillis() - lastToastTime > 750) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(MApp.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
