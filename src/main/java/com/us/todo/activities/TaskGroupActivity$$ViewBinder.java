/*
 * Finds the required txtTaskGroupName view in the bound source, casts it into TaskGroupActivity's
 * EditText field, and sets that field back to null on unbind.
 */
package com.us.todo.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.us.todo.R;

public class TaskGroupActivity$$ViewBinder<T extends TaskGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTaskGroupName, "field 'txtTaskGroupName'");
    target.txtTaskGroupName = finder.castView(view, R.id.txtTaskGroupName, "field 'txtTaskGroupName'");
  }

  @Override public void unbind(T target) {
    target.txtTaskGroupName = null;
  }
}
