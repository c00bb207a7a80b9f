/*
 * Shows the signed-in user's earnings, videos watched and progress toward a 1000-point reward
 * threshold, and offers two actions. One converts reward points into earnings; the other emails a
 * payment request. onCreate disables both buttons, reads the "users" node once and fills the views
 * from the record matching the current email. It then enables each button whose threshold is met
 * and builds emailMessage. Redeeming runs a query for the user's record, and the shared
 * valueEventListener adds the converted points to earnings and resets the points to zero.
 */
package com.privimex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Date;

public class Earnings extends AppCompatActivity {


    Button redeem_reward_pointsButton, request_withdrawButton, watchVideo_earn_reward_pointsButton;
    TextView total_earningsTextView, reward_pointsTextView, percentage_completed, total_Videos_text;
    ProgressBar progressBarReward;
    FirebaseAuth mAuth;
    DatabaseReference databaseUsers;
    /**
     * Payment request body, built in onDataChange and sent unchanged by sendEmail.
     */
    String emailMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_earnings);
        total_earningsTextView = findViewById(R.id.total_earnings);
        reward_pointsTextView = findViewById(R.id.reward_points);
        redeem_reward_pointsButton = findViewById(R.id.redeem_reward_points);
        request_withdrawButton = findViewById(R.id.request_withdraw);
        progressBarReward = findViewById(R.id.progress_bar_rewards);
        percentage_completed = findViewById(R.id.text_percentage_completed);
        total_Videos_text = findViewById(R.id.total_video_watched_txt);

        // Both actions stay off until the loaded record shows that their thresholds are met.
        redeem_reward_pointsButton.setEnabled(false);
        request_withdrawButton.setEnabled(false);

        //FIREBASE INTIALIZATION START//
        mAuth = FirebaseAuth.getInstance();
        //referencing database
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");
        //FIREBASE INTIALIZATION END//

        final FirebaseUser firebaseUser = mAuth.getCurrentUser();

        // Single read of all user records; the views are not refreshed after a redeem because this
        // listener never fires again.
        databaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String email = mAuth.getCurrentUser().getEmail();
                for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                    Users_Information users_information = postSnapShot.getValue(Users_Information.class);

                    final String user_email = users_information.getUser_email();
                    final String user_phone_number = users_information.getUser_phone_number();
                    final String user_id = users_information.getUser_id();
                    final int user_reward_points = users_information.getUser_reward_points();
                    final int user_total_earnings = users_information.getUser_total_earnings();
                    final int user_total_videos_watched = users_information.getTotal_ads_watched();

                    if (email.equals(user_email)) {
                        // Earnings are shown as "PKR" followed by the amount and "/-".
                        total_earningsTextView.setText("PKR" + String.valueOf(user_total_earnings) + "/-");
                        total_Videos_text.setText("Total Videos Watched:" + String.valueOf(user_total_videos_watched));
                        // Progress within the current block of 1000 points, floored by integer
                        // division: 350 points gives 35, 999 gives 99, and 2350 gives 350 then 35.
                        final int rewardPercentage = (user_reward_points % 1000) / 10;
                        percentage_completed.setText(String.valueOf(rewardPercentage) + "% COMPLETED");
                        progressBarReward.setProgress(rewardPercentage);
                        // From 1000 points up the bar is forced to full, overriding the modulo
                        // result; otherwise exactly 1000 would show 0% and 2350 would show 35%.
                        if (user_reward_points >= 1000) {
                            progressBarReward.setProgress(100);
                            percentage_completed.setText("100% COMPLETED");
                        }
                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                        // Name and email come from the auth account rather than the stored record,
                        // and unlike About_us no user message is added.
                        emailMessage = "Name:" + firebaseUser.getDisplayName() + "\n" + firebaseUser.getEmail() + "\nJazz Cash Number: " + user_phone_number +
                                "\nAmount For Transaction: " + user_total_earnings + "\nUser ID: " + user_id + "\nDATE & TIME: " +
                                currentDateTimeString + "\n";

                        // Redeem needs at least 1000 points, matching the point where the bar
                        // shows full.
                        if (user_reward_points >= 1000) {
                            redeem_reward_pointsButton.setEnabled(true);
                        }
                        // Withdrawal needs earnings of at least 100.
                        if (user_total_earnings >= 100) {
                            request_withdrawButton.setEnabled(true);
                        }
                    }
                }

                // Listeners are attached after the loop whether or not a record matched; with no
                // match the buttons simply stay disabled.
                redeem_reward_pointsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Redeem_Reward_Points_to_PKR();
                    }
                });

                request_withdrawButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmail();
                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Sends emailMessage with a payment-request subject; nothing is disabled on success, so the
     * request can be sent again.
     */
    private void sendEmail() {

        BackgroundMail.newBuilder(this)
                .withUsername("app-mailer@mail.example")
                .withPassword("MAIL_PASSWORD_PLACEHOLDER")
                .withMailto("app-mailer@mail.example")
                .withSubject("PAYMENT REQUEST")
                .withBody(emailMessage)
                .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(Earnings.this, "Request Sent, Thanks", Toast.LENGTH_SHORT).show();

                    }
                })
                .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                    @Override
                    public void onFail() {
                        Toast.makeText(Earnings.this, "Request Not Sent, Try Again", Toast.LENGTH_SHORT).show();
                    }
                })
                .send();

    }


    /**
     * Fetches the current account afresh and queries only the children whose user_email equals its
     * email; valueEventListener handles the result.
     */
    private void Redeem_Reward_Points_to_PKR() {
        mAuth = FirebaseAuth.getInstance();
        final FirebaseUser firebaseUser = mAuth.getCurrentUser();

        // Same email match as in onCreate, but done by the database query instead of looping over
        // every record.
        Query query = databaseUsers.orderByChild("user_email").equalTo(firebaseUser.getEmail());
        query.addListenerForSingleValueEvent(valueEventListener);

    }

    /**
     * Handles the redeem query: for each matching record it converts points to earnings and zeroes
     * the points.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            String email = mAuth.getCurrentUser().getEmail();
            for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                Users_Information users_informations = userSnapshot.getValue(Users_Information.class);
                final String user_email = users_informations.getUser_email();
                final String user_ID = users_informations.getUser_id();
                final int user_reward_points = users_informations.getUser_reward_points();
                final int user_total_earnings = users_informations.getUser_total_earnings();
                // every 10 reward points convert into 1 PKR
                final int rewardInPKR = user_reward_points / 10;
                // With 2355 points the reward is 235, so earnings rise by 235, and the remaining 5
                // points are lost when points are reset to 0.
                if (email.equals(user_email)) {
                    // Both writes address the child keyed by the record's user_id. This relies on
                    // records being stored under their own id, as Payment_Details does when
                    // saving.
                    databaseUsers.child(user_ID).child("user_total_earnings").setValue(user_total_earnings + rewardInPKR);
                    databaseUsers.child(user_ID).child("user_reward_points").setValue(0);
                    // The toast appears as soon as the writes are issued, before they are
                    // confirmed, hence the advice to check later.
                    Toast.makeText(Earnings.this, "Earnings Updated, Kindly Check after few Seconds", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };
}
