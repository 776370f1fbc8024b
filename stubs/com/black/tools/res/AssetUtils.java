// Stand-in for the com.black.tools utility library's AssetUtils (opens an asset through AssetManager).
package com.black.tools.res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static InputStream getAssetFileStream(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }
}
