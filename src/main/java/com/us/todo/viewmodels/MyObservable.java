/*
 * Adapts a data-binding property callback to IPropertyChanged, passing each sender and property id
 * unchanged to the observer given at construction.
 */
package com.us.todo.viewmodels;

import android.databinding.Observable;

public class MyObservable extends Observable.OnPropertyChangedCallback {
    private IPropertyChanged observer;

    public MyObservable(IPropertyChanged observer) {
        this.observer = observer;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        observer.onPropertyChanged(sender, propertyId);
    }
}
