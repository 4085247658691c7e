/*
 * Finds the required txtInviteUser view in the bound source, casts it into InviteActivity's
 * EditText field, and sets that field back to null on unbind.
 */
package com.us.todo.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.us.todo.R;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtInviteUser, "field 'txtInviteUser'");
    target.txtInviteUser = finder.castView(view, R.id.txtInviteUser, "field 'txtInviteUser'");
  }

  @Override public void unbind(T target) {
    target.txtInviteUser = null;
  }
}
