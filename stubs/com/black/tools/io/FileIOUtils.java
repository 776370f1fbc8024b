// Stand-in for the com.black.tools utility library's FileIOUtils (file delete and size).
package com.black.tools.io;

import java.io.File;

public class FileIOUtils {

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /** The file's length in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
