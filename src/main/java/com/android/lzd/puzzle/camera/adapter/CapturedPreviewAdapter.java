package com.android.lzd.puzzle.camera.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lzd.puzzle.R;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * One page per captured photo. A state adapter, so setting it again after a delete rebuilds the
 * pages instead of reusing fragments of deleted photos.
 */
public class CapturedPreviewAdapter extends FragmentStatePagerAdapter {
    private List<String> paths;

    public CapturedPreviewAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list, which the caller shortens on delete.
     */
    public void setData(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(paths.get(position));
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    public static class PageFragment extends Fragment {
        public static PageFragment newInstance(String path) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString("path", path);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.item_captured_preview, container, false);
            Ion.with(imageView).fitCenter().load(getArguments().getString("path"));
            return imageView;
        }
    }
}
