// Stand-in for Google Sign-In: a sign-in screen result with the extra "email" signs an account in;
// silent sign-in fails until then, and after signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount account;

    /**
     * Ignores both arguments; every client shares the static account above.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        boolean chosen = data != null && data.hasExtra("email");
        if (chosen) account = new GoogleSignInAccount();
        return new Task<>(chosen ? account : null);
    }
}
