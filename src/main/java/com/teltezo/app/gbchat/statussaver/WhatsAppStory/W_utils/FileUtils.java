/*
 * Copies, deletes and names media files in a folder under the public DCIM directory. The two
 * create methods only build a File path from a prefix, a timestamp in the AppConstants.dateFormat
 * pattern and an extension. They make the parent folder but never the file itself, so the result
 * must still be written, for example as the destination of a copy method. encodeFileName turns a
 * name into a percent-encoded string.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * Copies in 1 KB chunks until read reports no more data. Any failure closes both streams and
     * reaches the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream inputStream = new FileInputStream(sourceFile);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];

            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (Throwable th) {
            inputStream.close();
            if (outputStream != null) outputStream.close();
            throw th;
        }
    }

    /**
     * Uses the same chunked copy as copyFile. read returns -1 at the end of the stream, which ends
     * the loop, and on any Throwable both streams are closed before it is rethrown.
     */
    public static void copyFileStream(File sourceFile, File destFile) throws IOException {
        InputStream inputStream = new FileInputStream(sourceFile);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];

            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (Throwable th) {
            inputStream.close();
            if (outputStream != null) outputStream.close();
            throw th;
        }
    }

    /**
     * A missing file is a no-op, and the boolean from delete is ignored, so a failed delete is
     * silent.
     */
    public static void deleteFile(File file) {
        File target = new File(file.getPath());
        if (target.exists())
            target.delete();
    }


    public static File createImageFile(Context context, String wa) {
        String state = Environment.getExternalStorageState();
        File dir;
        // Returns null when external storage is not mounted, so callers must check the result
        // before using the path.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)) + AppConstants.statusFolder);
        }

        // The mkdirs result is not checked; if the folder cannot be made, the failure only shows
        // up when the file is written.
        if (!dir.exists())
            dir.mkdirs();
        String albumPath = dir.getAbsolutePath();

        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.dateFormat);
        String timestamp = dateFormat.format(new Date());

        // Example: the prefix wa_img gives DCIM/whats status/wa_img_ followed by the 17 timestamp
        // digits and .jpg.
        File imageFile = new File(albumPath + "/" + wa + "_" + timestamp + AppConstants.extJpg);
        return imageFile;

    }


    public static File createMediaFile(Context context, String wa, String mediaExt) {
        File dir;
        String state = Environment.getExternalStorageState();

        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + AppConstants.statusFolder);
        }

        if (!dir.exists())

            dir.mkdirs();

        String albumPath = dir.getAbsolutePath();
        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.dateFormat);
        String timestamp = dateFormat.format(new Date());

        // The dot is added here, so mediaExt must come without one. Passing mp4 gives
        // prefix_timestamp.mp4, while an AppConstants extension such as .mp4 would give two dots.
        File mediaFile = new File(albumPath + "/" + wa + "_" + timestamp + "." + mediaExt);

        return mediaFile;
    }
    public static String encodeFileName(String fileName) {
        try {
            // URLEncoder encodes spaces as +, which is swapped for %20, so my file.jpg becomes
            // my%20file.jpg.
            return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException unused) {
            return MimeTypeMap.getFileExtensionFromUrl(fileName).toLowerCase();
        }
    }
}
