/*
 * Runs a dialog for creating or editing a quick reply of a phone number with country code, a
 * contact name and a message. newInstance puts the suggested reply into the arguments and the
 * listener into a static field. onCreateView fills the fields from a suggestion that has both
 * number and message, and treats the dialog as an edit. The contact button checks READ_CONTACTS on
 * API 23+, asks for it when missing, and opens the contact picker, whose result fills the number
 * and name. Save requires a message, writes through QuickReplyDao by update or insert, notifies
 * the listener and dismisses.
 */
package app.quickreply.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.hbb20.CountryCodePicker;
import app.quickreply.model.QuickReply;
import app.quickreply.util.ExtraKey;
import app.quickreply.util.PrefUtils;
import app.quickreply.util.QuickReplyDao;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.ui.P_QuickReplyActivity.OnReplyAddedListener;

public class SaveQuickReplyFragment extends DialogFragment {

    /**
     * Takes the number without its country code; once registered with countryCodePicker in
     * onCreateView, its digits are part of getFullNumber().
     */
    EditText phoneEdit;

    CountryCodePicker countryCodePicker;

    EditText contactNameEdit;
    /**
     * Assigned in onCreateDialog and reassigned from getDialog() in onStart; the save and cancel
     * buttons dismiss through it.
     */
    Dialog dialog;

    /**
     * Set in onAttach and used as the context for QuickReplyDao, the toasts and the stored country
     * code.
     */
    public Activity activity;

    /**
     * Set in onCreateView when the suggestion has a phone number and a message; save then calls
     * update instead of insert.
     */
    boolean hasExistingReply = false;
    /**
     * Static, so newInstance replaces it for every instance, and the most recent caller's listener
     * is the one notified on save.
     */
    static OnReplyAddedListener listener;
    /**
     * Only the first entry is checked and matched in the permission callbacks.
     */
    public String[] permissions = {"android.permission.READ_CONTACTS"};

    /**
     * Repeats the width and background from onCreateDialog on the dialog getDialog() returns; with
     * no dialog the step is skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.dialog = getDialog();
        if (this.dialog != null) {
            // The transparent background lets the layout's own background show instead of the
            // default window frame.
            this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog without a title bar; DialogFragment uses the view from onCreateView as
        // its content.
        this.dialog = new Dialog(getContext());
        // The feature has to be requested before any content is set on the window.
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this.dialog;
    }

    /**
     * suggestion may be null, in which case onCreateView starts an empty QuickReply that save
     * inserts. The key is the enum constant's name().
     */
    public static SaveQuickReplyFragment newInstance(OnReplyAddedListener onReplyAddedListener, QuickReply suggestion) {
        Bundle args = new Bundle();
        listener = onReplyAddedListener;
        args.putParcelable(ExtraKey.QUICK_REPLY.name(), suggestion);
        SaveQuickReplyFragment fragment = new SaveQuickReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called with code 725 from the contact button and from the Retry button of the denial alert.
     */
    public void requestContactsPermission(String[] permissionsToRequest, int requestCode) {
        // A result other than PERMISSION_GRANTED leads to a request. Only the first entry of
        // the array is checked.
        boolean notGranted = ContextCompat.checkSelfPermission(getContext(), permissionsToRequest[0]) != PackageManager.PERMISSION_GRANTED;
        if (notGranted) {
            requestPermissions(permissionsToRequest, requestCode);
        } else {
            pickContact();
        }
    }

    /**
     * Launches the system contact picker; onActivityResult matches 1345 to read the chosen
     * contact.
     */
    public void pickContact() {
        Intent i = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, 1345);
    }

    /**
     * Code 1 with result 100 and data saves the "code" extra as the country code preference, then
     * reaches the switch, which ignores it. Code 12 returns at once, and only 1345 with RESULT_OK
     * reads a contact.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1){
            if(data != null){
                if(resultCode == 100){
                    PrefUtils.saveString(activity,ExtraKey.COUNTRY_CODE.toString(), data.getStringExtra("code"));
                }
            }
        }else if(requestCode == 12){
            return;
        }

        switch (requestCode) {
            case 1345:
                // A cancelled pick leaves the fields as they were.
                if (resultCode == Activity.RESULT_OK) {
                    // The returned URI points at the picked contact, so the first row gives its
                    // _id for the phone lookup.
                    Cursor cursor = getActivity().managedQuery(data.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        // A value other than "1" means no stored number and returns, leaving the
                        // fields unchanged.
                        if (cursor.getString(cursor.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                            // Only the first phone row is read, so for a contact with several
                            // numbers the field gets whichever the provider returns first.
                            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
                            phones.moveToFirst();
                            // data1 is the number column of phone data rows; the name comes from
                            // the same row.
                            String phnumber = phones.getString(phones.getColumnIndex("data1"));
                            String name = phones.getString(phones.getColumnIndex("display_name"));
                            phones.close();
                            if (!TextUtils.isEmpty(phnumber)) {
                                // The picker's getFullNumber() is removed only where it leads the
                                // number, because save prepends that value again. A number without
                                // it is kept whole.
                                this.phoneEdit.setText(phnumber.replaceFirst("^" + this.countryCodePicker.getFullNumber(), ""));
                            }
                            if (!TextUtils.isEmpty(name)) {
                                this.contactNameEdit.setText(name);
                                return;
                            }


                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QuickReply suggestion;
        View view = inflater.inflate(R.layout.p_fragment_dailog_save, container, false);
        this.phoneEdit = (EditText) view.findViewById(R.id.hashTagEditText);
        this.contactNameEdit = (EditText) view.findViewById(R.id.contactnameEditText);
        EditText messageEdit = (EditText) view.findViewById(R.id.messageEditText);
        // READ_CONTACTS is a runtime permission from API 23, so it is checked there; earlier
        // versions grant it at install and go straight to the picker.
        view.findViewById(R.id.pick_contact_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SaveQuickReplyFragment.this.requestContactsPermission(SaveQuickReplyFragment.this.permissions, 725);
                } else {
                    SaveQuickReplyFragment.this.pickContact();
                }
            }
        });
        messageEdit.requestFocus();
        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.country_code_text_view);
        // Must come before the suggestion's number is stripped and before save, because
        // getFullNumber() combines the selected code with this field.
        countryCodePicker.registerCarrierNumberEditText(this.phoneEdit);

        suggestion = (QuickReply) getArguments().getParcelable(ExtraKey.QUICK_REPLY.name());

        // A suggestion lacking a phone number or message is treated as new; a null contact name
        // leaves that field empty.
        if (!(suggestion == null || suggestion.getPhoneNumber() == null || suggestion.getMessage() == null)) {
            this.hasExistingReply = true;
            // For example, a stored "441234" with getFullNumber() at "44" shows "1234", and save
            // joins "44" and "1234" back into "441234".
            this.phoneEdit.setText(suggestion.getPhoneNumber().replaceFirst("^" + this.countryCodePicker.getFullNumber(), ""));
            messageEdit.setText(suggestion.getMessage());
            this.contactNameEdit.setText(suggestion.getContactName());
        } else {
            suggestion = new QuickReply();
        }

        // The same object is filled in place on save and handed to the DAO and the listener.
        final QuickReply finalSuggestion = suggestion;
        ((LinearLayout) view.findViewById(R.id.save_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                QuickReplyDao qrdao = new QuickReplyDao(activity);
                // Only the message must be non-empty; phone and name are saved as typed.
                if (TextUtils.isEmpty(messageEdit.getText().toString())) {
                    Toast.makeText(SaveQuickReplyFragment.this.activity, "Message is Empty", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(SaveQuickReplyFragment.this.activity, "Saved!", Toast.LENGTH_SHORT).show();
                    // getFullNumber() is the picker's country code followed by the digits typed in
                    // phoneEdit, which the picker has registered.
                    finalSuggestion.setPhoneNumber(SaveQuickReplyFragment.this.countryCodePicker.getFullNumber());
                    finalSuggestion.setMessage(messageEdit.getText().toString());
                    finalSuggestion.setContactName(SaveQuickReplyFragment.this.contactNameEdit.getText().toString());
                    if (hasExistingReply) {
                        qrdao.update(finalSuggestion);

                    } else {
                        qrdao.insert(finalSuggestion);

                    }
                    // Relies on newInstance having set the static listener.
                    listener.onReplyAdded(finalSuggestion);
                    dialog.dismiss();
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving or notifying the listener.
                SaveQuickReplyFragment.this.dialog.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 725 matches requestContactsPermission.
        if (requestCode == 725 && permissions[0].equals("android.permission.READ_CONTACTS")) {
            // Granted opens the picker; otherwise a non-cancelable alert offers Retry, which asks
            // again, and a negative button that dismisses the alert.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("The app needs these permissions to work, Exit?");
                builder.setTitle("Permission Denied");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestContactsPermission(SaveQuickReplyFragment.this.permissions, 725);
                    }
                });
                builder.setNegativeButton("Exit App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.show();
            }
        }
    }
}
