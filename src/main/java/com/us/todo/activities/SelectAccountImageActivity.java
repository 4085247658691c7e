/*
 * Lists the controller's images and, when one is tapped, returns its FileName to the caller under
 * RESULT_FILENAME with RESULT_OK, then finishes.
 */
package com.us.todo.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.us.todo.MainActivity;
import com.us.todo.viewmodels.ImageViewModel;

public class SelectAccountImageActivity extends ListActivity {

    /**
     * Key of the result extra that holds the chosen image's file name.
     */
    public static String RESULT_FILENAME = "fileName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<ImageViewModel> adapter = new AccountImageListArrayAdapter(this, MainActivity.controller.images);
        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The adapter is built over this same controller.images list, so the clicked
                // position indexes it directly.
                ImageViewModel vm = MainActivity.controller.images.get(index);
                Intent returnIntent = new Intent();
                returnIntent.putExtra(RESULT_FILENAME, vm.FileName);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

    }


}
