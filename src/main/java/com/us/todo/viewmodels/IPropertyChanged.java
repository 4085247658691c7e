/*
 * Receives property changes from an observable; MyObservable forwards its callbacks to an
 * implementation of this.
 */
package com.us.todo.viewmodels;

import android.databinding.Observable;

public interface IPropertyChanged {
    void onPropertyChanged(Observable sender, int propertyId);
}
