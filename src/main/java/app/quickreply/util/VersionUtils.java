package app.quickreply.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the com.whatsapp package from the package manager.
 */
public class VersionUtils {

    /**
     * Returns a boxed Boolean that is never null. A missing package or a null versionName both
     * give false.
     */
    public static Boolean isWhatsAppInstalled(Context context) {
        return getInstalledVersion(context) != null;
    }

    /**
     * The installed versionName, or null when the package is absent.
     */
    public static String getInstalledVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.whatsapp", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
