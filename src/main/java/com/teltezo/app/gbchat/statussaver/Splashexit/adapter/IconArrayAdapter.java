/*
 * Turns an array of DrawerItem entries into list rows. Each row shows the item's icon resource and
 * name in the layout passed to the constructor.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.model.DrawerItem;

public class IconArrayAdapter extends ArrayAdapter<DrawerItem> {
    /**
     * The same array passed to the superclass; positions index straight into it.
     */
    DrawerItem[] items = null;

    int layoutResource;

    Context context;

    public IconArrayAdapter(Context context, int layoutResource, DrawerItem[] items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, ignoring convertView. It casts the context to
        // Activity, so the adapter must be built with an Activity.
        View view = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResource, parent, false);
        ImageView imageView = view.findViewById(R.id.imageViewIcon);
        TextView textView = view.findViewById(R.id.textViewName);
        DrawerItem drawerItem = this.items[position];
        imageView.setImageResource(drawerItem.icon);
        textView.setText(drawerItem.name);
        return view;
    }
}
