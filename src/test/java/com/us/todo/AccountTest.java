/*
 * Drives the account screen in Robolectric. Each test signs in and opens account properties from
 * the main menu, then checks the values shown against the server's data. The first test changes
 * image, sound theme, email and password, and waits for each change to reach the screen or the
 * server. The second checks the validation dialogs and that nothing is saved. Images are compared
 * by the centre pixel of their bitmaps, and lists by the string of their adapter items.
 */
package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.us.todoserver.TodoData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTestBase {
    /**
     * Expected centre-pixel colours of red.png and orange.png.
     */
    private static final int RED = 0xFFDC3232, ORANGE = 0xFFF0961E;

    /** Opens the account properties from the main menu. */
    private AccountActivity openAccount() {
        shadowOf(main).clickMenuItem(R.id.action_account_properties);
        return (AccountActivity) open(main);
    }

    /** The centre pixel of the owner image in the main list's row named name. */
    private int ownerImagePixel(String name) {
        RecyclerView list = main.findViewById(R.id.lvwTaskGroups);
        // indexOf relies on child i of the list being row i of rows, which holds because rows lays
        // the children out in order. A missing name gives -1, getChildAt then returns null, and
        // the lookup throws.
        int i = rows(list).indexOf(name);
        return pixel((ImageView) list.getChildAt(i).findViewById(R.id.ownerImage));
    }

    private static int pixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }


    private static String items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i));
        // List.toString brackets the items and separates them with ", ", so a whole adapter is
        // compared as one string such as "[Default, Chimes, Retro]".
        return items.toString();
    }

    @Test
    public void accountPropertiesAreShownAndSaved() throws Exception {
        signIn("alice", "alice123");
        assertEquals(RED, ownerImagePixel("Work | 3"));
        // The user's image is cached in the account images folder, under the account's id.
        assertTrue(new File(USPath.getAccountImagePath(), data().findAccount("alice").id + "/red.png").exists());
        AccountActivity account = openAccount();
        // The root's texts are joined with " | ", so the first piece is the first non-empty text
        // on the screen, here the user name.
        assertEquals("alice", texts(account.binding.getRoot()).split(" \\| ")[0]);
        assertEquals("alice@example.com", account.txtAccountEmail.getText().toString());
        assertEquals("Default", ((TextView) account.findViewById(R.id.txtSoundTheme)).getText().toString());
        assertEquals(RED, pixel(first(account.binding.getRoot(), ImageView.class)));

        account.onSelectImage(null);
        // peek leaves the picker's intent queued so open can still consume it, while pickIntent is
        // kept to hand back with the result below.
        Intent pickIntent = shadowOf(account).peekNextStartedActivity();
        Activity pick = open(account);
        ListView images = ((android.app.ListActivity) pick).getListView();
        assertEquals("[blue.png, green.png, orange.png, red.png]", items(images));
        // Position 2 is the third item, orange.png, which is why the preview is expected to turn
        // orange.
        shadowOf(images).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Hands the picker's result intent to the account screen, as the system would on returning
        // from the picker.
        shadowOf(account).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The preview updates asynchronously, so the looper is idled until it shows orange.
        waitFor("the preview", () -> pixel(first(account.binding.getRoot(), ImageView.class)) == ORANGE);

        account.onSoundTheme(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView themes = dialog.getListView();
        assertEquals("[Default, Chimes, Retro]", items(themes));
        shadowOf(themes).performItemClick(2);
        assertFalse(dialog.isShowing());
        waitFor("the theme", () -> "Retro".contentEquals(((TextView) account.findViewById(R.id.txtSoundTheme)).getText()));

        account.txtAccountEmail.setText("alice@home.example");
        account.txtPassword.setText("secret1");
        account.txtConfirmPassword.setText("secret1");
        account.onOk(null);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        TodoData data = data();
        // The save reaches the server asynchronously; once the new password authenticates, the
        // email and theme can be read.
        waitFor("the new password", () -> data.authenticate("alice", "secret1") != null);
        assertEquals("alice@home.example Retro", data.findAccount("alice").email + " " + data.findAccount("alice").soundTheme);
        waitFor("the new image in the list", () -> ownerImagePixel("Work | 3") == ORANGE);
    }

    @Test
    public void emailIsRequiredAndPasswordsMustMatch() throws Exception {
        signIn("alice", "alice123");
        AccountActivity account = openAccount();
        account.txtPassword.setText("secret1");
        account.txtConfirmPassword.setText("secret2");
        account.onOk(null);
        assertEquals("The passwords do not match.", lastDialogMessage());
        account.txtPassword.setText("");
        account.txtAccountEmail.setText("");
        // With the email emptied the dialog asks for it; the activity stays open and the server
        // keeps the old email, so neither failed attempt saved anything.
        account.onOk(null);
        assertEquals("Please specify your email address.", lastDialogMessage());
        assertFalse(account.isFinishing());
        assertEquals("alice@example.com", data().findAccount("alice").email);
    }
}
