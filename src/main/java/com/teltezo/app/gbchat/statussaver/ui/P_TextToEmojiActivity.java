/*
 * Turns typed text into large letter art drawn with an emoji. For each character, the Art handler
 * loads a text template from the app's assets. It replaces every '*' in that template with the
 * emoji shown in pickedEmojiView and appends the result to the output box. The set-emoji handler
 * checks and stores that emoji, while copy and share read the finished output back from the box.
 * The conversion loop keeps its state in the fields charIndex, skipNext and convertedText and
 * updates them as it goes.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import java.io.IOException;
import java.io.InputStream;

public class P_TextToEmojiActivity extends AppCompatActivity {
    /**
     * Position counter for the conversion loop: it is raised before each character is handled, so
     * inside the loop it equals the index of the next character.
     */
    public int charIndex;
    public EditText emojiEditText;
    public String sourceText;
    /**
     * Template text for the current character with the emoji filled in. It is reset to "" for each
     * character, so after a conversion it holds the template of the last step, or "" when that
     * step failed or was skipped.
     */
    public String convertedText;
    public EditText outputEditText;
    public EditText sourceEditText;

    /**
     * Set by the ':' branch so that the character after the ':' is used as the asset name instead
     * of being drawn itself; the next iteration clears it.
     */
    public boolean skipNext;
    public TextView pickedEmojiView;
    private ImageView copyButton;
    private LinearLayout artButton, emojiSetButton, shareButton;

    /**
     * When nothing has focus, getCurrentFocus() returns null and the exception that follows is
     * swallowed, so the call then does nothing.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * After the normal back handling, sets the static showAdFlag on P_ThirdSplashActivity to "1";
     * the back icon in the layout also ends up here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    /**
     * The emoji already chosen in pickedEmojiView is kept, so the next conversion still uses it.
     */
    public void onClickR(View v) {
        outputEditText.setText("");
        sourceEditText.setText("");
        emojiEditText.setText("");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_activity_texttoemoji);

        AdManager adManager = AdManager.getInstance(this);
        // Both listener callbacks are empty, so loading or failing to load the ad changes nothing
        // else on this screen.
        adManager.showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.adUnitId , AdManager.adSlotId);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.artButton = (LinearLayout) findViewById(R.id.Art);
        this.outputEditText = (EditText) findViewById(R.id.text_TV);
        this.sourceEditText = (EditText) findViewById(R.id.inputEditText);
        this.emojiEditText = (EditText) findViewById(R.id.pickemo);
        this.pickedEmojiView = (TextView) findViewById(R.id.pickedemo);
        this.emojiSetButton = (LinearLayout) findViewById(R.id.setEmo);
        this.copyButton = (ImageView) findViewById(R.id.Copy);
        this.shareButton = (LinearLayout) findViewById(R.id.shareastxt);


        // Each new screen starts with no pending skip, so the first character is always converted.
        this.skipNext = false;

        this.artButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                P_TextToEmojiActivity.this.charIndex = 0;
                P_TextToEmojiActivity.this.sourceText = P_TextToEmojiActivity.this.sourceEditText.getText().toString();
                if (P_TextToEmojiActivity.this.sourceText.isEmpty()) {
                    // On empty input the output is left untouched.
                    Toast.makeText(P_TextToEmojiActivity.this.getApplicationContext(), "Please input some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replaces any earlier output with one line break; each character then adds its
                // own block followed by "\n\n".
                P_TextToEmojiActivity.this.outputEditText.setText("\n");
                char[] chars = P_TextToEmojiActivity.this.sourceText.toCharArray();
                for (char ch : chars) {
                    P_TextToEmojiActivity activity = P_TextToEmojiActivity.this;
                    activity.charIndex++;
                    // Cleared for each character, so a template that fails to load adds only the
                    // "\n\n" separator for that character.
                    activity.convertedText = "";
                    if (P_TextToEmojiActivity.this.skipNext) {
                        P_TextToEmojiActivity.this.skipNext = false;
                    } else {
                        if (ch == '?') {
                            try {
                                // Reads the whole asset in one read call sized by available(),
                                // then decodes it with the platform default charset; the other
                                // branches load their assets the same way.
                                InputStream input = P_TextToEmojiActivity.this.getAssets().open("ques.txt");
                                byte[] data = new byte[input.available()];
                                input.read(data);
                                input.close();
                                // Every '*' in the template becomes the picked emoji text, taken
                                // literally, which may be more than one char long.
                                P_TextToEmojiActivity.this.convertedText = new String(data).replace("*", P_TextToEmojiActivity.this.pickedEmojiView.getText().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            EditText editText = P_TextToEmojiActivity.this.outputEditText;
                            StringBuilder sb = new StringBuilder();
                            sb.append(P_TextToEmojiActivity.this.convertedText);
                            sb.append("\n\n");
                            editText.append(sb.toString());
                        } else if (ch == ':' && P_TextToEmojiActivity.this.charIndex < chars.length) {
                            // ':' picks the "emo" asset named by the following character, which is then skipped.
                            // A ':' that ends the text has no such character and goes to the last branch.
                            try {
                                // Example: for "a:b", charIndex is already 2 at the ':', so
                                // chars[2] is 'b' and the asset opened is "emob.txt"; skipNext
                                // then makes the loop pass over 'b'.
                                InputStream input2 = P_TextToEmojiActivity.this.getAssets().open("emo" + chars[P_TextToEmojiActivity.this.charIndex] + ".txt");
                                byte[] data2 = new byte[input2.available()];
                                input2.read(data2);
                                input2.close();
                                P_TextToEmojiActivity.this.convertedText = new String(data2).replace("*", P_TextToEmojiActivity.this.pickedEmojiView.getText().toString());
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            P_TextToEmojiActivity.this.outputEditText.append(P_TextToEmojiActivity.this.convertedText + "\n\n");
                            P_TextToEmojiActivity.this.convertedText = "";
                            P_TextToEmojiActivity.this.skipNext = true;
                        } else if (ch == (ch & '_') || Character.isDigit(ch)) {
                            // upper-case letters and digits use "<char>.txt"
                            try {
                                // This branch is reached when ch has no bits outside the mask '_'
                                // (0x5F). 'A' is 0x41 and 0x41 & 0x5F = 0x41, so it matches; 'a'
                                // is 0x61 and 0x61 & 0x5F = 0x41, which differs, so it goes to the
                                // sml branch. Digits carry bit 0x20 ('0' is 0x30), so they get
                                // here only through isDigit. '@' and '[' also pass the mask.
                                InputStream input3 = P_TextToEmojiActivity.this.getAssets().open(ch + ".txt");
                                byte[] data3 = new byte[input3.available()];
                                input3.read(data3);
                                input3.close();
                                P_TextToEmojiActivity.this.convertedText = new String(data3).replace("*", P_TextToEmojiActivity.this.pickedEmojiView.getText().toString());
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                            EditText editText2 = P_TextToEmojiActivity.this.outputEditText;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(P_TextToEmojiActivity.this.convertedText);
                            sb2.append("\n\n");
                            editText2.append(sb2.toString());
                        } else {
                            // everything else (e.g. lower-case letters) uses "sml<char>.txt"
                            try {
                                // Space, a ':' at the end of the text, and other characters that
                                // fail the mask end up here. If no matching asset exists, the
                                // IOException leaves convertedText empty for that character.
                                InputStream input4 = P_TextToEmojiActivity.this.getAssets().open("sml" + ch + ".txt");
                                byte[] data4 = new byte[input4.available()];
                                input4.read(data4);
                                input4.close();
                                P_TextToEmojiActivity.this.convertedText = new String(data4).replace("*", P_TextToEmojiActivity.this.pickedEmojiView.getText().toString());
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                            EditText editText3 = P_TextToEmojiActivity.this.outputEditText;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(P_TextToEmojiActivity.this.convertedText);
                            sb3.append("\n\n");
                            editText3.append(sb3.toString());
                        }
                    }
                }
                // Runs after all characters are appended; the empty-input path returns earlier and
                // leaves the keyboard open.
                P_TextToEmojiActivity.this.hideKeyboard();
            }
        });

        this.emojiSetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String emo = P_TextToEmojiActivity.this.emojiEditText.getText().toString();
                // The regex matches only when every character is ASCII, so "ab" is rejected and
                // "a😀" is accepted, because the emoji's chars lie above 0x7F.
                if (emo.isEmpty() || emo.matches("[\\x00-\\x7F]+")) {
                    Toast.makeText(P_TextToEmojiActivity.this.getApplicationContext(), "Please choose a emoji", Toast.LENGTH_SHORT).show();
                } else {
                    P_TextToEmojiActivity.this.pickedEmojiView.setText(emo);
                }
                P_TextToEmojiActivity.this.hideKeyboard();
            }
        });

        this.copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After a conversion the box starts with "\n", so this check passes even when
                // every template failed to load.
                if (P_TextToEmojiActivity.this.outputEditText.getText().toString().isEmpty()) {
                    Toast.makeText(P_TextToEmojiActivity.this.getApplicationContext(), "First convert something", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((ClipboardManager) P_TextToEmojiActivity.this.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(P_TextToEmojiActivity.this.convertedText, P_TextToEmojiActivity.this.outputEditText.getText().toString()));
                Toast.makeText(P_TextToEmojiActivity.this.getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PackageManager pm = P_TextToEmojiActivity.this.getPackageManager();
                try {
                    if (P_TextToEmojiActivity.this.outputEditText.getText().toString().isEmpty()) {
                        Toast.makeText(P_TextToEmojiActivity.this.getApplicationContext(), "First convert something", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    // getPackageInfo throws NameNotFoundException when WhatsApp is absent, which
                    // jumps to the catch before anything is shared. Otherwise the send intent is
                    // limited to that package and shown through a chooser.
                    pm.getPackageInfo("com.whatsapp", 0);
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra("android.intent.extra.TEXT", P_TextToEmojiActivity.this.outputEditText.getText().toString());
                    P_TextToEmojiActivity.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(P_TextToEmojiActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
