/*
 * Shows one image whose string arrives in the "image" argument set by newInstance. onCreateView
 * inflates the item layout and has Glide load that string into the photo view, with a cross-fade
 * and a tenth-size thumbnail first. It then tags the root view with the same string.
 */
package app.quickreply.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.teltezo.app.gbchat.statussaver.R;

public class ImagePreviewFragment extends Fragment {
    /**
     * Reads getArguments() directly, so the fragment needs the Bundle that newInstance sets.
     */
    private void loadImage(View view) {
        Glide.with(this).load(getArguments().getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).thumbnail(0.1f).into((ImageView) view.findViewById(R.id.photo_view));
    }

    public static ImagePreviewFragment newInstance(String imageRes) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("image", imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_item_image, container, false);
        loadImage(view);
        view.setTag(getArguments().getString("image"));
        return view;
    }


}
