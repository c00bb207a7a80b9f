/*
 * Lets the signed-in user email a free-text message, prefixed with details from their stored
 * account record. onCreate reads the whole "users" node once. It finds the record whose user_email
 * matches the signed-in account and builds a header into emailMessage. The send button rejects an
 * empty message and otherwise calls sendEmail, which adds the typed text after that header.
 * emailMessage is set only when the read returns with a match, so the body depends on that read
 * having finished before the user presses send.
 */
package com.privimex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Date;

public class About_us extends AppCompatActivity {
    Button Send_Email, whatsappBtn;
    EditText user_message;
    /**
     * Header text built from the matching user record; sendEmail puts it in front of the typed
     * message.
     */
    String emailMessage;
    FirebaseAuth mAuth;
    DatabaseReference databaseUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_about_us);

        mAuth = FirebaseAuth.getInstance();
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");

        Send_Email = findViewById(R.id.send_email);
        user_message = findViewById(R.id.user_message_txt);

        // One-time read of every user record: the listener fires once, so later changes to the
        // record do not update the header.
        databaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The signed-in account's email is the key used to pick this user's record out of
                // all the children.
                String email = mAuth.getCurrentUser().getEmail();
                for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                    Users_Information users_information = postSnapShot.getValue(Users_Information.class);

                    final String user_name = users_information.getUser_name();
                    final String user_email = users_information.getUser_email();
                    final String user_phone_number = users_information.getUser_phone_number();
                    final String user_id = users_information.getUser_id();
                    final int user_reward_points = users_information.getUser_reward_points();
                    final int user_total_earnings = users_information.getUser_total_earnings();

                    // Only a record with an exactly equal email sets the header; if several match,
                    // the last one in the loop wins, and if none match the header stays unset.
                    if (email.equals(user_email)) {
                        // Time of the database read in the device's default locale format, not the
                        // time the message is actually sent.
                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                        // The header ends with the message label so the typed text follows it
                        // directly in the body.
                        emailMessage = "Name:" + user_name + "\n" + user_email + "\nJazz Cash Number: " + user_phone_number + "\nAmount For Transaction: " + user_total_earnings + "\nUser ID: " + user_id + "\nDATE & TIME: " + currentDateTimeString + "\n" + user_reward_points + "\nUSER MESSAGE :  ";


                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        Send_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only checks for zero length, so a message of only spaces still passes
                // and is sent.
                if (TextUtils.isEmpty(user_message.getText().toString())) {
                    Toast.makeText(About_us.this, "Cannot Send, Your Message is empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Echoes the typed message in a toast just before the send starts.
                    Toast.makeText(About_us.this, user_message.getText().toString(), Toast.LENGTH_SHORT).show();
                    sendEmail();
                }
            }
        });


    }

    private void sendEmail() {

        // The builder sends the mail in the background and reports the outcome only through the
        // two callbacks below.
        BackgroundMail.newBuilder(this)
                .withUsername("app-mailer@mail.example")
                .withPassword("MAIL_PASSWORD_PLACEHOLDER")
                .withMailto("app-mailer@mail.example")
                .withSubject("USER MESSAGE")
                .withBody(emailMessage + user_message.getText().toString() + "msg")
                .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(About_us.this, "Message Sent, Thanks", Toast.LENGTH_SHORT).show();
                        // Disabling both controls after success stops the same message being sent
                        // again from this screen.
                        Send_Email.setEnabled(false);
                        user_message.setEnabled(false);
                    }
                })
                .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                    @Override
                    public void onFail() {
                        // On failure the controls stay enabled so the user can retry.
                        Toast.makeText(About_us.this, "Message Not Sent, Try Again", Toast.LENGTH_SHORT).show();
                    }
                })
                .send();

    }

}
