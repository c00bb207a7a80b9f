/*
 * Stand-in for Google Sign-In (a sign-in service: it needs Google Play services and Google's servers). On a phone,
 * Play services' account picker answers the sign-in intent; here the result Intent carries the chosen account
 * as the extras named below. No account in the result (cancelled): a failed Task with an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Reads plain extras rather than Play services' result; with no e-mail, it fails as a cancel.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_PHOTO_URL)));
    }
}
