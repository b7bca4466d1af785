package app.quickreply.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.teltezo.app.gbchat.statussaver.R;

/**
 * Copy, send and share actions of the quick reply list. Every caller passes false for the
 * boolean, which picks nothing here: sends go to WhatsApp, shares through a chooser.
 */
public class QuickReplyUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
    }

    /** Opens the chat with the number (country code and digits) with the message typed in. */
    public static void sendToNumber(Context context, String number, String message, boolean business) {
        // The message is URL-encoded but the number is not, so the number must hold only
        // characters legal in a query, such as digits.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text=" + Uri.encode(message)));
        // Limited to the WhatsApp package, so when it is not installed startActivity throws and
        // the toast shows instead of a browser opening.
        intent.setPackage("com.whatsapp");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context context, String text, boolean business) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists every app that takes text/plain. The business flag is not read.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
