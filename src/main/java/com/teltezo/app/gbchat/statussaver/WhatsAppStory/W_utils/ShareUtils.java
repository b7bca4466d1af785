/*
 * Two sharing helpers: one turns a File into a content Uri through the androidx FileProvider, and
 * the other checks whether a package is installed.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {
    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the app package name plus .provider and must match a FileProvider
        // declared in the manifest. getUriForFile throws IllegalArgumentException for a file
        // outside the provider's configured paths.
        String str = context.getPackageName() + ".provider";
        return FileProvider.getUriForFile(context, str, file);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Scans every installed application in turn and returns on the first exact package-name
        // match.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
