/*
 * Holds one static sign-in client and the signed-in account for Play Games. The constructor builds
 * the client and starts a sign-in that may open the sign-in screen. That screen's result only
 * arrives if the activity forwards onActivityResult here. signInSilently tries again without the
 * screen, and onStop signs out and forgets the account.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Signs the player in to Google Play Games: silently when Google knows the account, else once
 * through the sign-in screen when the activity is created.
 */
public class MyGooglePlayGameServices {

    public static MyGooglePlayGameServices m_instance;
    /**
     * onActivityResult ignores results with any other request code.
     */
    static final int RC_SIGN_IN = 9001;
    static GoogleSignInClient mSignInClient;
    static GoogleSignInAccount mSignedInAccount;

    public MyGooglePlayGameServices(Activity activity) {
        mSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signIn(activity, true);
    }

    static void signIn(Activity activity, boolean orAskPlayer) {
        mSignInClient.silentSignIn().addOnCompleteListener(activity, task -> {
            // On failure mSignedInAccount keeps its old value; only the constructor's call may
            // open the screen.
            if (task.isSuccessful()) mSignedInAccount = task.getResult();
            else if (orAskPlayer) activity.startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
        });
    }

    public static void signInSilently() {
        signIn(MyQtActivity.m_instance, false);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A cancelled or failed screen leaves mSignedInAccount as it was.
        if (task.isSuccessful()) mSignedInAccount = task.getResult();
        else Log.d("MyApp", "............................ Google sign-in FAILED");
    }

    // signs out when the activity goes
    public static void onStop() {
        mSignInClient.signOut();
        mSignedInAccount = null;
    }
}
