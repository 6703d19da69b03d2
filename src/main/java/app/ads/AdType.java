/*
 * Lists the ad formats as constants, with no fields or behavior.
 */
package app.ads;

/**
 * 広告タイプ定義
 */
public enum AdType {
    InterstitialAd,
    RewardAd,
    AppOpenAd,
    NativeAd,
    BannerAd
}
