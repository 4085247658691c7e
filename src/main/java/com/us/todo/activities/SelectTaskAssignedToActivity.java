/*
 * Member picker for task assignment. It reads the group id and the current assignee id from the
 * starting intent, lists the group's members and checks the current assignee's row. On a tap it
 * returns that member's account id under RESULT_ID with RESULT_OK. Errors during setup are shown
 * in a message box.
 */
package com.us.todo.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.us.todo.MainActivity;
import com.us.todo.MessageBox;
import com.us.todo.viewmodels.BaseTaskCollectionViewModel;
import com.us.todo.viewmodels.MemberViewModel;

public class SelectTaskAssignedToActivity extends ListActivity {

    /**
     * Extra keys shared with the task screens that start this picker and read its result.
     */
    public static final String PARAMETER_GROUP_ID = "groupId";
    public static final String PARAMETER_ASSIGNED_ID = "assignedId";
    public static final String RESULT_ID = "id";
    private BaseTaskCollectionViewModel groupVM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Bundle extras = getIntent().getExtras();
            int groupId = extras.getInt(PARAMETER_GROUP_ID);
            int memberId = extras.getInt(PARAMETER_ASSIGNED_ID);

            groupVM = (BaseTaskCollectionViewModel) MainActivity.controller.getBaseTaskGroupViewModel(groupId);

            ArrayAdapter<MemberViewModel> adapter = new MemberListArrayAdapter(this, groupVM.members);
            setListAdapter(adapter);

            // Counts rows up to the first member whose account id equals the passed assignee, e.g.
            // ids [4, 7, 9] with assignee 7 gives position 1.
            int selectPosition = 0;
            for (MemberViewModel memberViewModel : groupVM.members) {
                if (memberViewModel.accountViewModel.account.id == memberId) break;
                selectPosition++;
            }
            getListView().setItemChecked(selectPosition, true);

            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Positions index groupVM.members, the same list the adapter shows.
                    MemberViewModel memberVM = groupVM.members.get(index);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(RESULT_ID, memberVM.accountViewModel.account.id);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });

        } catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }


}
