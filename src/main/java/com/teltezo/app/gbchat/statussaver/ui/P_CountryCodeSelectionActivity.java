/*
 * Loads a country list from a bundled JSON asset and shows it in a vertical RecyclerView. onCreate
 * creates the CountrySelectionAdapter before calling loadCountryCodes, because loading ends by
 * calling refreshCountries on that adapter. readAssetJson returns the whole file as one string.
 * Each array entry then contributes its "dial_code" and "name" to the public countries list.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltezo.app.gbchat.statussaver.R;

import app.ui.list.CountrySelectionAdapter;
import app.quickreply.model.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P_CountryCodeSelectionActivity extends AppCompatActivity {
    public CountrySelectionAdapter countryAdapter;
    /**
     * Filled in file order. Calling loadCountryCodes again would append a second copy of every
     * entry.
     */
    public ArrayList<CountryCode> countries = new ArrayList<>();

    private void loadCountryCodes() {
        try {
            JSONArray jsonArray = new JSONArray(readAssetJson());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry gets its own try, so an entry missing "dial_code" or "name" is
                // skipped and the rest are still added.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CountryCode countryCode = new CountryCode();
                    countryCode.setDialCode(jsonObject.getString("dial_code"));
                    countryCode.setName(jsonObject.getString("name"));
                    this.countries.add(countryCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when parsing the array failed, so the adapter is refreshed with whatever
        // entries were added.
        this.countryAdapter.refreshCountries();
    }

    public String readAssetJson() {
        try {
            InputStream open = getAssets().open("CountryCodes.json");
            // Sizes the buffer from available() and fills it with one read, then decodes the bytes
            // as UTF-8.
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException this returns null rather than throwing, and the error is only
            // printed.
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_country_code_selection);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_CountryCodeSelectionActivity.this.onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CountrySelectionAdapter adapter = new CountrySelectionAdapter(this);
        this.countryAdapter = adapter;
        recyclerView.setAdapter(adapter);
        // Any other exception during loading is printed, and the screen stays open with the rows
        // added so far.
        try {
            loadCountryCodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
