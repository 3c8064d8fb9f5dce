// Stand-in for Google Sign-In: a signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Empty here; the real account carries an email, id and display name.
 */
public class GoogleSignInAccount {}
