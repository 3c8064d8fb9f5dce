/*
 * Builds, loads and shows the game's three AdMob ads and reports their events to MyQtActivity.
 * Create methods build each ad on the UI thread and start its first load. Listeners set the static
 * received flags and call MyQtActivity's static methods on clicks and rewards. Show methods clear
 * a flag and show the ad. The banner's placement is kept in static fields so placeBanner can apply
 * it again after layouts. The create methods must run first, because the others use the ad fields
 * directly.
 */
package org.qtproject.qt5.android.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The interstitial, banner and rewarded ads of MyQtActivity; calls may come from the native
 * thread, so the ads are only touched on the UI thread.
 */
public class MyAdMob {

    public static MyAdMob m_instance;
    /**
     * Each flag turns true in its ad's onAdLoaded and false again when a show method shows that
     * ad; nothing here clears the banner flag.
     */
    public static boolean wasAdMobInterstitialReceived;
    public static boolean wasAdMobBannerReceived;
    public static boolean wasAdMobRewardedReceived;
    public static AdView adView;
    public static RewardedVideoAd mRewardedVideoAd;
    static InterstitialAd mInterstitialAd;

    // the game's last banner placement, which the layout listener applies again
    static float bannerLeft, bannerTop, bannerSizeFactor, bannerAspectRatio;

    /**
     * Requires MyQtActivity.m_instance. The runnable runs at once when already on the UI thread
     * and later otherwise, so callers can return before the ad work is done.
     */
    static void onUiThread(Runnable runnable) {
        MyQtActivity.m_instance.runOnUiThread(runnable);
    }

    /**
     * Used for the first load and again after each close, so a dismissed rewarded ad is followed
     * by a new load.
     */
    static void loadRewarded() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build());
    }

    public static void createInterstitial() {
        onUiThread(() -> {
            mInterstitialAd = new InterstitialAd(MyQtActivity.m_instance);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { wasAdMobInterstitialReceived = true; }

                // With quitAfter set, the activity ends instead of loading the next ad; otherwise
                // the reload lets the received flag turn true again.
                @Override
                public void onAdClosed() {
                    // the game asked to quit after this ad
                    if (MyQtActivity.quitAfter) MyQtActivity.m_instance.finish();
                    else mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        });
    }

    public static void createAdBanner() {
        onUiThread(() -> {
            adView = new AdView(MyQtActivity.m_instance);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { wasAdMobBannerReceived = true; }

                @Override
                public void onAdClicked() { MyQtActivity.setAdBannerClicked(); }
            });
            // hidden until the game shows it
            adView.setVisibility(View.GONE);
            // Added at 0 by 0 over the content; placeBanner later replaces the size and moves the
            // banner with setX and setY.
            MyQtActivity.m_instance.addContentView(adView, new FrameLayout.LayoutParams(0, 0));
            adView.loadAd(new AdRequest.Builder().build());
        });
    }

    public static void setLayoutListenerForBanner() {
        // When called after createAdBanner, this runnable is queued behind createAdBanner's, so
        // adView exists by then. On each layout pass, such as after a resize, a visible banner is
        // placed again from the stored fractions. placeBanner sets new params only when the size
        // changed, so the layout it triggers does not repeat endlessly.
        onUiThread(() -> adView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (adView.getVisibility() == View.VISIBLE) placeBanner();
        }));
    }

    public static void createRewarded() {
        onUiThread(() -> {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MyQtActivity.m_instance);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                public void onRewardedVideoAdLoaded() { wasAdMobRewardedReceived = true; }

                public void onRewarded(RewardItem reward) { MyQtActivity.setAdRewardedCompleted(); }

                public void onRewardedVideoAdClosed() { loadRewarded(); }
            });
            loadRewarded();
        });
    }

    public static void setAdMobAdVolume(float volume) {
        MobileAds.setAppVolume(volume);
    }

    public static void aboutToQuit() {
        // Finishing through the ad relies on MyQtActivity.quitAfter being true when the ad closes;
        // if it is false, onAdClosed loads a new ad and the activity stays.
        if (wasAdMobInterstitialReceived) showAdMobInterstitial();
        else MyQtActivity.m_instance.finish();
    }

    // a shown ad is used up until the next one has been received
    public static void showAdMobInterstitial() {
        onUiThread(() -> {
            // Shows without checking the flag, so callers check wasAdMobInterstitialReceived
            // first, as aboutToQuit does.
            wasAdMobInterstitialReceived = false;
            mInterstitialAd.show();
        });
    }

    public static void showAdMobRewarded() {
        onUiThread(() -> {
            wasAdMobRewardedReceived = false;
            mRewardedVideoAd.show();
        });
    }

    /**
     * left, top and sizeFactor (the banner's width) are fractions of the window, aspectRatio is
     * width over height; the window's size already follows isPortrait.
     */
    public static void showAdMobBannerAd(boolean isPortrait, float left, float top, float sizeFactor, float aspectRatio) {
        // Kept in fields, not only passed to the runnable, so the layout listener can apply the
        // same placement later.
        bannerLeft = left;
        bannerTop = top;
        bannerSizeFactor = sizeFactor;
        bannerAspectRatio = aspectRatio;
        onUiThread(() -> {
            placeBanner();
            adView.setVisibility(View.VISIBLE);
        });
    }

    static void placeBanner() {
        View window = MyQtActivity.m_instance.getWindow().getDecorView();
        // Both sides come from the window's width: with 1080 pixels, sizeFactor 0.5 and
        // aspectRatio 4, width is 540 and height is round(540 / 4) = 135.
        int width = Math.round(window.getWidth() * bannerSizeFactor), height = Math.round(width / bannerAspectRatio);
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        // new params lay the window out again
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            adView.setLayoutParams(params);
        }
        // Position needs no new layout, so it is set on every call; left 0.25 of a 1080-wide
        // window gives x 270.
        adView.setX(window.getWidth() * bannerLeft);
        adView.setY(window.getHeight() * bannerTop);
    }
}
