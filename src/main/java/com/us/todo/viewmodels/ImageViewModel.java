/*
 * Holds an image file's path, name and bitmap, decoding the bitmap once from the bytes in a
 * FileContents, while getBytes re-reads the file from its path on disk.
 */
package com.us.todo.viewmodels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.us.todo.FileContents;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageViewModel extends BaseViewModel {
    public String Path;
    public String FileName;
    public Bitmap Source;

    public ImageViewModel(FileContents image) {
        Path = image.Path;
        FileName = image.FileName;
        // BitmapFactory returns null when the bytes are not a decodable image, so Source can be
        // null.
        Source = BitmapFactory.decodeByteArray(image.Bytes, 0, image.Bytes.length);
    }

    public byte[] getBytes() throws IOException {
        File file = new File(this.Path);
        FileInputStream fs = new FileInputStream(file);
        try {
            // The buffer is sized from the file length cast to int.
            byte[] buf = new byte[(int)file.length()];
            fs.read(buf);
            return buf;
        } finally {
            // The stream is closed in finally, so it is released even when reading throws.
            fs.close();
        }
    }

    @Override
    public String toString() {
        return FileName;
    }
}
