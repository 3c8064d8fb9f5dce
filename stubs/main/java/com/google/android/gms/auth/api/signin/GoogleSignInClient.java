// Stand-in for Google Sign-In: see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() { return new Task<>(GoogleSignIn.account); }

    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

    /**
     * Returns nothing; the real signOut returns a Task.
     */
    public void signOut() { GoogleSignIn.account = null; }
}
