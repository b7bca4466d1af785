/*
 * Tests the tools that build text and pass it to WhatsApp: direct chat, profile search, the text
 * repeater, text-to-emoji art, and blank and typed messages. Each test types into fields, clicks
 * by view id and checks the latest toast or the next started intent. WhatsApp counts as installed
 * only after installWhatsApp registers the package with the shadow PackageManager, so tests that
 * skip that call reach the not-installed branches.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Registers a package named com.whatsapp with a version name, so package lookups for it
     * succeed in the current test.
     */
    static void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.versionName = "2.23.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text a chooser hands to WhatsApp. */
    private static String sharedToWhatsApp(Activity activity) {
        // The chooser wraps the real send intent, which must target the WhatsApp package.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void directChatOpensSendLinkInWhatsAppAndBackSetsAdFlag() {
        installWhatsApp();
        P_DirectChatActivity activity = Robolectric.setupActivity(P_DirectChatActivity.class);
        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForPhoneCode(91);
        type(activity, R.id.etNum, "9876543210");
        type(activity, R.id.edt_input, "hi & bye");
        click(activity, R.id.btn_Chat);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The message is encoded, with spaces as %20 and the ampersand as %26, so the ampersand
        // does not split the query string.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hi%20%26%20bye", intent.getDataString());
        assertEquals("com.whatsapp", intent.getPackage());

        // The flag is reset just before the click so the assertion below shows that back set it.
        P_ThirdSplashActivity.showAdFlag = "0";
        click(activity, R.id.back);
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directChatAsksForBothInputsAndOffersInstallWithoutWhatsApp() {
        P_DirectChatActivity activity = Robolectric.setupActivity(P_DirectChatActivity.class);
        // The number is checked before the message, so each missing field has its own toast.
        click(activity, R.id.btn_Chat);
        assertEquals("Please Enter number", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etNum, "9876543210");
        click(activity, R.id.btn_Chat);
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_input, "hi");
        // Without WhatsApp installed, a dialog offers to install it instead of starting a chat.
        click(activity, R.id.btn_Chat);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The install button opens the store listing and closes the dialog.
        dialog.findViewById(R.id.inst).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", next(activity).getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void searchProfileOpensSendLinkForTheFullNumber() {
        P_SearchProfileActivity activity = Robolectric.setupActivity(P_SearchProfileActivity.class);
        click(activity, R.id.btn_Chat);
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        // A missing number starts no intent at all.
        assertNull(next(activity));

        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForPhoneCode(91);
        type(activity, R.id.etNum, "9876543210");
        click(activity, R.id.btn_Chat);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Profile search sends only the full number, with no text parameter.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", intent.getDataString());
    }

    @Test
    public void textRepeaterGeneratesCopiesAndShares() {
        installWhatsApp();
        P_TextReapeaterActivity activity = Robolectric.setupActivity(P_TextReapeaterActivity.class);
        type(activity, R.id.editText_data, "hi");
        type(activity, R.id.editText_limit, "3");
        // A count of 3 gives three copies joined by spaces, with no trailing separator.
        click(activity, R.id.button_generate);
        assertEquals("hi hi hi", text(activity, R.id.textView));
        ((CheckBox) activity.findViewById(R.id.newLine)).setChecked(true);
        click(activity, R.id.button_generate);
        assertEquals("hi\nhi\nhi", text(activity, R.id.textView));

        click(activity, R.id.button_copy);
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals("hi\nhi\nhi", clipboard.getText().toString());
        click(activity, R.id.button_share);
        assertEquals("hi\nhi\nhi", sharedToWhatsApp(activity));

        // Reset clears the input, the count and the output, and unchecks newLine.
        click(activity, R.id.button_reset);
        assertEquals("", text(activity, R.id.editText_data) + text(activity, R.id.editText_limit) + text(activity, R.id.textView));
        assertTrue(!((CheckBox) activity.findViewById(R.id.newLine)).isChecked());
    }

    @Test
    public void textRepeaterNeedsANumericCountAndWhatsAppToShare() {
        P_TextReapeaterActivity activity = Robolectric.setupActivity(P_TextReapeaterActivity.class);
        type(activity, R.id.editText_data, "hi");
        // Both an empty count and a non-numeric one are refused with the same toast.
        for (String count : new String[]{"", "two"}) {
            // The toasts are reset on each pass, so a pass that shows no toast of its own fails
            // instead of reading the previous one.
            ShadowToast.reset();
            type(activity, R.id.editText_limit, count);
            click(activity, R.id.button_generate);
            assertEquals("Please Enter All Requirement", ShadowToast.getTextOfLatestToast());
        }
        click(activity, R.id.button_share);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        // A share without WhatsApp starts no intent.
        assertNull(next(activity));
    }

    /**
     * Reads the whole asset, since the "\A" delimiter makes Scanner return the stream as one
     * token, and puts the emoji in place of every '*'.
     */
    private static String art(String asset, String emoji) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("*", emoji);
        }
    }

    @Test
    public void textToEmojiDrawsEachCharacterWithThePickedEmoji() throws Exception {
        installWhatsApp();
        P_TextToEmojiActivity activity = Robolectric.setupActivity(P_TextToEmojiActivity.class);
        // The emoji is typed into pickemo and confirmed with setEmo; pickedemo then shows it.
        type(activity, R.id.pickemo, "\uD83D\uDD25");
        click(activity, R.id.setEmo);
        assertEquals("\uD83D\uDD25", text(activity, R.id.pickedemo));

        type(activity, R.id.inputEditText, "Hello 42?:h");
        click(activity, R.id.Art);
        String fire = "\uD83D\uDD25";
        // A space has no template, so it gives an empty block.
        StringBuilder expected = new StringBuilder("\n");
        // The eleven characters give ten blocks: each letter, digit and '?' has its own template,
        // the space gives an empty block, and ':' followed by 'h' selects a single template,
        // emoh.txt, for the pair.
        for (String asset : new String[] {"H.txt", "smle.txt", "smll.txt", "smll.txt", "smlo.txt", null, "4.txt", "2.txt",
                "ques.txt", "emoh.txt"}) {
            expected.append(asset == null ? "" : art(asset, fire)).append("\n\n");
        }
        assertEquals(expected.toString(), text(activity, R.id.text_TV));
        // A ':' that ends the text names no asset, so it gives an empty block.
        type(activity, R.id.inputEditText, "A:");
        click(activity, R.id.Art);
        // "A:" gives the A block followed by an empty block: a newline, then the art, then two
        // newlines, nothing, and two more newlines.
        assertEquals("\n" + art("A.txt", fire) + "\n\n\n\n", text(activity, R.id.text_TV));

        // Copy and share both use the text currently shown in text_TV.
        click(activity, R.id.Copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals(text(activity, R.id.text_TV), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.shareastxt);
        assertEquals(text(activity, R.id.text_TV), sharedToWhatsApp(activity));

        // Reset clears the output, the input and the emoji field.
        click(activity, R.id.button_reset);
        assertEquals("", text(activity, R.id.text_TV) + text(activity, R.id.inputEditText) + text(activity, R.id.pickemo));
    }

    @Test
    public void textToEmojiRefusesEmptyInputPlainEmojiAndEmptyOutput() {
        P_TextToEmojiActivity activity = Robolectric.setupActivity(P_TextToEmojiActivity.class);
        // The picked value is kept here so the test can show that a refused emoji does not change
        // it.
        String picked = text(activity, R.id.pickedemo);
        type(activity, R.id.pickemo, "abc");
        click(activity, R.id.setEmo);
        assertEquals("Please choose a emoji", ShadowToast.getTextOfLatestToast());
        assertEquals(picked, text(activity, R.id.pickedemo));

        click(activity, R.id.Art);
        assertEquals("Please input some text", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Copy and share before any conversion give the same toast, and the reset ensures each
        // assertion sees a toast of its own.
        click(activity, R.id.Copy);
        assertEquals("First convert something", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(activity, R.id.shareastxt);
        assertEquals("First convert something", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void blankMessageSendsInvisibleCharactersOnWhatsApp() {
        P_BlankMessActivity activity = Robolectric.setupActivity(P_BlankMessActivity.class);
        click(activity, R.id.button_send);
        // An empty count is refused before any check for WhatsApp.
        assertEquals("Please Enter All Requirement", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.editText_limit, "3");
        click(activity, R.id.button_send);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        installWhatsApp();
        click(activity, R.id.button_send);
        // A count of 3 produces three copies of one character, sent through the chooser to
        // WhatsApp.
        assertEquals("\u2800\u2800\u2800", sharedToWhatsApp(activity));
    }

    @Test
    public void messageSendsTheTypedTextOnWhatsApp() {
        P_MessActivity activity = Robolectric.setupActivity(P_MessActivity.class);
        click(activity, R.id.button_send);
        // An empty message is refused before any check for WhatsApp.
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_input, "hello");
        click(activity, R.id.button_send);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        installWhatsApp();
        click(activity, R.id.button_send);
        assertEquals("hello", sharedToWhatsApp(activity));
    }
}
