/*
 * Shows the admin search-and-replace screen by inflating its layout, with no other logic.
 */
package com.privimex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Admin_Search_Replace_Users extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__search__replace__users);
    }
}
