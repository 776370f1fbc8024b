// Stand-in for the com.black.tools utility library's BitmapUtils (decodes an image file).
package com.black.tools.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    /** The decoded image, or null when the file cannot be decoded. */
    public static Bitmap fileToBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
