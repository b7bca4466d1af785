package app.quickreply.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links and shows short messages from any context.
 */
public class LinkUtils {

    /**
     * Opens the url in whichever app handles it. The new-task flag lets a non-activity context
     * start it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app handles the url, and nothing here catches
        // it.
        context.startActivity(intent);
    }

    /**
     * Toast needs a thread with a Looper, such as the main thread.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
