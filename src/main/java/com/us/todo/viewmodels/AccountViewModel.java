package com.us.todo.viewmodels;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.graphics.Bitmap;

import com.us.openserver.Level;
import com.us.todo.BR;
import com.us.todo.MainActivity;
import com.us.todo.TodoAccount;

public class AccountViewModel extends BaseViewModel implements IPropertyChanged {
    public TodoAccount account;

    private MyObservable myObservable;

    @Bindable
    public Bitmap image;
    public void setImage(Bitmap value) {
        // The comparison is by reference, so setting the same bitmap object again sends no
        // notification.
        if (image != value) {
            image = value;
            notifyPropertyChanged(BR.image);
        }
    }
    public Bitmap getImage() { return image; }

    public AccountViewModel(TodoAccount account) throws Exception {
        this.account = account;
        myObservable = new MyObservable(this);
        account.addOnPropertyChangedCallback(myObservable);
        image = MainActivity.controller.getAccountImage(account.getId(), account.getImageFileName(), account.getDateImageFileCreated());
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // reload the image when the account's image properties change
        if (propertyId == BR.imageFileName || propertyId == BR.dateImageFileCreated) {
            try {
                // If loading throws, the error message is logged and the previous image is kept.
                setImage(MainActivity.controller.getAccountImage(account.getId(), account.getImageFileName(), account.getDateImageFileCreated()));
            } catch (Exception ex) {
                MainActivity.controller.onLogMessage(Level.Error, ex.getMessage());
            }
        }
    }

    @Override
    public String toString() {
        return account.getUserName();
    }
}
