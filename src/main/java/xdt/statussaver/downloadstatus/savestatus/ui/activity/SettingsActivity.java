/*
 * Lets the user toggle auto-save and notifications and reach the feedback, rating, sharing, terms
 * and privacy pages. bindViews reads the stored switch states, fills the version label and points
 * each clickable row at this activity's onClick, which dispatches by view id. bindViews runs in
 * onCreate and again in onResume, so the switches show changes made while the screen was away.
 * Turning auto-save on is gated on VIP, and it is saved and posted as a SettingEvent on the
 * EventBus only when allowed.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.prefs.AdManager;
import app.share.LogUtils;
import app.share.Navigator;
import app.share.PackageUtils;
import app.share.PermissionChecker;
import app.share.ShareUtils;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.SettingEvent;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public SwitchCompat notifySwitch;
    public SwitchCompat saveSwitch;

    public final void bindViews() {
        RelativeLayout notificationLayout = findViewById(R.id.vs_notification);
        notifySwitch = findViewById(R.id.iv_notify);
        // Read from AdManager each time bindViews runs, so the onResume call picks up a change
        // made after the notification row's permission request.
        notifySwitch.setChecked(AdManager.areNotificationsEnabled(this));

        saveSwitch = findViewById(R.id.iv_automatic);
        saveSwitch.setChecked(AdManager.isAutoSaveEnabled());

        LinearLayout feedbackLayout = findViewById(R.id.vs_feedback);
        LinearLayout rateUsLayout = findViewById(R.id.vs_rateus);
        LinearLayout shareUsLayout = findViewById(R.id.vs_share);
        LinearLayout termsLayout = findViewById(R.id.vs_terms);

        TextView versionName = findViewById(R.id.tv_version);
        LinearLayout privacyPolicyLayout = findViewById(R.id.vs_privacy);
        versionName.setText(PackageUtils.getAppVersionName(this));

        ImageView backView = findViewById(R.id.back);
        // The version label is enabled only while MainActivity.isAdLoaded is true, and onClick
        // repeats the same check before opening the store page.
        versionName.setEnabled(isVipEnabled());

        TextView title = findViewById(R.id.title);

        shareUsLayout.setOnClickListener(this);
        versionName.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        saveSwitch.setOnClickListener(this);
        backView.setOnClickListener(this);

        title.setText(R.string.settings);
    }

    /**
     * Returns the static isAdLoaded flag kept by MainActivity; both the version label's enabled
     * state and its click action depend on it.
     */
    public final boolean isVipEnabled() {
        return MainActivity.isAdLoaded;
    }

    @Override
    public void onClick(View view) {
        LogUtils.log(getLogTag(), "onClick:" + view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;

            // By the time onClick runs the switch has already flipped, so isChecked is the new
            // value. Turning it off is always saved and broadcast. Turning it on is saved only
            // with VIP; otherwise the switch is reset to off, nothing is stored and the trial
            // screen opens.
            case R.id.iv_automatic:
                if (!saveSwitch.isChecked()) {
                    AdManager.setAutoSaveEnabled(this, saveSwitch.isChecked());
                    // The event carries both switch states, so listeners get the full settings and
                    // not just the one that changed.
                    EventBus.getDefault().post(new SettingEvent(notifySwitch.isChecked(), saveSwitch.isChecked()));
                } else if (MApp.getInstance().hasAnyVip()) {
                    AdManager.setAutoSaveEnabled(this, saveSwitch.isChecked());
                    EventBus.getDefault().post(new SettingEvent(notifySwitch.isChecked(), saveSwitch.isChecked()));
                } else {
                    saveSwitch.setChecked(false);
                    Navigator.openTrial(this);
                    return;
                }
                break;

            case R.id.vs_feedback:
                Navigator.openFeedback(this, null);
                return;

            case R.id.vs_notification:
                // The notification row only asks for permission; notifySwitch itself has no click
                // listener and is refreshed on the next bindViews.
                PermissionChecker.requestPermission(this);
                return;

            case R.id.vs_privacy:
                Navigator.openPrivacyPolicy(this);
                return;

            case R.id.vs_rateus:
                PackageUtils.openStorePage(this);
                return;

            case R.id.vs_share:
                ShareUtils.shareApp(this);
                return;

            case R.id.vs_terms:
                Navigator.openTerms(this);
                return;

            case R.id.vs_version:
                if (isVipEnabled()) {
                    PackageUtils.openStorePage(this);
                    return;
                }
                return;

            case R.id.tv_version:
                if (isVipEnabled()) {
                    PackageUtils.openStorePage(this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving settings sets MApp.currentPage to the current MApp.previousPage.
        MApp.currentPage = MApp.previousPage;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindViews();
    }
}
