/*
 * Extends the Qt activity with static entry points that native code calls to drive ads, message
 * dialogs, immersive full-screen mode and a splash overlay. The activity is reached through
 * m_instance, which the constructor sets. initAds, setAdVolume, showMessage, hideSystemUi and
 * hideSplashScreen post their work through runOnUiThread. onCreate creates the game-services
 * helper and lays a full-window splash view over the decor view, which hideSplashScreen later
 * removes after a short delay. initAds builds the ad objects once and then reports the three
 * ad-received flags to native code every 2.5 seconds. Lifecycle callbacks forward resume, pause
 * and destroy to the ad objects and game services, and immersive mode is re-applied about a second
 * after a resume or any key press.
 */
package org.qtproject.qt5.android.bindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class MyQtActivity extends QtActivity {

    /**
     * The static methods that post to the UI thread call through this reference, so the activity
     * must have been constructed before native code calls them.
     */
    public static MyQtActivity m_instance; // global (static) reference to the QtActivity
    /**
     * The runnable posted by setAdVolume reads this field, not its argument, so it applies
     * whatever volume was stored last when it runs.
     */
    public static float myVolume = 0.5f;
    public static String m_message;
    public static String m_title;

    /**
     * Android passes null here on a fresh start and a saved bundle when the activity is recreated.
     */
    public static Bundle mySavedInstanceState;
    /**
     * Set by setQuitAfter and never cleared in this class.
     */
    public static boolean quitAfter;

    /**
     * Created in onCreate and taken out of viewGroup again by hideSplashScreen.
     */
    public static View mySplashView;
    /**
     * Stays null when the decor root is not a ViewGroup or the splash setup threw before this was
     * assigned, and hideSplashScreen then does nothing.
     */
    public static ViewGroup viewGroup;

    public MyQtActivity() {
        // static access from native code and the ad/game helpers
        m_instance = this;
    }


    static public void initAds(){
        // Only the first call builds the ads and starts the polling timer; later calls fall
        // through and do nothing.
        if(MyAdMob.m_instance == null) { // we dont want to initiate more than once
            MyAdMob.m_instance = new MyAdMob();
            // create an interstitial, in case we have an ID that is not empty
            if( "ca-app-pub-0000000000000000/0000000001".length() > 0 ) MyAdMob.createInterstitial();
            // create ad banner
            if( "ca-app-pub-0000000000000000/0000000002".length() > 0 ) {
                MyAdMob.createAdBanner();
                MyAdMob.setLayoutListenerForBanner();
            }
            // create rewarded Ad
            if( "ca-app-pub-0000000000000000/0000000003".length() > 0 ) MyAdMob.createRewarded();

            // start timer with regular checks to report the ad states to native code
            m_instance.runOnUiThread(new Runnable() {
                public void run() {
                    // Built inside a UI-thread runnable because CountDownTimer delivers its ticks
                    // through a Handler on the thread that constructs it; with Long.MAX_VALUE as
                    // duration it keeps ticking every 2500 ms indefinitely, so onFinish has
                    // nothing to do.
                    new CountDownTimer(Long.MAX_VALUE, 2500) {
                        public void onTick(long millisUntilFinished) {
                            // onTick already runs on the UI thread, so runOnUiThread executes this
                            // body at once.
                            m_instance.runOnUiThread(new Runnable() {
                                public void run() {
                                    // make sure the AdMob object is already created
                                    if( MyAdMob.m_instance == null ) return;

                                    // Every tick reports all three flags, changed or not, as the
                                    // strings "true" or "false".
                                    if( MyAdMob.wasAdMobBannerReceived ) setAdBannerReceived("true");
                                    else setAdBannerReceived("false");

                                    if( MyAdMob.wasAdMobInterstitialReceived ) setAdInterstitialReceived("true");
                                    else setAdInterstitialReceived("false");

                                    if( MyAdMob.wasAdMobRewardedReceived ) setAdRewardedReceived("true");
                                    else setAdRewardedReceived("false");
                                }
                            });
                        }
                        public void onFinish() {
                        }
                    }.start();
                }
            });
        }
    }
    static public void setAdVolume(float volume) {
        myVolume = volume;
        m_instance.runOnUiThread(new Runnable() {
           public void run() { MyAdMob.setAdMobAdVolume( myVolume ); }
        });
    }
    static public void setQuitAfter(){
        quitAfter = true;
        MyAdMob.aboutToQuit();
    }
    /**
     * The call is silently ignored until an interstitial has been received.
     */
    static public void showInterstitial(){
        if( MyAdMob.wasAdMobInterstitialReceived && "ca-app-pub-0000000000000000/0000000001".length() > 0 ) MyAdMob.showAdMobInterstitial();
    }
    static public void showRewarded(){
        if( MyAdMob.wasAdMobRewardedReceived && "ca-app-pub-0000000000000000/0000000003".length() > 0 ) MyAdMob.showAdMobRewarded();
    }

    /**
     * Position, size factor and aspect ratio go to MyAdMob unchanged, and nothing is shown until a
     * banner has been received.
     */
    static public void showBannerAd(boolean isPortrait, float left, float top, float sizeFactor, float aspectRatio){
        if( MyAdMob.wasAdMobBannerReceived && "ca-app-pub-0000000000000000/0000000002".length() > 0 ) MyAdMob.showAdMobBannerAd(isPortrait,left,top,sizeFactor,aspectRatio);
    }


    /**
     * The dialog shows this call's title and message; the statics only keep a copy.
     */
    static public void showMessage(String titleMessage, String message) {
        m_message = message;
        m_title = titleMessage;
        m_instance.runOnUiThread(new Runnable() {
          public void run() {
              // Both ways of closing the dialog, the OK button and cancelling it, call
              // hideSystemUi so the activity returns to full-screen.
              new AlertDialog.Builder(m_instance,AlertDialog.THEME_HOLO_LIGHT)
              .setTitle(titleMessage)
              .setMessage(message)
              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                      m_instance.hideSystemUi();
                  }
              })
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                  public void onCancel(DialogInterface dialog) {
                      m_instance.hideSystemUi();
                  }
              })
             .create().show();
          }
        });
    }

    public static void hideSystemUi() {
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                // The flags are applied only on KitKat (API 19) and later, where
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists; on older devices the call does nothing.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && m_instance != null) {
                    // Sticky immersive mode lets a swipe show the bars briefly before they hide
                    // again, and the LAYOUT flags keep content laid out as if the bars were absent
                    // so it does not resize when they appear.
                    m_instance.getWindow().getDecorView().setSystemUiVisibility(
                      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
                }
        }});
    }


    /**
     * Does nothing when onCreate showed no splash.
     */
    static public void hideSplashScreen() {
        Log.d("MyApp", "............................ hideSplashScreen");
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                // Respect a little delay ...
                new CountDownTimer(300,200){
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        m_instance.runOnUiThread(new Runnable() {
                            public void run() {
                                // viewGroup is assigned only after mySplashView was created, so
                                // once this check passes mySplashView is non-null too.
                                if( viewGroup == null ) return;
                                viewGroup.removeView(mySplashView);
                                mySplashView.setVisibility(View.INVISIBLE);
                        }});
                    }
                }.start();
        }});
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Called when a key down event has occurred.
        boolean handled;
        if ( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
          || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
          || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
          || event.getKeyCode() == KeyEvent.KEYCODE_ZOOM_IN
          || event.getKeyCode() == KeyEvent.KEYCODE_ZOOM_OUT) {
          // hand volume and zoom keys to the default handler
          handled = super.super_onKeyDown(keyCode, event);
        } else {
            // All other keys go through QtActivity's own onKeyDown.
            handled = super.onKeyDown(keyCode, event);
        }
        // The key result is returned at once, and immersive mode is re-applied about one second
        // after every key press, when the 1000 ms timer finishes.
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                new CountDownTimer(1000,750){
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() { hideSystemUi(); }
                }.start();
            }
        });
        return handled;
    }

    @Override
    public View onCreateView (String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MyApp", "............................ ActivityResult");
        // make sure we are not calling this before onCreate()
        if( MyGooglePlayGameServices.m_instance != null )
            MyGooglePlayGameServices.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MyApp", "............................ onCreate");

        mySavedInstanceState = savedInstanceState; // save it into a global variable
        // Created before the splash setup, so onActivityResult, onResume and onDestroy find it
        // non-null from here on.
        MyGooglePlayGameServices.m_instance = new MyGooglePlayGameServices(this);

        // cover the window with the splash drawable from the activity meta-data
        m_instance.runOnUiThread(new Runnable() {
          // onCreate runs on the UI thread, so this body executes right away, before onCreate
          // returns.
          public void run() {
            try {
                // Bundle.getInt returns 0 for a missing key and setBackgroundResource(0) leaves
                // the view without a background; if the activity has no meta-data at all, metaData
                // is null, the lookup throws and the catch leaves no splash view in place.
                ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                int splashDrawable = ai.metaData.getInt("android.app.splash_screen_drawable");
                mySplashView = new View(m_instance);
                View rootView = m_instance.getWindow().getDecorView().getRootView();
                // Without a ViewGroup root nothing is added and viewGroup stays null, so
                // hideSplashScreen skips the removal.
                if( rootView instanceof ViewGroup ) {
                    viewGroup = (ViewGroup) rootView;
                    // MATCH_PARENT in both directions plus being added after the existing content
                    // lets the overlay cover the whole window.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                    mySplashView.setLayoutParams(params);
                    viewGroup.addView(mySplashView);
                    mySplashView.setBackgroundResource(splashDrawable);
                }
            }catch (Exception e) {
                Log.d("MyApp", "............................ Settings splashscreen FAILED ");
            }
        }});

    }


    @Override
    public void onResume(){
        super.onResume();
        Log.d("MyApp", "............................ Resume");

        // sign in to Google Play Games again
        if( MyGooglePlayGameServices.m_instance != null )
            MyGooglePlayGameServices.signInSilently();

        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Both resumes share one try, so if the banner resume throws the rewarded ad
                    // is not resumed, but the immersive timer below still starts.
                    if( MyAdMob.adView != null ) MyAdMob.adView.resume();
                    if( MyAdMob.mRewardedVideoAd != null ) MyAdMob.mRewardedVideoAd.resume(m_instance);
                } catch (Exception e){
                    Log.d("MyApp", "............................ MyAdMob.mRewardedVideoAd.resume FAILED ");
                }

                // Same one-second delay as in onKeyDown before full-screen is restored.
                new CountDownTimer(1000,750){
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() { hideSystemUi(); }
                }.start();

            }
        });


    }
    @Override
    public void onPause(){
        Log.d("MyApp", "............................ Pause");
        // onPause runs on the UI thread, so this body executes immediately, before super.onPause
        // is called.
        m_instance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if( MyAdMob.adView != null ) MyAdMob.adView.pause();
                    if( MyAdMob.mRewardedVideoAd != null ) MyAdMob.mRewardedVideoAd.pause(m_instance);
                } catch (Exception e){
                    Log.d("MyApp", "............................ MyAdMob.mRewardedVideoAd.resume FAILED ");
                }
            }
        });
        super.onPause();
    }
    @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.d("MyApp", "............................ OnSaveInstanceState");
  }
    @Override
    public void onDestroy() {
        Log.d("MyApp", "............................ Destroy " + Build.VERSION.SDK_INT );
        // Unlike resume and pause, this cleanup runs directly on the calling thread and finishes
        // before super.onDestroy.
        if( MyGooglePlayGameServices.m_instance != null ) MyGooglePlayGameServices.onStop(); // Disconnect from Google Play Services

        if( MyAdMob.adView != null ) MyAdMob.adView.destroy();
        if( MyAdMob.mRewardedVideoAd != null ) MyAdMob.mRewardedVideoAd.destroy(m_instance);

        super.onDestroy();
    }


    // implemented in native code
    public native static void	setAdRewardedCompleted();
    /**
     * Each takes the strings "true" or "false" from the polling timer started in initAds.
     */
    public native static void	setAdRewardedReceived( String wasReceived );
    public native static void	setAdInterstitialReceived( String wasReceived );
    public native static void	setAdBannerReceived( String wasReceived );
    public native static void	setAdBannerClicked();
}
