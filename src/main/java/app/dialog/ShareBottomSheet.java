/*
 * Popup built on BasePopupWindow with a single action, labelled with the copy-share-link string.
 * Tapping it passes the popup to the caller's ButtonListener. All wiring happens in the
 * constructor, and the click itself does not dismiss the popup, so closing is left to the
 * listener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.share.SafeClickListener;
import razerdp.basepopup.BasePopupWindow;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 分享弹窗.
 */
public class ShareBottomSheet extends BasePopupWindow {
    public ShareBottomSheet(Context context, ButtonListener listener) {
        super(context);
        this.setContentView(this.onCreateContentView());
        this.setupAction(listener);
    }

    public View onCreateContentView() {
        return this.createPopupById(R.layout.content_share_dialog);
    }

    /**
     * The label is set in code, replacing any text the layout gives the view. The listener must be
     * non-null, because the click calls it without a check.
     */
    public void setupAction(final ButtonListener listener) {
        // Init views
        final TextView doNotSave = this.findViewById(R.id.do_not_save);

        // Setup texts
        doNotSave.setText(R.string.label_copy_share_link);

        // Set click callback
        doNotSave.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                listener.onClickListener(ShareBottomSheet.this);
            }
        });
    }

    public interface ButtonListener {
        void onClickListener(BasePopupWindow popup);
    }
}
