/*
 * Centered popup built on BasePopupWindow that asks the user to open app settings. Its content is
 * inflated and both buttons are wired in the constructor. Cancel only dismisses; OK dismisses and
 * then opens settings through PermissionChecker.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.share.PermissionChecker;
import app.share.SafeClickListener;
import razerdp.basepopup.BasePopupWindow;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 权限设置弹窗.
 */
public class SettingsPromptDialog extends BasePopupWindow {

    public SettingsPromptDialog(Context context) {
        super(context);
        // The content view must be set before the findViewById calls below, which search it.
        this.setContentView(this.onCreateContentView());
        this.setPopupGravity(Gravity.CENTER);
        TextView btnCancel = this.findViewById(R.id.btn_cancel);
        TextView btnOk = this.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Both buttons dismiss first; OK then opens the settings screen.
                dismiss();
            }
        });
        btnOk.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
                // The context passed to the constructor must be an Activity, or this cast throws
                // ClassCastException.
                PermissionChecker.openSettings((Activity) context);
            }
        });
    }

    public View onCreateContentView() {
        return this.createPopupById(R.layout.dialog_settings_prompt);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
