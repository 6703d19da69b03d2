package app.callback;

/**
 * Interstitial callbacks; every method does nothing unless overridden. A failed show is reported
 * through onAdFailed, which hands on to onAdShowFailed.
 */
public abstract class AdCallback {

    public void onAdLoaded() {
    }

    public void onAdShowed(String placement) {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed(String placement) {
    }

    /**
     * An override that does not call super stops onAdShowFailed from being reached.
     */
    public void onAdFailed(String placement, String error) {
        onAdShowFailed(placement, error);
    }

    public void onAdShowFailed(String placement, String error) {
    }
}
