/*
 * Finds the required txtTaskText view in the bound source, casts it into TaskActivity's EditText
 * field, and sets that field back to null on unbind.
 */
package com.us.todo.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.us.todo.R;

public class TaskActivity$$ViewBinder<T extends TaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTaskText, "field 'txtTaskText'");
    target.txtTaskText = finder.castView(view, R.id.txtTaskText, "field 'txtTaskText'");
  }

  @Override public void unbind(T target) {
    target.txtTaskText = null;
  }
}
