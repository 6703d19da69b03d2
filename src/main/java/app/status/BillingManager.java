/*
 * Wraps Google Play Billing for one lifetime in-app product and two subscriptions. It mirrors what
 * the user owns into MApp and turns ads off once a purchase is confirmed. startConnection builds
 * the client and connects; after a successful setup, queryProducts loads SkuDetails into
 * skuDetailsMap and queries owned purchases. Those purchases pass through processPurchases (state
 * and signature check) into handlePurchases, which acknowledges any that are not yet acknowledged.
 * launchPurchaseFlow records pendingPurchaseType so onPurchasesUpdated knows which type a result
 * belongs to, and outcomes reach the single optional BillingListener.
 */
package app.status;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.ads.AdPrefs;
import app.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.share.LogUtils;
import app.share.SignatureVerifier;
import app.share.TaskRunner;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Only the first disconnect triggers an automatic reconnect; this class sets the static flag
     * to false and never back to true, so later disconnects depend on other callers of reconnect.
     */
    public static boolean retryEnabled = true;
    public BillingClient billingClient;
    public BillingListener listener;
    public Context context = MApp.getAppContext();
    /**
     * Product type ("inapp" or "subs") of the flow last launched; onPurchasesUpdated reads it and
     * resets it to "", so a successful result arriving while it is empty is ignored.
     */
    public String pendingPurchaseType;
    /**
     * SKU to details, filled by querySkuDetails and cleared on each successful setup;
     * launchPurchaseFlow can only start a flow for SKUs present here.
     */
    public Map<String, SkuDetails> skuDetailsMap = new HashMap();
    /**
     * purchaseList holds only auto-renewing subscriptions, while autoRenewList gets one flag per
     * recorded subscription. Both are appended together, so a true in autoRenewList implies
     * purchaseList has an element, which launchPurchaseFlow relies on.
     */
    public List<Purchase> purchaseList = new ArrayList();
    public List<Boolean> autoRenewList = new ArrayList();

    public interface BillingListener {
        void onFailure();

        void onSuccess();
    }

    /**
     * Holder idiom: instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    public static class BillingHolder {
        public static BillingManager instance = new BillingManager();
    }

    /**
     * Callback for acknowledgePurchase. Response code 0 (OK) turns ads off, records the purchase
     * by its first SKU and fires onSuccess; any other code fires onFailure only. An SKU outside
     * the three known ones is not recorded but still reports success.
     */
    private void handleAcknowledge(Purchase purchase, BillingResult billingResult) {
        log("billingResult code:" + billingResult.getResponseCode());
        log("billingResult message:" + billingResult.getDebugMessage() + "\n" + billingResult.toString());
        if (billingResult.getResponseCode() == 0) {
            AdPrefs.enabled = false;
            switch ((String) purchase.getSkus().get(0)) {
                case "vip_lifetime":
                    MApp.getInstance().addLifetimeSku((String) purchase.getSkus().get(0));
                    MApp.getInstance().addLifetimePurchase(purchase);
                    break;
                case "vip_month":
                case "vip_year":
                    // Same bookkeeping as the acknowledged-subscription branch of handlePurchases,
                    // so a newly acknowledged subscription can be upgraded without requerying.
                    this.autoRenewList.add(Boolean.valueOf(purchase.isAutoRenewing()));
                    if (purchase.isAutoRenewing()) {
                        this.purchaseList.add(purchase);
                    }
                    MApp.getInstance().addSubscriptionSku((String) purchase.getSkus().get(0));
                    MApp.getInstance().addSubscriptionPurchase(purchase);
                    break;
            }
            if (this.listener != null) {
                this.listener.onSuccess();
                return;
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    public static BillingManager getInstance() {
        return BillingHolder.instance;
    }

    /**
     * Four asynchronous requests whose callbacks arrive in no fixed order; subscription purchases
     * are skipped when the feature check does not return OK.
     */
    private void queryProducts() {
        querySkuDetails("inapp");
        querySkuDetails("subs");
        queryPurchases("inapp");
        if (isSubscriptionSupported()) {
            queryPurchases("subs");
        }
    }

    /**
     * Code 0 feeds the list through processPurchases; -1 (service disconnected) tries to
     * reconnect; any other code clears both lifetime and subscription records, whichever type was
     * asked for.
     */
    private void onPurchasesQueried(String type, BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0) {
            processPurchases(list, type);
        } else if (billingResult.getResponseCode() == -1) {
            reconnect();
        } else {
            MApp.getInstance().clearSubscriptionSkus();
            MApp.getInstance().clearLifetimeSkus();
        }
    }

    private void onSkuDetailsQueried(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.getResponseCode() == 0) {
            for (SkuDetails skuDetails : list) {
                // The first details received for an SKU are kept; the map is emptied only in
                // onBillingSetupFinished, so fresh details replace old ones after a reconnect.
                if (!this.skuDetailsMap.containsKey(skuDetails.getSku())) {
                    this.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
            }
        }
    }

    public void clearListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * Rebuilds the records of one type: everything of that type is cleared first, then refilled
     * from the given verified purchases. Acknowledged lifetime purchases turn ads off and fire
     * onSuccess once each; acknowledged subscriptions are recorded without a callback;
     * unacknowledged purchases are recorded only when handleAcknowledge gets an OK.
     */
    public final void handlePurchases(List<Purchase> list, String type) {
        if (type.equals("subs")) {
            this.purchaseList.clear();
            this.autoRenewList.clear();
            MApp.getInstance().clearSubscriptionSkus();
            MApp.getInstance().resetSubscriptionPurchases();
        } else {
            MApp.getInstance().clearLifetimeSkus();
            MApp.getInstance().lifetimePurchases.clear();
        }
        for (final Purchase purchase : list) {
            if (purchase.isAcknowledged()) {
                if (type.equals("subs")) {
                    this.autoRenewList.add(Boolean.valueOf(purchase.isAutoRenewing()));
                    if (purchase.isAutoRenewing()) {
                        this.purchaseList.add(purchase);
                    }
                    MApp.getInstance().addSubscriptionSku((String) purchase.getSkus().get(0));
                    MApp.getInstance().addSubscriptionPurchase(purchase);
                } else {
                    MApp.getInstance().addLifetimeSku((String) purchase.getSkus().get(0));
                    MApp.getInstance().addLifetimePurchase(purchase);
                    AdPrefs.enabled = false;
                    if (this.listener != null) {
                        this.listener.onSuccess();
                    }
                }
            } else {
                // Acknowledgement is asynchronous, so the purchase is recorded in
                // handleAcknowledge rather than here.
                this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        BillingManager.this.handleAcknowledge(purchase, billingResult);
                    }
                });
            }
        }
    }

    /**
     * Requires billingClient to have been built by startConnection, since a null client fails at
     * isReady outside the try; exceptions from startConnection itself are swallowed.
     */
    public final void reconnect() {
        if (!this.billingClient.isReady()) {
            try {
                this.billingClient.startConnection(this);
            } catch (Exception unused) {
            }
        }
    }

    public Map<String, SkuDetails> getSkuDetailsMap() {
        return this.skuDetailsMap;
    }

    public void startConnection() {
        // Purchase results from this client arrive in this object's onPurchasesUpdated; each call
        // replaces any earlier client reference.
        this.billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
        reconnect();
    }

    public boolean isReady() {
        BillingClient client = this.billingClient;
        if (client != null) {
            return client.isReady();
        }
        return false;
    }

    /**
     * Checks the purchase's original JSON and signature through SignatureVerifier against the
     * constant string; processPurchases and queryOwnedPurchases drop purchases that fail.
     */
    public final boolean verifyPurchaseSignature(Purchase purchase) {
        return SignatureVerifier.getInstance().verifyData("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiZY7V1BUY2Ms/uD4haTBeWQ/uhwEv6+J8kJBPopA5CR/Iy+wtmeIRGnvg289Jf/M4Ju6D1SdrtuEEtFqM5vcQd39zZboqlNl5hVhCOEGP8Vz07WctD59ikIAbUqLvWQm04Excbi6XjLWYHg6/8OUPlDLTlzuE439KozE1QZunXmp/rudk6MzcZPb3okfE6zxj1z4O7y9/ngcMFnkBYdvTojYm5jaoeTQoYqFDcjfGa7jUcruuH3knEAS2ioeVwcZqnIWsj6bYHvZ9qJwMvJ4DYwInFGhm/IwxRBTszl0GqqUn6Lw5z1i9aNU+/qIO3go2g5AD2ydRNTzCrWIadrFgwIDAQAB", purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Returns false when no client exists or the check is not OK; a -1 result also starts a
     * reconnect, but this call still answers false.
     */
    public final boolean isSubscriptionSupported() {
        BillingClient client = this.billingClient;
        if (client != null) {
            BillingResult isFeatureSupported = client.isFeatureSupported("subscriptions");
            if (isFeatureSupported.getResponseCode() == 0) {
                return true;
            }
            if (isFeatureSupported.getResponseCode() == -1) {
                reconnect();
            }
        }
        return false;
    }

    @Override
    public void onBillingServiceDisconnected() {
        log("onBillingServiceDisconnected");
        if (retryEnabled) {
            retryEnabled = false;
            reconnect();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Logs the setup response code to analytics and the debug log before acting on it.
        AnalyticsHelper.getInstance(this.context).logEvent("启动订阅服务", "启动状态：" + billingResult.getResponseCode());
        log("启动订阅服务 启动状态：" + billingResult.getResponseCode());
        log("启动订阅服务 启动状态：" + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0) {
            // Clearing before the deferred query lets the new SkuDetails replace entries from an
            // earlier connection instead of being skipped by onSkuDetailsQueried.
            this.skuDetailsMap.clear();
            TaskRunner.getDeferredManager().when(new Runnable() {
                public void run() {
                    BillingManager.this.queryProducts();
                }
            });
        }
    }

    /**
     * OK with a list processes it under pendingPurchaseType; code 7 (item already owned)
     * re-queries owned purchases of that type; -1 reports failure and reconnects; anything else,
     * including OK with a null list, reports failure. pendingPurchaseType is reset only on the
     * first two paths.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        log("onPurchasesUpdated,responseCode:" + billingResult.getResponseCode());
        log("onPurchasesUpdated,responseCode:" + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0 && list != null) {
            if (!TextUtils.isEmpty(this.pendingPurchaseType)) {
                processPurchases(list, this.pendingPurchaseType);
                this.pendingPurchaseType = "";
            }
        } else if (billingResult.getResponseCode() == 7) {
            if (!TextUtils.isEmpty(this.pendingPurchaseType)) {
                queryOwnedPurchases(this.pendingPurchaseType);
                this.pendingPurchaseType = "";
            }
        } else if (-1 == billingResult.getResponseCode()) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            reconnect();
        } else if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    /**
     * Stores the type before looking up the SKU, and returns null without launching when the SKU
     * has no details yet, which leaves pendingPurchaseType set. A "subs" purchase made while an
     * auto-renewing subscription is recorded replaces the first entry of purchaseList, with
     * proration mode 4.
     */
    public BillingResult launchPurchaseFlow(Activity activity, String sku, String type) {
        this.pendingPurchaseType = type;
        SkuDetails skuDetails = this.skuDetailsMap.get(sku);
        if (skuDetails != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
            if (this.autoRenewList.contains(true) && this.pendingPurchaseType.equals("subs")) {
                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(this.purchaseList.get(0).getPurchaseToken()).setReplaceSkusProrationMode(4).build());
            }
            return this.billingClient.launchBillingFlow(activity, builder.build());
        }
        return null;
    }

    public void setListener(BillingListener billingListener) {
        this.listener = billingListener;
    }

    public final void log(String message) {
        LogUtils.log("IabHelper", message);
    }

    /**
     * Keeps purchases in state 1 (purchased) that pass the signature check. If none remain,
     * handlePurchases is skipped, so existing records stay and onFailure fires; for example, a
     * list holding one pending purchase gives onFailure.
     */
    public final void processPurchases(List<Purchase> list, String type) {
        ArrayList validPurchases = new ArrayList(list.size());
        for (Purchase next : list) {
            log("purchase:" + next.toString() + "\n skus:" + next.getSkus());
            if (next.getPurchaseState() == 1) {
                if (verifyPurchaseSignature(next)) {
                    validPurchases.add(next);
                }
            } else {
                LogUtils.log("IabHelper", String.format("Received a error purchase of SKU: %s", new Object[]{next.getSkus()}));
            }
        }
        if (validPurchases.size() > 0) {
            handlePurchases(validPurchases, type);
        } else if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    /**
     * The result goes through onPurchasesQueried with the same type.
     */
    public void queryPurchases(final String type) {
        this.billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                BillingManager.this.onPurchasesQueried(type, billingResult, list);
            }
        });
    }

    /**
     * Used after code 7: the first purchased, verified item turns ads off and fires onSuccess,
     * then the whole result still goes through onPurchasesQueried, which can fire onSuccess again
     * for lifetime purchases.
     */
    private void queryOwnedPurchases(final String type) {
        this.billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == 1 && BillingManager.this.verifyPurchaseSignature(purchase)) {
                            AdPrefs.enabled = false;
                            if (BillingManager.this.listener != null) {
                                BillingManager.this.listener.onSuccess();
                            }
                            break;
                        }
                    }
                }
                BillingManager.this.onPurchasesQueried(type, billingResult, list);
            }
        });
    }

    /**
     * Product IDs are fixed: "subs" asks for vip_year and vip_month, any other type for
     * vip_lifetime.
     */
    public final void querySkuDetails(String type) {
        ArrayList skuList = new ArrayList();
        if (type.equals("subs")) {
            skuList.add("vip_year");
            skuList.add("vip_month");
        } else {
            skuList.add("vip_lifetime");
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(type);
        this.billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                BillingManager.this.onSkuDetailsQueried(billingResult, list);
            }
        });
    }
}
