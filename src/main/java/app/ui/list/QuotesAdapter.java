/*
 * Fills a list of quote cards from string maps, each card showing its 1-based number and the map's
 * "name" text. Each card has share, copy and direct-send buttons, and every button sends a local
 * broadcast with the action "custom.event.beststatus" after it acts. The constructor sets the
 * inflater and the static typeface that getView relies on.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuotesAdapter extends BaseAdapter {
    /**
     * This field is static, so every new adapter replaces the font for all instances.
     */
    static Typeface typeface;
    /**
     * Both this field and clipData are static and are overwritten on each copy tap, so they hold
     * only the last copied quote's clipboard and clip.
     */
    public static ClipboardManager clipboard;
    public static ClipData clipData;
    /**
     * Set to the tapped card's position just before the copy listener reads the quote.
     */
    int copyPosition;
    private ArrayList<HashMap<String, String>> quotes;

    /**
     * Set by the constructor from this adapter's activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Set by the share listener just before it reads the quote.
     */
    int sharePosition;

    @SuppressLint("WrongConstant")
    public QuotesAdapter(Activity activity, ArrayList<HashMap<String, String>> quotes) {
        this.activity = activity;
        this.quotes = quotes;
        inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "TCM_____.TTF");
    }

    public Activity activity;

    /**
     * After each button action, any receiver registered through LocalBroadcastManager for this
     * action in the same process is notified. The extra carries fixed text.
     */
    public void broadcastBestStatus() {
        Intent intent = new Intent("custom.event.beststatus");
        intent.putExtra("message_id", "This is my message!");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }

    public int getCount() {
        return this.quotes.size();
    }

    public String getQuote(int position) {
        // This throws if the map lacks "name", because toString runs on the lookup result.
        return this.quotes.get(position).get("name").toString();
    }

    public Object getItem(int position) {
        // The value is shifted by one, so position 0 shows "1" in the card's number field.
        return position + 1;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new card is inflated on every call and convertView is not reused, so each bind costs a
        // full inflation.
        View vi = inflater.inflate(R.layout.p_quotes_item_card, null);
        TextView text = (TextView) vi.findViewById(R.id.textView1);
        TextView text2 = (TextView) vi.findViewById(R.id.textView2);
        ((ImageView) vi.findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuotesAdapter.this.sharePosition = position;
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                // Reading the quote through the field just set gives the same result as reading it
                // by position.
                sharingIntent.putExtra("android.intent.extra.TEXT", QuotesAdapter.this.getQuote(QuotesAdapter.this.sharePosition));
                QuotesAdapter.this.activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                QuotesAdapter.this.broadcastBestStatus();
            }
        });
        ((ImageView) vi.findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuotesAdapter.this.copyPosition = position;
                QuotesAdapter.this.broadcastBestStatus();
                QuotesAdapter.clipboard = (ClipboardManager) QuotesAdapter.this.activity.getSystemService("clipboard");
                QuotesAdapter.clipData = ClipData.newPlainText("text", QuotesAdapter.this.getQuote(QuotesAdapter.this.copyPosition));
                QuotesAdapter.clipboard.setPrimaryClip(QuotesAdapter.clipData);
                Toast.makeText(QuotesAdapter.this.activity, "Text Copied", Toast.LENGTH_SHORT).show();
            }
        });
        ((ImageView) vi.findViewById(R.id.whatsapps)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent whatsapp = new Intent("android.intent.action.SEND");
                whatsapp.setType("text/plain");
                // This limits the send to one fixed package; if that package is not installed,
                // startActivity throws and the toast below is shown.
                whatsapp.setPackage("com.whatsapp");
                whatsapp.putExtra("android.intent.extra.TEXT", QuotesAdapter.this.getQuote(position));
                try {
                    QuotesAdapter.this.activity.startActivity(whatsapp);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(QuotesAdapter.this.activity, "Error: please try again.", Toast.LENGTH_SHORT).show();
                }
                // This runs whether or not the send succeeded.
                QuotesAdapter.this.broadcastBestStatus();
            }
        });
        text.setText(getItem(position).toString());
        text2.setText(getQuote(position));
        text2.setTypeface(typeface);
        text.setTypeface(typeface);
        return vi;
    }
}
