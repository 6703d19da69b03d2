/*
 * Sends events and revenue to the Adjust SDK through a lazily created shared instance.
 * trackPurchase looks the product up in the billing manager's SKU details and picks event and
 * revenue tokens by product id. For the yearly product, the tokens also depend on whether a trial
 * subscription is recorded. After the yearly or monthly report it marks a once-only flag.
 */
package app.share;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.SkuDetails;

import jonathanfinerty.once.Once;

import java.math.BigDecimal;

import app.prefs.AdManager;
import app.status.BillingManager;

public class AdjustTracker {
    public static AdjustTracker instance;

    public static AdjustTracker getInstance() {
        if (instance == null) {
            instance = new AdjustTracker();
        }
        return instance;
    }

    public void trackEvent(String token) {
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * For example 4990000 micros is 4.99, times 0.7 is 3.493, which rounds half-up to 3.49 and is
     * sent with the given currency code.
     */
    public void trackRevenue(String token, long amount, String currencyCode) {
        // micros to currency units, 70% of the price, rounded to two decimals
        double value = new BigDecimal(amount / 1000000d * 0.7d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.setRevenue(value, currencyCode);
        Adjust.trackEvent(adjustEvent);
    }


    public void trackPurchase(String productId) {

        // Nothing is reported while SKU details are absent or empty, or when this product id has
        // no entry.
        if (BillingManager.getInstance().getSkuDetailsMap() == null || BillingManager.getInstance().getSkuDetailsMap().size() <= 0) {
            return;
        }

        SkuDetails skuDetails = BillingManager.getInstance().getSkuDetailsMap().get(productId);
        if (skuDetails == null) {
            return;
        }

        // A product id other than the three checked reports nothing; only the yearly and monthly
        // branches mark the once-only flag.
        if (productId.equals("vip_lifetime")) {
            AdjustTracker.getInstance().trackRevenue("5zw3p0", skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
        } else if (productId.equals("vip_year")) {
            if (AdManager.isTrialSubscribed()) {
                AdjustTracker.getInstance().trackEvent("xcs99i");
                AdjustTracker.getInstance().trackRevenue("l4kw6l", skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
            } else {
                AdjustTracker.getInstance().trackEvent("m1hwg5");
                AdjustTracker.getInstance().trackRevenue("2437ce", skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
            }

            Once.markDone("report_adjust_revenue");

        } else if (productId.equals("vip_month")) {

            AdjustTracker.getInstance().trackEvent("nm9xj5");
            AdjustTracker.getInstance().trackRevenue("uo7qq0", skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());

            Once.markDone("report_adjust_revenue");

        }
    }
}
