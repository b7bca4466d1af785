/*
 * Tests the quick-reply screen and the country-code picker under Robolectric. Replies stored
 * through QuickReplyDao appear after ten fixed rows in the screen's RecyclerView, and each row's
 * buttons copy, send or open SaveQuickReplyFragment. That dialog both adds and edits replies
 * through the same DAO, so the tests check the database as well as the list. The nested Contacts
 * provider, registered under the contacts authority, answers the lookups made after a contact is
 * picked. Robolectric's recorded intents, permission requests and activity results drive the pick
 * and country flows.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltezo.app.gbchat.statussaver.R;

import app.quickreply.dialog.SaveQuickReplyFragment;
import app.quickreply.model.QuickReply;
import app.quickreply.util.QuickReplyDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Quick replies (list, copy, send, add, edit, contact pick) and the country code screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    /** Stands in for the contacts provider: contact 7 with one phone row. */
    public static class Contacts extends ContentProvider {
        /**
         * Picks the result by the first path segment: a URI under contacts gets one contact row
         * with id 7 and has_phone_number 1, and any other URI gets one phone row with data1 and
         * display_name. Projection, selection and sort arguments are ignored, so only these
         * columns exist whatever the screen asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                contact.addRow(new Object[]{"7", "1"});
                return contact;
            }
            MatrixCursor phone = new MatrixCursor(new String[]{"data1", "display_name"});
            phone.addRow(new Object[]{"5559134567", "Ann Lee"});
            return phone;
        }

        /**
         * The remaining provider methods do nothing: creation reports success, and inserts,
         * deletes and updates change no data.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds an unsaved reply with a fixed contact name; it is stored only when a test passes it
     * to QuickReplyDao.insert.
     */
    private static QuickReply reply(String message, String number) {
        QuickReply reply = new QuickReply();
        reply.setMessage(message);
        reply.setPhoneNumber(number);
        reply.setContactName("Bob");
        return reply;
    }

    /**
     * RecyclerView binds view holders only during layout, so the list is measured and laid out at
     * 480 by 20000 pixels, tall enough for every row these tests use. For a row that was not laid
     * out, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper lets the pending fragment transaction commit, so that the lookup by
     * the "Dialog Fragment" tag can find the dialog.
     */
    private static SaveQuickReplyFragment openDialog(P_QuickReplyActivity screen, View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        return (SaveQuickReplyFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
    }

    @Test
    public void listShowsBuiltInRepliesThenStoredOnesAndCopies() {
        // The reply is stored before the activity starts so that the first load of the list
        // includes it.
        new QuickReplyDao(RuntimeEnvironment.getApplication()).insert(reply("Call me", "919876543210"));
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // That is ten built-in rows plus the one stored reply.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Hi, How are you?", text(row(list, 0), R.id.textView));
        // A stored row reads as its message, then " To: ", then its contact name.
        assertEquals("Call me To: Bob", text(row(list, 10), R.id.textView));

        // The row is fetched again because each call to row lays the list out again.
        row(list, 0).findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi, How are you?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendGoesToTheNumberOnWhatsAppOnlyAboveEightDigits() {
        // The two stored replies carry numbers of 12 and 8 digits; they land at indexes 10 and 11.
        new QuickReplyDao(RuntimeEnvironment.getApplication()).insert(reply("Call me", "919876543210"));
        new QuickReplyDao(RuntimeEnvironment.getApplication()).insert(reply("Hello", "12345678"));
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // The 12-digit number becomes a VIEW intent for the WhatsApp package, and the space in the
        // message is encoded as %20.
        row(list, 10).findViewById(R.id.share_button).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=Call%20me", send.getDataString());

        // The 8-digit number is not used as a target; the text goes out through a chooser instead.
        row(list, 11).findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Hello", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addRefusesEmptyMessageAndKeepsSavedReplyForNextVisit() {
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        View dialog = openDialog(screen, screen.findViewById(R.id.create_floatingactionbutton)).getView();
        // Saving with an empty message shows a toast and stores nothing.
        dialog.findViewById(R.id.save_button).performClick();
        assertEquals("Message is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(new QuickReplyDao(screen).getQuickReplies().isEmpty());

        ((EditText) dialog.findViewById(R.id.messageEditText)).setText("On my way");
        ((EditText) dialog.findViewById(R.id.hashTagEditText)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.contactnameEditText)).setText("Sam");
        dialog.findViewById(R.id.save_button).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        String number = new QuickReplyDao(screen).getQuickReplies().get(0).getPhoneNumber();
        // The assertion asks for one to three leading digits before the ten typed ones, so it
        // passes whatever country code the dialog adds in front.
        assertTrue(number, number.matches("\\d{1,3}9876543210"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The open list shows the new reply at index 10 without the screen being restarted.
        assertEquals("On my way To: Sam", text(row(list, 10), R.id.textView));

        // A second, new activity reads the reply back from the DAO, which shows that it was stored
        // and not only kept on screen.
        P_QuickReplyActivity next = Robolectric.setupActivity(P_QuickReplyActivity.class);
        RecyclerView nextList = next.findViewById(R.id.recycler_view);
        assertEquals(11, nextList.getAdapter().getItemCount());
        assertEquals("On my way To: Sam", text(row(nextList, 10), R.id.textView));
    }

    @Test
    public void editRewritesTheSameRowWithoutDuplicate() {
        new QuickReplyDao(RuntimeEnvironment.getApplication()).insert(reply("Call me", "919891912345"));
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The edit icon opens the same dialog, already filled with the stored reply.
        View dialog = openDialog(screen, row(list, 10).findViewById(R.id.edit_quick_image_view)).getView();
        assertEquals("Call me", text(dialog, R.id.messageEditText));
        assertEquals("Bob", text(dialog, R.id.contactnameEditText));

        ((EditText) dialog.findViewById(R.id.messageEditText)).setText("Call me later");
        // Saving an edit updates the existing row: there is still one stored reply and 11 rows,
        // and the number is unchanged.
        dialog.findViewById(R.id.save_button).performClick();
        List<QuickReply> stored = new QuickReplyDao(screen).getQuickReplies();
        assertEquals(1, stored.size());
        assertEquals("Call me later", stored.get(0).getMessage());
        assertEquals("919891912345", stored.get(0).getPhoneNumber());
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Call me later To: Bob", text(row(list, 10), R.id.textView));
    }

    @Test
    public void pickedContactFillsNumberAndName() {
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        // The permission is granted first, so the pick starts directly without a request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Content resolver queries for ContactsContract.AUTHORITY now reach the stub provider
        // above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View dialog = openDialog(screen, screen.findViewById(R.id.create_floatingactionbutton)).getView();
        dialog.findViewById(R.id.pick_contact_image_view).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A result code of -1 is RESULT_OK. The picked URI ends in contacts/7, so the stub answers
        // with the contact row first and the phone row next.
        shadowOf(screen).receiveResult(pick, -1, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Spaces are removed before comparing, so the check holds whether or not the field formats
        // the number.
        assertEquals("5559134567", text(dialog, R.id.hashTagEditText).replace(" ", ""));
        assertEquals("Ann Lee", text(dialog, R.id.contactnameEditText));
    }

    @Test
    public void contactsDenialOffersRetryAndExit() {
        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        View dialog = openDialog(screen, screen.findViewById(R.id.create_floatingactionbutton)).getView();
        dialog.findViewById(R.id.pick_contact_image_view).performClick();
        // Without the grant, a pick first asks for READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent; answering it with these
        // name and result extras delivers a denial to the screen.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));

        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit App", denied.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button retries, so a second request with the same action is recorded.
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ask.getAction(), shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void countryRowReturnsCode100AndDialogStoresIt() {
        P_CountryCodeSelectionActivity countries = Robolectric.setupActivity(P_CountryCodeSelectionActivity.class);
        RecyclerView list = countries.findViewById(R.id.recyclerview);
        // The picker lists 30 countries; row 9 is India.
        assertEquals(30, list.getAdapter().getItemCount());
        View india = row(list, 9);
        assertEquals("India", text(india, R.id.titletextView));
        india.performClick();
        // The picker ends with result code 100, not RESULT_OK, and puts the dialing code in the
        // "code" extra.
        assertEquals(100, shadowOf(countries).getResultCode());
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("+91", result.getStringExtra("code"));
        assertTrue(countries.isFinishing());

        P_QuickReplyActivity screen = Robolectric.setupActivity(P_QuickReplyActivity.class);
        SaveQuickReplyFragment dialog = openDialog(screen, screen.findViewById(R.id.create_floatingactionbutton));
        // With result code 0 the code is ignored, so no COUNTRY_CODE preference is written.
        dialog.onActivityResult(1, 0, new Intent().putExtra("code", "+54"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(screen).getString("COUNTRY_CODE", null));
        // With code 100 the "+91" from the picker's own result is stored under COUNTRY_CODE in the
        // default shared preferences.
        dialog.onActivityResult(1, 100, result);
        assertEquals("+91", PreferenceManager.getDefaultSharedPreferences(screen).getString("COUNTRY_CODE", null));
    }
}
