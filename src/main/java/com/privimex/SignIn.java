/*
 * Signs a user in with Google and then with Firebase. It moves on to WelcomeActivity when a
 * Firebase user already exists or when both sign-in steps succeed. onCreate builds a Google client
 * that asks for an ID token and the e-mail, and the button opens that client's account picker.
 * onActivityResult turns the picked account into a Firebase credential, and only a successful
 * Firebase sign-in opens the next screen. Any failure shows a toast and leaves this screen open.
 */
package com.privimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class SignIn extends AppCompatActivity {
    /**
     * onActivityResult checks for this code and ignores results that arrive with any other code.
     */
    private static final int RC_SIGN_IN = 1;
    FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sign_in);

        mAuth = FirebaseAuth.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so a user who is already signed in to Firebase goes straight
        // on without seeing this screen.
        if (mAuth.getCurrentUser() != null) {
            openWelcome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows the task's failure as ApiException, so a cancelled picker and
                // an error both end up in the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(this, "Google Sign In Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // The second argument is the access token, which is not needed when an ID token is given.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // The listener is tied to this activity, so it is dropped if the activity stops before
        // sign-in completes.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    openWelcome();
                } else {
                    Toast.makeText(SignIn.this, "Authentication Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openWelcome() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // finish takes SignIn off the back stack, so pressing Back on WelcomeActivity does not
        // return here.
        finish();
    }
}
