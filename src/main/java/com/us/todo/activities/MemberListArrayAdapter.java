/*
 * Shows MemberViewModel items in single-choice rows, replacing the text ArrayAdapter sets with
 * each member's getDisplayString.
 */
package com.us.todo.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.us.todo.viewmodels.MemberViewModel;

import java.util.List;

/**
 * Lists members as single-choice rows showing each member's display string.
 */
public class MemberListArrayAdapter extends ArrayAdapter<MemberViewModel> {

    public MemberListArrayAdapter(Context context, List<MemberViewModel> members) {
        super(context, android.R.layout.simple_list_item_single_choice, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no text view id given, the whole row is the TextView the base call filled from
        // toString; the text is set again on every call, recycled rows included.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDisplayString());
        return view;
    }
}
