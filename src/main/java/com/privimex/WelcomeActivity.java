/*
 * The home screen after sign-in shows the user's name, today's date and a scrolling marquee. Its
 * buttons open the work, profile, earnings and about screens, or sign out. When no user is signed
 * in, onCreate stops early and onStart finishes and opens SignIn. Otherwise a one-time read of
 * users checks whether a record with the signed-in email exists; if none does, it opens
 * Payment_Details so that details can be entered first.
 */
package com.privimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Date;

public class WelcomeActivity extends AppCompatActivity {

    FirebaseAuth mAuth;
    TextView textName, textEmail, textMarqueeTextView, Current_date;
    ImageView imageView,profile_pic;
    Button signout_button, view_earnings, payment_details, start_work, about_us, Admin_btn;
    DatabaseReference databaseUsers;
    /**
     * Static and shared. It is reset to false at the start of each read and set true on an email
     * match.
     */
    public static boolean exist_boolean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_welcome);

        mAuth = FirebaseAuth.getInstance();
        textName = findViewById(R.id.textViewName);
        signout_button = findViewById(R.id.signout_button);
        view_earnings = findViewById(R.id.view_earnings);
        payment_details = findViewById(R.id.payment_details);
        start_work = findViewById(R.id.start_work);
        about_us = findViewById(R.id.about_us);
        textMarqueeTextView=findViewById(R.id.marquee_text);
        Current_date = findViewById(R.id.current_date);

        // The date is formatted in the default style for the device locale.
        String currentDateTimeString = DateFormat.getDateInstance().format(new Date());
        // a selected TextView starts its marquee scrolling
        textMarqueeTextView.setSelected(true);

        Current_date.setText(currentDateTimeString);


        FirebaseUser user = mAuth.getCurrentUser();
        // Returning here skips the database check and the button wiring. onStart then sends the
        // user to SignIn.
        if (user == null) {
            return; // onStart sends the user to SignIn
        }
        // Show the signed-in user's name, when the account has one
        if (user.getDisplayName() != null) {
            textName.setText(user.getDisplayName().toUpperCase());
        }

        //=========================================== checking payment details exist ===================================================
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");
        databaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String user_current_email = mAuth.getCurrentUser().getEmail();
                // The flag is reset first so that a result left by an earlier read cannot skip the
                // redirect.
                exist_boolean = false;

                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    Users_Information users_information = userSnapshot.getValue(Users_Information.class);

                    String user_email = users_information.getUser_email();

                    // Any single matching record is enough; matching more than one record gives
                    // the same result.
                    if (user_current_email.equals(user_email)) {
                        exist_boolean = true;

                    }
                }
                    // The check runs only after the whole node has been scanned, so at most one
                    // Payment_Details screen is opened per read.
                    if(!exist_boolean){
                        Intent intent = new Intent(WelcomeActivity.this, Payment_Details.class);
                        startActivity(intent);
                    }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        //=========================================== Finished checking payment details exist ===================================================
        signout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        start_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, Start_Work.class);
                startActivity(intent);
            }
        });
        payment_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, User_Profile_Display.class);
                startActivity(intent);
            }
        });
        view_earnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, Earnings.class);
                startActivity(intent);
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, About_us.class);
                startActivity(intent);
            }
        });


    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so this also covers the early return above. finish() closes
        // this screen and SignIn takes its place.
        if(mAuth.getCurrentUser() == null){
            finish();
            startActivity(new Intent(this, SignIn.class));
        }


    }
    private void signOut() {
        // The session is cleared first, then this screen is closed and SignIn opened, so back
        // navigation cannot return here.
        mAuth.signOut();
        finish();
        startActivity(new Intent(this, SignIn.class));
    }
}
