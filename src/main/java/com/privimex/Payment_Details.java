/*
 * Collects a two-part phone number from the signed-in user and stores a new user record under a
 * fresh push key in "users", then moves on to WelcomeActivity. onCreate shows the account photo,
 * name and email, attaches formatting watchers to both number fields and wires the submit button
 * to Save_Information. Save_Information reads the name and email back from the views, takes the
 * counters from int fields that start at 0, and validates the two part lengths before writing.
 */
package com.privimex;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class Payment_Details extends AppCompatActivity {
    //FIREBASE
    FirebaseAuth mAuth;
    DatabaseReference databaseUsers;

    ListView listViewUsers;
    ImageView imageView;
    TextView textName, textEmail, jazz_cash_number_display;
    /**
     * Save_Information writes a record only while this is true; it starts out true.
     */
    boolean exist = true;
    List<Users_Information> users_informations;
    Button submit_details;
    /**
     * Counters copied into the new record; as int fields they start at 0.
     */
    int reward_points, current_earnings, total_earnings, total_videos_watched;
    EditText phone_number_part_one, phone_number_part_two;
    ImageView profile_pic;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_payment__details);
        mAuth = FirebaseAuth.getInstance();
        //referencing database
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");

        imageView = findViewById(R.id.imageView);
        listViewUsers = findViewById(R.id.list_view_users);
        users_informations = new ArrayList<>();

        textName = findViewById(R.id.textViewName);
        textEmail = findViewById(R.id.textViewEmail);
        jazz_cash_number_display = findViewById(R.id.jazz_cash_number);
        phone_number_part_one = findViewById(R.id.phone_number_part_one);
        phone_number_part_two = findViewById(R.id.phone_number_part_two);

        submit_details = findViewById(R.id.submit_payment_details);
        // The formatting watcher may insert separator characters as the user types, and these
        // count toward the length checks in Save_Information.
        phone_number_part_one.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phone_number_part_two.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        FirebaseUser firebaseUser = mAuth.getCurrentUser();

        // The account photo URL is loaded into imageView by Glide.
        Glide.with(this).load(firebaseUser.getPhotoUrl()).into(imageView);
        textName.setText(firebaseUser.getDisplayName());
        textEmail.setText(firebaseUser.getEmail());

        submit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save_Information();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void Save_Information() {
        //getting values to store
        String user_name = textName.getText().toString().trim();
        String user_email = textEmail.getText().toString().trim();
        int user_reward_point = reward_points;
        int user_current_earning = current_earnings;
        int user_total_earnings = total_earnings;
        int user_total_videos_watched = total_videos_watched;
        String part_one = phone_number_part_one.getText().toString();
        String part_two = phone_number_part_two.getText().toString();
        // The parts are joined without a separator, so a valid number has 11 characters, for
        // example "1234" + "5678901".
        String user_jazz_cash_number = part_one + part_two;

        //checking if the value is provided
        if (!TextUtils.isEmpty(user_jazz_cash_number) && (part_one.length() == 4) && (part_two.length() == 7)) {
            if (exist) {
                //generating a new child in databse
                String id = databaseUsers.push().getKey();
                Users_Information user_information = new Users_Information(id, user_name, user_email, user_jazz_cash_number, user_reward_point, user_current_earning, user_total_earnings, user_total_videos_watched);
                // Each valid submission creates a new record, so submitting twice with the same
                // email leaves two records that both match it.
                databaseUsers.child(id).setValue(user_information);
                Toast.makeText(this, "Your Information is successfully Submitted", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, WelcomeActivity.class));
                // Finishing removes this screen from the back stack once the record is written.
                finish();

            }
        }else{
            // Each part is checked separately, so both errors can show at once.
            if(phone_number_part_one.length()!=4){
                phone_number_part_one.setError("Enter Valid Number");
            }
            if(phone_number_part_two.length()!=7){
                phone_number_part_two.setError("Enter Valid Number");
            }
        }
    }
}
