/*
 * Offers a yearly VIP subscription. onCreate binds the price labels and buttons, then setPrices
 * registers this screen as BillingManager's listener and fills the prices from cached SKU details
 * or a default. Subscribing calls launchPurchase. BillingManager reports back through onSuccess,
 * which logs, records the subscription and closes, or through onFailure, which offers a retry
 * dialog. Skipping shows an enter_app ad when one is ready and closes after it, and finish
 * detaches the listener and releases the ad manager.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import app.ads.AdManager;
import app.analytics.AnalyticsHelper;
import app.callback.AdCallback;

import app.status.BillingManager;
import app.dialog.ConfirmDialog;
import app.share.AdjustTracker;
import app.share.PackageUtils;
import app.share.ToastUtils;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;

public class TrialActivity extends BaseActivity implements BillingManager.BillingListener {
    public BillingManager billingManager;
    public TextView monthlyPriceText;
    public TextView yearlyPriceText;
    public ConfirmDialog retryDialog;
    public ConfirmDialog vipDialog;

    private void onContinueClick(View view) {
        // The screen finishes on both shown ad outcomes, dismissed or failed; with no ad ready it
        // finishes at once.
        if (AdManager.getInstance().isAdReady(this)) {
            AdManager.getInstance().show(this, "enter_app", new AdCallback() {

                @Override
                public void onAdDismissed(String place) {
                    super.onAdDismissed(place);
                    TrialActivity.this.finish();
                }

                @Override
                public void onAdFailed(String place, String error) {
                    super.onAdFailed(place, error);
                    TrialActivity.this.finish();
                }
            });
            return;
        }
        finish();
    }

    private void onSubscribeClick(View view) {
        launchPurchase();
    }

    private void onRetryDialogClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
        launchPurchase();
    }

    public final void setPrices() {
        billingManager = BillingManager.getInstance();
        billingManager.setListener(this);

        // With no SKU details cached, both labels show the default price string.
        if (billingManager.getSkuDetailsMap() == null || billingManager.getSkuDetailsMap().size() <= 0) {
            monthlyPriceText.setText(String.format(getString(R.string.only_text), getString(R.string.default_price)));
            yearlyPriceText.setText(String.format(getString(R.string.only_text_), getString(R.string.default_price)));
        } else {
            for (String productId : billingManager.getSkuDetailsMap().keySet()) {
                SkuDetails details = billingManager.getSkuDetailsMap().get(productId);
                if (details != null) {
                    // For example, US$ followed by a non-breaking space and 12.00 becomes US$12.00
                    // once the space is removed, then US$12 after the .00 is dropped.
                    String price = details.getPrice().trim().replace("\u00a0", "");
                    if (price.endsWith(".00")) {
                        price = price.replace(".00", "");
                    }
                    // Only the vip_year entry is used, and its price fills both labels through
                    // their two format strings.
                    if (productId.equals("vip_year")) {
                        monthlyPriceText.setText(String.format(getString(R.string.only_text), price));
                        yearlyPriceText.setText(String.format(getString(R.string.only_text_), price));
                    }
                }
            }
        }
    }

    public final void launchPurchase() {
        if (billingManager != null) {
            BillingResult result = billingManager.launchPurchaseFlow(this, "vip_year", "subs");
            // A null result or response code 3 or 2 opens the dialog that sends the user to the
            // app settings for com.google.android.gms; any other result waits for the listener
            // callbacks. When billingManager is null, for example after finish, only a data-error
            // toast is shown.
            if (result == null || result.getResponseCode() == 3 || result.getResponseCode() == 2) {
                if (!isFinishing()) {
                    showVipDialog(this);
                    return;
                }
                return;
            }
            return;
        }
        ToastUtils.showText(getString(R.string.data_error));
    }

    public final void showRetryDialog() {
        try {
            // Created once and reused. Its positive button dismisses the dialog and calls
            // launchPurchase again.
            if (retryDialog == null) {
                (retryDialog = new ConfirmDialog(this, 2131951848))
                        .setMessage(getString(R.string.dialog_retry_for_fail))
                        .setTitleText(getString(R.string.wahoo))
                        .setPositiveText(getString(R.string.try_again))
                        .setNegativeText(getString(R.string.cancel2))
                        .setPositiveListener((dialog, view) -> onRetryDialogClick(dialog, view))
                        .setup();
            }

            if (!isFinishing()) {
                retryDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showVipDialog(Context context) {
        // Built lazily with the first context passed in. The isShowing check keeps it from
        // stacking when launchPurchase fails repeatedly.
        if (vipDialog == null) {
            (vipDialog = new ConfirmDialog(context, 2131951848))
                    .setMessage(context.getString(R.string.dialog_vip))
                    .setTitleText(context.getString(R.string.dialog_notification))
                    .setPositiveText(context.getString(R.string.settings2))
                    .setPositiveListener((dialog, view) -> {
                        PackageUtils.openAppSettings(context, "com.google.android.gms");
                        dialog.dismiss();
                    })
                    .setup();
        }

        if (!isFinishing() && !vipDialog.isShowing()) {
            vipDialog.show();
        }
    }

    @Override
    public void finish() {
        // Clearing the listener stops later billing callbacks from reaching this closed activity,
        // and nulling billingManager makes launchPurchase fall back to the error toast.
        super.finish();
        if (billingManager != null) {
            billingManager.clearListener();
            billingManager = null;
        }
        AdManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFailure() {
        if (!isFinishing()) {
            showRetryDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);

        monthlyPriceText = findViewById(R.id.tv_weekly);
        yearlyPriceText = findViewById(R.id.tv_yearly);

        TextView subscribeView = findViewById(R.id.tv_subscribe);
        TextView skipView = findViewById(R.id.tv_continue);
        skipView.getPaint().setFlags(8);
        skipView.setOnClickListener(view -> onContinueClick(view));
        subscribeView.setOnClickListener(view -> onSubscribeClick(view));
        setPrices();
    }

    @Override
    public void onDestroy() {
        // The close event is logged only when MApp reports no VIP at destroy time.
        if (!MApp.getInstance().hasAnyVip()) {
            AnalyticsHelper.getInstance(this).logEvent("guidepage_close", "1", "1");
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        AnalyticsHelper.getInstance(this).logEvent("guidepage_subs_success", "1", "1");
        app.prefs.AdManager.markTrialSubscribed();

        AdjustTracker.getInstance().trackEvent("ADJUST_EVENT_TOKEN");
        finish();
    }
}
