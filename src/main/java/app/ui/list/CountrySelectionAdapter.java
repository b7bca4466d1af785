/*
 * Lists country codes in a RecyclerView and returns the tapped one to the hosting activity.
 * refreshCountries takes the activity's loaded list and redraws. A tap puts that country's code in
 * the intent extra "code", sets result code 100 and finishes the activity.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quickreply.model.CountryCode;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.ui.P_CountryCodeSelectionActivity;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectionAdapter extends RecyclerView.Adapter<CountrySelectionAdapter.CountryViewHolder> {
    /**
     * This must be a P_CountryCodeSelectionActivity for the cast in refreshCountries to succeed;
     * it is also used to set the result and to finish.
     */
    public Activity activity;
    /**
     * Empty until refreshCountries takes the activity's list.
     */
    public List<CountryCode> countries = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder viewHolder, final int i) {
        List<CountryCode> list = this.countries;
        // For a null list or an index past its end, binding is skipped and the row keeps its
        // previous text.
        if (list != null && i < list.size()) {
            viewHolder.titleView.setText(this.countries.get(i).getName());
            viewHolder.subtitleView.setText(this.countries.get(i).getCode());
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        // The list is read again at tap time, so if refreshCountries replaced it
                        // in between, the code comes from that index in the new list.
                        intent.putExtra("code", CountrySelectionAdapter.this.countries.get(i).getCode());
                        CountrySelectionAdapter.this.activity.setResult(100, intent);
                        CountrySelectionAdapter.this.activity.finish();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against the parent without being attached, so the layout's
        // parameters apply and RecyclerView adds the view itself.
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_item_country_selection, viewGroup, false));
    }

    /** Shows the countries the P_CountryCodeSelectionActivity it was made for has loaded. */
    public void refreshCountries() {
        // This shares the activity's list object instead of copying it, so later changes to that
        // list appear on the next bind.
        this.countries = ((P_CountryCodeSelectionActivity) this.activity).countries;
        notifyDataSetChanged();
    }

    public CountrySelectionAdapter(Activity activity) {
        this.activity = activity;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitleView;
        public TextView titleView;
        public View rootView;

        public CountryViewHolder(View view) {
            super(view);
            this.subtitleView = (TextView) view.findViewById(R.id.subtitletextView);
            this.titleView = (TextView) view.findViewById(R.id.titletextView);
            this.rootView = view;
        }
    }

}
