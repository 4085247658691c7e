// Part of the stand-in server for tests and local runs, not the real server.
package com.us.todoserver;

import com.us.todo.FileContents;
import com.us.todo.TodoAccount;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The hosted object "AccountManagerObject": the stock images and the accounts' images.
 */
public class AccountManagerObject {
    private final TodoData data;

    public AccountManagerObject(TodoData data) {
        this.data = data;
    }

    /**
     * The PNG files of the image folder, by name.
     */
    public FileContents[] GetImages() throws IOException {
        File[] files = data.imageFolder.listFiles((dir, name) -> name.endsWith(".png"));
        Arrays.sort(files);
        FileContents[] images = new FileContents[files.length];
        for (int i = 0; i < files.length; i++) {
            images[i] = new FileContents();
            images[i].FileName = files[i].getName();
            images[i].Bytes = Files.readAllBytes(files[i].toPath());
        }
        return images;
    }

    /**
     * The account's current image, under the account's image file name.
     */
    public FileContents GetUserImage(int accountId) throws Exception {
        synchronized (data) {
            TodoAccount account = data.accounts.get(accountId);
            if (account == null)
                throw new Exception("Account not found.");
            FileContents image = new FileContents();
            image.FileName = account.getImageFileName();
            image.Bytes = data.images.get(accountId);
            return image;
        }
    }
}
