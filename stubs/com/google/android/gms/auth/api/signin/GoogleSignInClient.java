/*
 * Stand-in for Google Sign-In's GoogleSignInClient (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    /** The intent that Play services' account picker answers. */
    public Intent getSignInIntent() {
        // No sign-in options ride on this intent, unlike the library's.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
