/*
 * Asserts nothing. It launches MyQtActivity, runs one session of game calls (ads, splash, a
 * dialog, a banner click, a rewarded video and quitting) and prints each visible result. Calls
 * back into native code print through the shadow.
 */
package org.qtproject.qt5.android.bindings;

import static org.qtproject.qt5.android.bindings.MyQtActivity.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The README's start command: Android launches the game, then this plays the game's native side.
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() {
        Context context = RuntimeEnvironment.getApplication();
        MyQtActivity activity = Robolectric.buildActivity(MyQtActivity.class,
                context.getPackageManager().getLaunchIntentForPackage("com.gsoftteam.bbblsprl")).setup().get();
        System.out.println("splash over the window: " + (mySplashView.getParent() != null));
        initAds();
        hideSplashScreen();
        showMessage("Level 1", "Pop every bubble!");
        // Three seconds of simulated time cover the splash removal and the one-second ad loads,
        // and run the launch's sign-in attempt that opens the sign-in screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("splash over the window: " + (mySplashView.getParent() != null) + "; dialog: "
                + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "; sign-in screen: "
                + shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Full width and 90% down the window; aspectRatio 6.4 makes the height the width divided
        // by 6.4.
        showBannerAd(true, 0, 0.9f, 1, 6.4f);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner at y " + MyAdMob.adView.getY() + ", width " + MyAdMob.adView.getWidth());
        MyAdMob.adView.performClick();
        showRewarded();
        // The interstitial loaded during the three seconds, so quitting shows it and its close
        // finishes the activity.
        setQuitAfter();
        System.out.println("finishing: " + activity.isFinishing());
    }
}
