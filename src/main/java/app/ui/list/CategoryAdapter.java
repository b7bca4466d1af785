/*
 * Fills a list of category rows from a list of string maps. Each row shows its "name" as the
 * title, its "description" followed by " Messages" as the subtitle, and an icon picked by position
 * from a fixed set. The constructor must run before getView, because it sets the static inflater
 * and typeface that every row uses.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends BaseAdapter {
    /**
     * This field is static, so each new adapter replaces the font for every instance.
     */
    static Typeface typeface;
    private static LayoutInflater inflater = null;
    /**
     * There are twenty-two icons, and getView cycles through them by position.
     */
    private int[] iconIds = {R.drawable.zone, R.drawable.ztwo, R.drawable.zthree, R.drawable.zfour, R.drawable.zfive, R.drawable.zsix, R.drawable.zseven, R.drawable.zeight, R.drawable.znine, R.drawable.zten, R.drawable.zaone, R.drawable.zatwo, R.drawable.zathree, R.drawable.zafour, R.drawable.zafive, R.drawable.zasix, R.drawable.zaseven, R.drawable.zaeight, R.drawable.zanine, R.drawable.zaten, R.drawable.zaaone, R.drawable.zaatwo};
    private ArrayList<HashMap<String, String>> items;

    @SuppressLint("WrongConstant")
    public CategoryAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        items = data;
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        typeface = Typeface.createFromAsset(activity.getAssets(), "TCM_____.TTF");
    }

    /**
     * This throws if the row's map lacks the "description" key, because toString is called on the
     * lookup result.
     */
    public String getDescription(int position) {
        return this.items.get(position).get("description").toString();
    }

    public String getName(int pos) {
        return this.items.get(pos).get("name").toString();
    }


    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // This returns the position rather than the row's map, so row data is read through getName
        // and getDescription.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every view in it is reassigned below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p_cat_list, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView description = (TextView) convertView.findViewById(R.id.subtitle);
        ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(this.iconIds[position % 22]);
        title.setTypeface(typeface);
        description.setTypeface(typeface);
        title.setText(getName(position));
        description.setText(getDescription(position) + " Messages");
        return convertView;
    }
}
