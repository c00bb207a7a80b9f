/*
 * Adapts a list of Users_Information to rows of list_layout. Each row shows the record's name and
 * email as they are in the list. Callers can change these values beforehand, as the profile screen
 * does with masking.
 */
package com.privimex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class Users_List extends ArrayAdapter<Users_Information> {
    private Activity context;
    private List<Users_Information> user_information_list;

    /**
     * The same list is passed to ArrayAdapter and kept here, so getCount and getView both index
     * one list.
     */
    public Users_List(Activity context, List<Users_Information> user_information_list) {
        super(context, R.layout.list_layout,user_information_list);
        this.context=context;
        this.user_information_list=user_information_list;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // This inflates a fresh row from list_layout on every call, with no parent, and does not
        // reuse convertView.
        View listViewItem = inflater.inflate(R.layout.list_layout,null, true);

        TextView textViewUserName =listViewItem.findViewById(R.id.textView_name);
        TextView textViewUserEmail =listViewItem.findViewById(R.id.textView_email);

        // position comes from ArrayAdapter, so it is always within the size of this list.
        Users_Information users_information=user_information_list.get(position);

        textViewUserName.setText(users_information.getUser_name());
        textViewUserEmail.setText(users_information.getUser_email());

        return  listViewItem;
    }
}
