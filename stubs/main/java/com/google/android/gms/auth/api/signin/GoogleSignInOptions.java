// Stand-in for Google Sign-In: the options for signing in to Play Games.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * The real class also has DEFAULT_SIGN_IN and a Builder.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
