/*
 * Finds the required txtNewTaskText view in the bound source, casts it into NewTaskActivity's
 * EditText field, and sets that field back to null on unbind.
 */
package com.us.todo.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.us.todo.R;

public class NewTaskActivity$$ViewBinder<T extends NewTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtNewTaskText, "field 'txtNewTaskText'");
    target.txtNewTaskText = finder.castView(view, R.id.txtNewTaskText, "field 'txtNewTaskText'");
  }

  @Override public void unbind(T target) {
    target.txtNewTaskText = null;
  }
}
