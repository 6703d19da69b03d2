package xdt.statussaver.downloadstatus.savestatus.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import xdt.statussaver.downloadstatus.savestatus.MApp;

/**
 * Base of the app's screens: a log tag, a back action, and a place in MApp.activities while it
 * exists.
 */
public class BaseActivity extends AppCompatActivity {

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy before super, so the activity
        // is registered only while it exists.
        MApp.getInstance().registerActivity(this);
    }

    @Override
    public void onDestroy() {
        MApp.getInstance().unregisterActivity(this);
        super.onDestroy();
    }
}
