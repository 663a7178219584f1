/*
 * Shows a single template preview image. Its URL comes from the fragment arguments and is loaded
 * with Ion into the image view once the view and the activity exist.
 */
package com.android.lzd.puzzle.material.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lzd.puzzle.R;
import com.koushikdutta.ion.Ion;

public class PreviewFragment extends Fragment {

    private static final String ARG_IMAGE_URL = "param1";
    private ImageView imageView;
    private String imageUrl;

    public static PreviewFragment newInstance(String imageUrl) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_template_materials, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.material_center_image);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadImage();
    }

    private void loadImage() {
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString(ARG_IMAGE_URL);
        }
        // Ion shows the placeholder while loading, then resizes the image to 400 by 600 and
        // center-crops it; if there were no arguments, imageUrl is still null.
        Ion.with(imageView).placeholder(R.drawable.photo_placeholder).resize(400, 600).centerCrop().load(imageUrl);
    }
}
