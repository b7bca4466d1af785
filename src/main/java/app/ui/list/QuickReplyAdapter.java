/*
 * Shows saved quick replies, with copy, send and edit actions on each row. setReplies swaps in the
 * list to display and appends it to allReplies. onBindViewHolder builds the row text and wires
 * three listeners around the bound reply. The edit listener opens a dialog whose callback writes
 * the edited reply back into replies at the same position.
 */
package app.ui.list;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quickreply.model.QuickReply;
import app.quickreply.util.QuickReplyUtils;

import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.QuickReplyViewHolder> {
    public Activity activity;
    /**
     * Accumulates every list passed to setReplies, so calling it twice with the same list holds
     * each item twice.
     */
    List<QuickReply> allReplies = new ArrayList<>();
    /**
     * This is the displayed list; after setReplies it is the caller's own list object, and the
     * edit callback writes into it.
     */
    List<QuickReply> replies = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.replies.size();
    }

    @Override
    public void onBindViewHolder(QuickReplyViewHolder holder, final int position) {
        final QuickReply reply = this.replies.get(position);
        // A phone number longer than eight characters adds a grey "To:" label with the contact
        // name, or with the number when no name is set. For example, "12345678" adds nothing,
        // while "123456789" adds the label.
        Spanned message = Html.fromHtml(reply.getMessage() + "</strong>" + ((TextUtils.isEmpty(reply.getPhoneNumber()) || reply.getPhoneNumber().length() <= 8) ? "" : "<font color='#999999'> To: <strong>" + (TextUtils.isEmpty(reply.getContactName()) ? reply.getPhoneNumber() : reply.getContactName()) + "</strong></font>"));
        holder.textView.setText(message);

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyUtils.copyText(activity, reply.getMessage());
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same length rule as the label: numbers of eight characters or
                // fewer fall back to a plain text share.
                if (!TextUtils.isEmpty(reply.getPhoneNumber()) && reply.getPhoneNumber().length() > 8) {
                    QuickReplyUtils.sendToNumber(activity, reply.getPhoneNumber(), reply.getMessage(), false);
                } else {
                    QuickReplyUtils.shareText(activity, reply.getMessage(), false);
                }
            }
        });

        // The listener keeps this position, so the edited reply replaces the item at the row's
        // index from bind time.
        holder.editButton.setOnClickListener(
                new QuickReplyClickListener(this, position, reply));
    }

    public QuickReplyAdapter(Activity activity) {
        this.activity = activity;
    }

    public QuickReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_quick_reply, parent, false));
    }

    public void setReplies(List<QuickReply> list) {
        this.replies = list;
        this.allReplies.addAll(list);
        notifyDataSetChanged();
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        public ImageView copyButton;
        public ImageView editButton;
        public LinearLayout shareButton;
        public TextView textView;

        public QuickReplyViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.textView);
            this.copyButton = (ImageView) itemView.findViewById(R.id.copy_button);
            this.shareButton = (LinearLayout) itemView.findViewById(R.id.share_button);
            this.editButton = (ImageView) itemView.findViewById(R.id.edit_quick_image_view);
        }
    }
}
