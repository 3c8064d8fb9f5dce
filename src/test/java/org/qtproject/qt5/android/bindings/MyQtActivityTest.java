/*
 * Launches MyQtActivity under Robolectric and drives it through its static methods, as the game's
 * native side would, then checks the window, dialogs, notifications, ads and sign-in.
 * ShadowMyQtActivity catches calls back into native code in reports. Ad loads on the test
 * classpath finish one second after they start on the main looper, so tests advance simulated time
 * with idle(ms). Statics outlive an activity, so launch resets the ad flags, quitAfter and reports
 * first.
 */
package org.qtproject.qt5.android.bindings;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.qtproject.qt5.android.bindings.MyAdMob.*;
import static org.qtproject.qt5.android.bindings.MyGooglePlayGameServices.mSignedInAccount;
import static org.qtproject.qt5.android.bindings.MyQtActivity.*;
import static org.qtproject.qt5.android.bindings.ShadowMyQtActivity.reports;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gsoftteam.bbblsprl.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyQtActivityTest {
    /**
     * The exact flags expected on the decor view while the bars are hidden; assertEquals fails on
     * any extra or missing flag.
     */
    static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    final Context context = RuntimeEnvironment.getApplication();
    ActivityController<MyQtActivity> controller;
    MyQtActivity activity;
    View decor;

    /**
     * Runs main-looper tasks due within ms of simulated time, so delayed work such as ad loads
     * happens without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void launch() {
        // Reset because these statics survive from the previous test; a flag left true would make
        // ads look received before they load.
        MyAdMob.m_instance = null;
        wasAdMobInterstitialReceived = wasAdMobBannerReceived = wasAdMobRewardedReceived = quitAfter = false;
        reports.clear();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage("com.gsoftteam.bbblsprl");
        controller = Robolectric.buildActivity(MyQtActivity.class, launcher).setup();
        activity = controller.get();
        decor = activity.getWindow().getDecorView();
        idle(1000);
    }

    @Test
    public void launchCoversWindowWithSplash() {
        assertSame(decor, mySplashView.getParent());
        assertEquals(decor.getHeight(), mySplashView.getHeight());
        assertEquals(R.drawable.splash, shadowOf(mySplashView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void hideSplashScreenRemovesSplashAfter300ms() {
        hideSplashScreen();
        // Removal is due 300 ms after the call: the splash is still attached at 250 ms and
        // detached and invisible by 350 ms.
        idle(250);
        assertSame(decor, mySplashView.getParent());
        idle(100);
        assertNull(mySplashView.getParent());
        assertEquals(View.INVISIBLE, mySplashView.getVisibility());
        // no splash meta-data: no splash, and hiding it must not crash
        mySplashView = null;
        viewGroup = null;
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).activities[0].metaData = null;
        Robolectric.buildActivity(MyQtActivity.class).setup();
        hideSplashScreen();
        idle(300);
        assertNull(mySplashView);
    }

    @Test
    public void showMessageOkAndCancelHideBarsAgain() {
        for (boolean ok : new boolean[] {true, false}) {
            showMessage("Title", "Message");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Message", shadowOf(dialog).getMessage());
            assertEquals("Title", shadowOf(dialog).getTitle());
            // The bars are shown first, so the check afterwards proves that closing the dialog, by
            // OK or by cancel, hid them again.
            decor.setSystemUiVisibility(0);
            if (ok) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            else dialog.cancel();
            idle(0);
            assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
        }
    }

    @Test
    public void hideSystemUiSetsImmersiveStickyFlags() {
        decor.setSystemUiVisibility(0);
        hideSystemUi();
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
    }

    @Test
    public void volumeKeysGoToAndroidOthersToQtThenBarsHide() {
        // False means the volume key reached Activity's own handler, which does not consume it;
        // the space is taken by QtActivity's handler, which returns true.
        assertFalse(activity.onKeyDown(KEYCODE_VOLUME_UP, new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_UP)));
        decor.setSystemUiVisibility(0);
        assertTrue(activity.onKeyDown(KEYCODE_SPACE, new KeyEvent(ACTION_DOWN, KEYCODE_SPACE)));
        // The bars stay shown 900 ms after a key and are hidden again by 1100 ms, so the re-hide
        // comes between those times.
        idle(900);
        assertEquals(0, decor.getSystemUiVisibility());
        idle(200);
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
    }

    @Test
    public void broadcastPostsLivesFullNotificationWithSoundUnlessOff() {
        // With no extras the notification, id 1, has sound and auto-cancels; a second broadcast
        // with soundOn false replaces it, leaving one notification, now silent.
        context.sendBroadcast(new Intent(context, NotificationReceiver.class));
        idle(0);
        ShadowNotificationManager manager = shadowOf(context.getSystemService(NotificationManager.class));
        Notification notification = manager.getNotification(1);
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Lives full!"));
        assertTrue(notification.sound != null && (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MyQtActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        context.sendBroadcast(new Intent(context, NotificationReceiver.class).putExtra("soundOn", false));
        idle(0);
        assertEquals(1, manager.size());
        assertNull(manager.getNotification(1).sound);
    }

    @Test
    public void lifecycleResumesPausesAndDestroysAds() {
        // paused and destroyed are flags on the test classpath's ad classes, set by the lifecycle
        // calls MyQtActivity passes on.
        initAds();
        controller.pause();
        assertTrue(adView.paused && mRewardedVideoAd.paused);
        controller.resume();
        assertFalse(adView.paused || mRewardedVideoAd.paused);
        controller.pause().stop().destroy();
        assertTrue(adView.destroyed && mRewardedVideoAd.destroyed);
    }

    @Test
    public void initAdsCreatesAdsOnceAndReportsStatesEvery2500ms() {
        initAds();
        AdView banner = adView;
        idle(0);
        // The first report comes right away, in the order banner, interstitial, rewarded, and is
        // all false because loads need 1000 ms.
        assertEquals("[setAdBannerReceived(false), setAdInterstitialReceived(false), setAdRewardedReceived(false)]", reports.toString());
        idle(1000);
        // Cleared at 1000 ms, after the loads; the next report, due at 2500 ms, must show all
        // three ads received.
        reports.clear();
        idle(1500);
        assertEquals("[setAdBannerReceived(true), setAdInterstitialReceived(true), setAdRewardedReceived(true)]", reports.toString());
        // A second initAds must keep the existing banner instead of making a new one.
        initAds();
        assertSame(banner, adView);
    }

    @Test
    public void setAdVolumeSetsTheAdsVolume() {
        setAdVolume(0.25f);
        assertEquals(0.25f, MobileAds.appVolume, 0);
    }

    @Test
    public void interstitialShowsOnlyOnceReceivedThenLoadsNext() {
        initAds();
        // Nothing is shown before the load lands; after idle(1000) the second call shows the ad
        // once.
        showInterstitial();
        idle(1000);
        assertEquals(0, mInterstitialAd.shows);
        showInterstitial();
        assertEquals(1, mInterstitialAd.shows);
        // Showing closes the ad at once here, and the close handler starts a new load, so a second
        // later the flag is true again.
        idle(1000);
        assertTrue(wasAdMobInterstitialReceived);
    }

    @Test
    public void rewardedShowsOnlyOnceReceivedAndReportsReward() {
        initAds();
        showRewarded();
        idle(1000);
        assertFalse(reports.contains("setAdRewardedCompleted()"));
        showRewarded();
        assertTrue(reports.contains("setAdRewardedCompleted()"));
        idle(1000);
        assertTrue(wasAdMobRewardedReceived);
    }

    @Test
    public void bannerShowsWhereGamePlacesItKeepsPlacementAndReportsClicks() {
        initAds();
        // Asked before the banner has loaded, the call leaves it GONE.
        showBannerAd(true, 0.25f, 0.75f, 0.5f, 4f);
        idle(1000);
        assertEquals(View.GONE, adView.getVisibility());
        showBannerAd(true, 0.25f, 0.75f, 0.5f, 4f);
        // Worked numbers: sizeFactor 0.5 gives half the window's width, aspectRatio 4 gives a
        // height of a quarter of that (width / 8), and top 0.75 puts y three quarters down.
        idle(0);
        assertEquals(decor.getWidth() / 2, adView.getWidth());
        assertEquals(decor.getWidth() / 8, adView.getHeight());
        assertEquals(decor.getHeight() * 0.75f, adView.getY(), 0);
        // Moving the banner and forcing a layout checks that the layout listener puts it back at a
        // quarter of the width.
        adView.setX(0);
        decor.requestLayout();
        idle(0);
        assertEquals(decor.getWidth() * 0.25f, adView.getX(), 0);
        adView.performClick();
        assertTrue(reports.contains("setAdBannerClicked()"));
    }

    @Test
    public void quitWithoutInterstitialFinishesAtOnce() {
        initAds();
        setQuitAfter();
        assertEquals(0, mInterstitialAd.shows);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitShowsReceivedInterstitialAndFinishesWhenItCloses() {
        initAds();
        // After the load, quitting shows the ad once, and its immediate close finishes the
        // activity because quitAfter is now set.
        idle(1000);
        setQuitAfter();
        assertEquals(1, mInterstitialAd.shows);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playGamesSignsInThroughSignInScreenAgainOnResumeAndOutOnDestroy() {
        // Launch found no known account, so it opened the sign-in screen; -1 is RESULT_OK, and the
        // email extra makes the sign-in succeed.
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signInScreen.intent, -1, new Intent().putExtra("email", "player@example.org"));
        assertNotNull(mSignedInAccount);
        // Cleared by hand so that only a silent sign-in on resume can set it again.
        mSignedInAccount = null;
        controller.pause().resume();
        idle(0);
        assertNotNull(mSignedInAccount);
        // Stopping and destroying must sign out and clear the account.
        controller.pause().stop().destroy();
        assertNull(mSignedInAccount);
    }

    @Test
    public void cancelledSignInLeavesPlayerSignedOutAndUnaskedOnResume() {
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        // 0 is RESULT_CANCELED with no data, so the account stays null and the resume must not
        // open the sign-in screen again.
        shadowOf(activity).receiveResult(signInScreen.intent, 0, null);
        controller.pause().resume();
        idle(0);
        assertNull(mSignedInAccount);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
