/*
 * Shows the signed-in user's profile and a list of all registered users. The name, email and photo
 * come from the auth account. A one-time read of the users node then fills in this user's stored
 * phone number and builds the list. Every other user's email is shown with its first seven
 * characters masked, and names are shown in upper case, through the Users_List adapter.
 */
package com.privimex;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class User_Profile_Display extends AppCompatActivity {
    FirebaseAuth mAuth;
    DatabaseReference databaseUsers;
    ImageView imageView,profile_pic;
    EditText phone_number_part_one, phone_number_part_two;
    Button submit_details;
    TextView textName, textEmail, jazz_cash_number_display, changePhone;
    ListView listViewUsers;
    /**
     * This is the list backing the adapter. It is cleared and refilled on every read.
     */
    List<Users_Information> users_informations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_user__profile__display);

        mAuth = FirebaseAuth.getInstance();
        databaseUsers = FirebaseDatabase.getInstance().getReference("users");


        imageView = findViewById(R.id.imageView);
        listViewUsers=findViewById(R.id.list_view_users);
        users_informations = new ArrayList<>();

        textName = findViewById(R.id.textViewName);
        textEmail = findViewById(R.id.textViewEmail);
        jazz_cash_number_display = findViewById(R.id.jazz_cash_number);
        FirebaseUser user = mAuth.getCurrentUser();
        // Glide loads the account photo URL into the image view asynchronously.
        Glide.with(this).load(user.getPhotoUrl()).into(imageView);
        // Show the signed-in user's name, when the account has one, and email
        if (user.getDisplayName() != null) {
            textName.setText(user.getDisplayName().toUpperCase());
        }
        textEmail.setText(user.getEmail());

        databaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String user_current_email = mAuth.getCurrentUser().getEmail();
                // Clearing first means a repeated delivery cannot duplicate rows.
                users_informations.clear();
                    for(DataSnapshot userSnapshot : dataSnapshot.getChildren()){
                        Users_Information users_information = userSnapshot.getValue(Users_Information.class);
                        String user_email = users_information.getUser_email();
                        String user_number= users_information.getUser_phone_number();
                        String user_name = users_information.getUser_name();
                        if(user_current_email.equals(user_email)){
                            // Only the record matching the signed-in email sets the displayed
                            // phone number.
                            jazz_cash_number_display.setText(user_number);
                        }
                        String hidden_half_email = "*******"+user_email.substring(7);
                        String upper_name = user_name.toUpperCase();
                        // The fields are assigned directly through package access, so the adapter
                        // shows the masked and uppercased values instead of the stored ones.
                        users_information.user_email = hidden_half_email;
                        users_information.user_name = upper_name;
                        users_informations.add(users_information);
                    }
                // The adapter is built once per read, after the loop, over the filled list.
                Users_List adapter = new Users_List(User_Profile_Display.this, users_informations);
                listViewUsers.setAdapter(adapter);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

}
