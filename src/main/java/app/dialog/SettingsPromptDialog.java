package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.share.PermissionChecker;
import app.share.SafeClickListener;
import l.a.e_2;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 权限设置弹窗.
 */
public class SettingsPromptDialog extends e_2 {

    /**
     * context must be an Activity, because OK casts it to open the settings screen.
     */
    public SettingsPromptDialog(Context context) {
        super(context);
        this.b0(Gravity.CENTER);
        TextView btnCancel = (TextView) this.B(R.id.btn_cancel);
        TextView btnOk = (TextView) this.B(R.id.btn_ok);

        btnCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Both buttons call x() first; OK then opens the settings screen.
                x();
            }
        });
        btnOk.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                x();
                PermissionChecker.openSettings((Activity) context);
            }
        });
    }

    @Override
    public View a() {
        return this.w(R.layout.dialog_settings_prompt);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
