/*
 * Guide screen whose only action is a button that tries to open WhatsApp by package name. A toast
 * is shown when that fails.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.share.PackageUtils;
import app.share.ToastUtils;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;

/**
 * How to see statuses: watch them in WhatsApp first, then they are listed here.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTitle(R.string.guide_title);
        findViewById(R.id.guide_open_wa).setOnClickListener(this::onOpenWhatsApp);
    }

    private void onOpenWhatsApp(View view) {
        // launchApp reporting false is the only failure case handled; the no_wa string is then
        // shown instead of opening anything.
        if (!PackageUtils.launchApp(this, "com.whatsapp")) {
            ToastUtils.showToast(R.string.no_wa);
        }
    }
}
