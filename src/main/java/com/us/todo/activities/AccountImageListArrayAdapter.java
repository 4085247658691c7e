/*
 * Shows ImageViewModel items in the platform's activity_list_item rows: ArrayAdapter puts each
 * item's toString in text1, and getView adds the item's Source bitmap as the icon.
 */
package com.us.todo.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.us.todo.viewmodels.ImageViewModel;

import java.util.List;

/**
 * Lists images as a row with the picture and its file name.
 */
public class AccountImageListArrayAdapter extends ArrayAdapter<ImageViewModel> {

    public AccountImageListArrayAdapter(Context context, List<ImageViewModel> images) {
        super(context, android.R.layout.activity_list_item, android.R.id.text1, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call may hand back a recycled row, so the icon is set on every call to replace
        // the previous item's image.
        View view = super.getView(position, convertView, parent);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageBitmap(getItem(position).Source);
        return view;
    }
}
