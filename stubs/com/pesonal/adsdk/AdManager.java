// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt). No network: nothing is
// shown, so a show-then-continue call runs its close or dismiss callback at once (the flow goes on
// as after a closed ad), native and banner loads report onAdFailed and leave the container empty,
// and the promoted-app list stays empty until something adds to it.
package com.pesonal.adsdk;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AdManager {
    /** The ad unit ids the server would send; unset here. */
    public static String adPlacement, defaultAdPlacement, nativeAdType, nativeAdSize, interstitialAdType,
            NATIVE_AD_UNIT_ID, NATIVE_AD_KEY, loadMode, ad_NATIVE, ad_FULL, ad_MAIN, nativeAdId,
            nativeAdBackupId, nativeAdLargeId, nativeAdCompactId, interstitialAdId, captionAdSlot,
            splashAdSlot, resumeAdSlot, adUnitId, adSlotId, altAdSlotId, directChatAdSlot, dismissAdId;
    /** The privacy-policy page; null until set. */
    public static String policyUrl;

    private static AdManager instance;
    private final ArrayList<AdItem> apps = new ArrayList<>();

    public interface AdCloseCallback {
        void onAdClosed();
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface AdShowCallback {
        default void onSuccess() {}

        default void onFailure() {}

        default void onAdLoaded() {}

        default void onAdShown() {}

        default void onAdFinished() {}

        default void onAdDismissed() {}

        default void onAdFailed() {}

        default void onAdShowFailed() {}

        default void onAdFailedToShow() {}
    }

    public interface AdDismissCallback {
        default void onAdDismissed() {}

        default void onAdFailed() {}

        default void onAdSkipped() {}

        default void onDismiss() {}

        default void onDismissFailed() {}
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** The promoted apps; the same list under every name. */
    public ArrayList<AdItem> getAppList() {
        return apps;
    }

    public ArrayList<AdItem> getAds() {
        return apps;
    }

    public ArrayList<AdItem> getAdItems() {
        return apps;
    }

    public ArrayList<AdItem> getSplashAppList() {
        return apps;
    }

    // Loads: nothing to load without the ad server.
    public void loadAds(Context context, AdShowCallback callback, String mode) {
        callback.onFailure();
    }

    public void loadMainAd(Context context, AdShowCallback callback, String id) {
        callback.onAdFailed();
    }

    public void showNativeAd(Context context, ViewGroup container, AdListener listener, String... ids) {
        listener.onAdFailed();
    }

    public void loadNativeAd(Context context, ViewGroup container, AdListener listener, String id, String key) {
        listener.onAdFailed();
    }

    public void loadNativeAdWithListener(Context context, ViewGroup container, AdListener listener, String id, String slot) {
        listener.onAdFailed();
    }

    public void loadCompactNativeAd(Context context, ViewGroup container, AdListener listener, String id, String compactId) {
        listener.onAdFailed();
    }

    public void showBannerAd(Context context, ViewGroup container, AdListener listener, String id, String slot) {
        listener.onAdFailed();
    }

    // Show-then-continue: the ad counts as closed at once.
    public void showInterstitialAd(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showInterstitial(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showAd(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showAdThenClose(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showAdAndContinue(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showCloseAd(Context context, AdCloseCallback callback) {
        callback.onAdClosed();
    }

    public void showInterstitialAd(Context context, AdShowCallback callback, String placement) {
        callback.onAdFinished();
    }

    public void showAd(Context context, AdShowCallback callback, String placement) {
        callback.onAdDismissed();
    }

    public void showInterstitialAd(Context context, AdDismissCallback callback, String type) {
        callback.onAdDismissed();
    }

    public void showFullAd(Context context, AdDismissCallback callback, String id) {
        callback.onAdDismissed();
    }

    public void showSplashAd(Context context, AdDismissCallback callback, String slot) {
        callback.onAdDismissed();
    }

    public void showDismissAd(Context context, AdDismissCallback callback, String id) {
        callback.onDismiss();
    }

    // Shows whose callbacks have no close method: nothing can be shown, so they fail.
    public void showInterstitial(Context context, AdShowCallback callback, String id) {
        callback.onAdFailed();
    }

    public void showResumeAd(Context context, AdShowCallback callback, String slot) {
        callback.onAdShowFailed();
    }

    // No ad is held, so there is nothing to show on back or to release.
    public void showBackAd() {
    }

    public void handleBackPressed() {
    }

    public void destroy() {
    }

    public void destroyAd() {
    }

    public void releaseAds() {
    }
}
