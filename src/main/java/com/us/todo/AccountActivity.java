package com.us.todo;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.us.todo.activities.SelectAccountImageActivity;
import com.us.todo.databinding.ActivityAccountBinding;
import com.us.todo.viewmodels.AccountViewModel;
import com.us.todo.viewmodels.ImageViewModel;

public class AccountActivity extends AppCompatActivity {
    public AccountViewModel vm;
    ActivityAccountBinding binding;
    public ObservableArrayList<ImageViewModel> Images;

    @Bind(R.id.txtAccountEmail)
    EditText txtAccountEmail;

    @Bind(R.id.txtPassword)
    EditText txtPassword;

    @Bind(R.id.txtConfirmPassword)
    EditText txtConfirmPassword;

    public AccountActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            vm = new AccountViewModel(new TodoAccount(MainActivity.controller.accountViewModel.account));

            // Images and sound theme names are fetched only while the controller's fields for them
            // are null.
            if(MainActivity.controller.images == null) {
                MainActivity.controller.downloadAndSaveImages();
            }
            this.Images = new ObservableArrayList<ImageViewModel>();
            this.Images.addAll(MainActivity.controller.images);

            if(MainActivity.controller.soundThemeNames == null) {
                MainActivity.controller.downloadSoundThemeNames();
            }

            FileContents image = MainActivity.controller.getCachedUserImage(vm.account);
            if(image != null) {
                // Index 0 puts the user's cached image ahead of the controller's images, so a
                // search by file name meets it first.
                Images.add(0, new ImageViewModel(image));
            }

            // setContentView must come before ButterKnife.bind, because bind looks up the EditText
            // fields among the inflated views.
            binding = DataBindingUtil.setContentView(this, R.layout.activity_account);

            ButterKnife.bind(this);

            this.binding.setVm(vm);
        }
        catch (Exception ex) {
            // Without its set-up the screen can't be used, so it closes once the message is read.
            MessageBox.show(this, ex.getMessage()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId())
        {
            // Closes the screen for this id without saving; every other item goes to the base
            // class, and its result is returned.
            case R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Lets a layout set app:imageBitmap to a Bitmap expression; the data binding library calls
     * this method to put that bitmap into the ImageView.
     */
    @BindingAdapter({"app:imageBitmap"})
    public static void loadImage(ImageView iv, Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
    }

    //region Button Click Event Handlers
    public void onSelectImage(View v) {
        try {
            Intent i = new Intent(this, SelectAccountImageActivity.class);
            // The request code lets onActivityResult recognise the picker's reply and read the
            // chosen file name.
            startActivityForResult(i, SELECT_ACCOUNT_IMAGE_ACTIVITY);
        }
        catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onBrowseImage(View v) {

    }

    public void onSoundTheme(View v) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setTitle(getString(R.string.title_activity_select_sound_theme));
        // Passing -1 starts with no row checked; the row for the current theme is checked further
        // down, after the dialog is shown.
        bldr.setSingleChoiceItems(
                MainActivity.controller.soundThemeNames,
                -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int item) {
                        // A chosen row stores its theme name on the account and closes the dialog
                        // at once, so no OK button is needed.
                        if (item > -1) {
                            String soundThemeName = MainActivity.controller.soundThemeNames[item];
                            vm.account.setSoundTheme(soundThemeName);
                        }

                        dlg.cancel();
                    }
                }
        );
        bldr.setCancelable(true);
        bldr.setNegativeButton(
                android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                        dlg.dismiss();
                    }
                });

        AlertDialog dlg = bldr.create();

        dlg.show();

        String soundTheme = this.vm.account.getSoundTheme();
        // With a null theme, or a name not in the list, no row is checked.
        if(soundTheme != null) {
            for (int i = 0; i < MainActivity.controller.soundThemeNames.length; i++) {
                if (MainActivity.controller.soundThemeNames[i].equals(soundTheme)) {
                    dlg.getListView().setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    public void onOk(View v) {
        try {
            // An empty password field keeps the current password. A non-empty one must match the
            // confirmation, or the exception is shown and the screen stays open. Example: "abc"
            // against "abd" throws "The passwords do not match." before the email is read.
            String password = txtPassword.getText().toString();
            if(!password.equals("")) {
                String confirmPassword = txtConfirmPassword.getText().toString();
                if(password.equals(confirmPassword)) {
                    this.vm.account.setPassword(password);
                }
                else {
                    throw new Exception("The passwords do not match.");
                }
            }

            // The email is stored before the emptiness check, so an empty field still reaches the
            // account and only the message prevents saving.
            this.vm.account.setEmail(txtAccountEmail.getText().toString());
            if(this.vm.account.email.equals("")) {
                throw new Exception("Please specify your email address.");
            }

            ImageViewModel selectedImageViewModel = null;
            // Finds the image matching the account's file name, so its bytes are sent with the
            // account. With no match, no image is sent.
            for(ImageViewModel imageViewModel: this.Images) {
                if(imageViewModel.FileName.equals(this.vm.account.getImageFileName())) {
                    selectedImageViewModel = imageViewModel;
                    break;
                }
            }

            // Only a changed account is sent. RESULT_CANCELED tells the caller that nothing was
            // sent.
            if(this.vm.account.getIsDirty()) {
                MainActivity.controller.set(this.vm.account, selectedImageViewModel == null ? null : selectedImageViewModel.getBytes());
                this.setResult(RESULT_OK);
            }
            else {
                this.setResult(RESULT_CANCELED);
            }

            finish();
        }
        catch (Exception ex) {
            MessageBox.show(this, ex.getMessage());
        }
    }

    public void onCancel(View v) {
        finish();
    }
    //endregion

    //region OnActivityResult
    private final int SELECT_ACCOUNT_IMAGE_ACTIVITY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case SELECT_ACCOUNT_IMAGE_ACTIVITY:
                if(resultCode == RESULT_OK) {
                    // The picker returns only a file name. The loop finds the image with that name
                    // in Images so the view model can show it; with no match, the view model keeps
                    // its previous image.
                    this.vm.account.setImageFileName(data.getStringExtra(SelectAccountImageActivity.RESULT_FILENAME));

                    for(ImageViewModel imageViewModel: this.Images) {
                        if(imageViewModel.FileName.equals(this.vm.account.getImageFileName())) {
                            this.vm.setImage(imageViewModel.Source);
                            break;
                        }
                    }
                }
                break;
        }
    }
    //endregion
}
