/*
 * Wires AccountActivity's three EditText fields to the views with matching ids when
 * ButterKnife.bind runs, and clears those fields again on unbind. findRequiredView fails with the
 * quoted field description if a view is missing, and castView converts each found view to the
 * field's type.
 */
package com.us.todo;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class AccountActivity$$ViewBinder<T extends com.us.todo.AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtAccountEmail, "field 'txtAccountEmail'");
    target.txtAccountEmail = finder.castView(view, R.id.txtAccountEmail, "field 'txtAccountEmail'");
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.txtConfirmPassword, "field 'txtConfirmPassword'");
    target.txtConfirmPassword = finder.castView(view, R.id.txtConfirmPassword, "field 'txtConfirmPassword'");
  }

  @Override public void unbind(T target) {
    target.txtAccountEmail = null;
    target.txtPassword = null;
    target.txtConfirmPassword = null;
  }
}
