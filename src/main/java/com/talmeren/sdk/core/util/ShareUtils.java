/*
 * Static helpers that build ACTION_SEND intents and open them in the system chooser. Text travels
 * inline as EXTRA_TEXT. Images and videos go through shareFile, which inserts a new media store
 * row, copies the file's bytes into it and sends that content uri with a read grant.
 */
package com.talmeren.sdk.core.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.black.tools.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares through the system chooser (ACTION_SEND).
 */
public class ShareUtils {

    /**
     * The hashtag, when given, goes on its own line after the text.
     */
    public static void shareText(Activity activity, String chooserTitle, String subject, String text, String hashtag) {
        // A null text becomes empty, so the joins below never add "null". For text "Hi" and
        // hashtag "#win" the body is "Hi\n#win"; for empty text it is just "#win".
        String body = text == null ? "" : text;
        if (!TextUtils.isEmpty(hashtag)) {
            body = TextUtils.isEmpty(body) ? hashtag : body + "\n" + hashtag;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null or empty subject adds no EXTRA_SUBJECT extra at all.
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void shareImage(Activity activity, String chooserTitle, File file) {
        shareFile(activity, chooserTitle, file, "image/*", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void shareVideo(Activity activity, String chooserTitle, File file) {
        shareFile(activity, chooserTitle, file, "video/*", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * A copy of the file is put in the media store and shared by its content uri, since file://
     * uris may not leave the app and the media store takes no paths from apps since Android 10.
     */
    private static void shareFile(Activity activity, String chooserTitle, File file, String mimeType, Uri table) {
        ContentValues values = new ContentValues();
        // The file name serves as both display name and title. Each call inserts a fresh row, so
        // sharing the same file twice makes two media entries.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        Uri uri = activity.getContentResolver().insert(table, values);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = activity.getContentResolver().openOutputStream(uri);
            StreamUtils.copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content uri, which it could not open without this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
