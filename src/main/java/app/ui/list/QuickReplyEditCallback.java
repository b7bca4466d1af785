/*
 * Receives the reply saved from the edit dialog and puts it back into the adapter's displayed
 * list.
 */
package app.ui.list;

import com.teltezo.app.gbchat.statussaver.ui.P_QuickReplyActivity;

import app.quickreply.model.QuickReply;

class QuickReplyEditCallback implements P_QuickReplyActivity.OnReplyAddedListener {
    final QuickReplyClickListener clickListener;

    QuickReplyEditCallback(QuickReplyClickListener quickReplyClickListener) {
        this.clickListener = quickReplyClickListener;
    }

    @Override
    public void onReplyAdded(QuickReply quickReply) {
        // The reply is replaced in place at the position captured at bind time, and then every row
        // is redrawn.
        this.clickListener.adapter.replies.set(this.clickListener.position, quickReply);
        this.clickListener.adapter.notifyDataSetChanged();
    }
}
