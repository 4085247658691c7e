/*
 * Common root of the view models: BaseObservable gives them property-change notification, and they
 * are marked Serializable.
 */
package com.us.todo.viewmodels;

import android.databinding.BaseObservable;

import java.io.Serializable;

public abstract class BaseViewModel extends BaseObservable implements Serializable{
    protected BaseViewModel() {
    }
}
