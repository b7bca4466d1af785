/*
 * Opens the save dialog for one quick reply when its edit button is tapped. It hands the dialog a
 * callback that remembers this listener's adapter and position.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.quickreply.dialog.SaveQuickReplyFragment;
import app.quickreply.model.QuickReply;

class QuickReplyClickListener implements View.OnClickListener {
    final QuickReplyAdapter adapter;
    final int position;
    final QuickReply reply;

    QuickReplyClickListener(QuickReplyAdapter adapter, int position, QuickReply reply) {
        this.adapter = adapter;
        this.position = position;
        this.reply = reply;
    }

    public void onClick(View view) {
        QuickReplyEditCallback listener = new QuickReplyEditCallback(this);
        // The adapter's activity must be an AppCompatActivity for this cast to reach its fragment
        // manager.
        SaveQuickReplyFragment.newInstance(listener, this.reply).show(((AppCompatActivity) this.adapter.activity).getSupportFragmentManager(), "Dialog Fragment");
    }
}
