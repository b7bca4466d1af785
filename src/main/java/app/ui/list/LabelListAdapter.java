/*
 * Abstract adapter base that holds one static labels array, which is null until assigned.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LabelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String[] labels;
}
