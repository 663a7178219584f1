/*
 * Shows photo paths as square PhotoPickView thumbnails, each a quarter of the screen wide minus
 * the grid spacing and loaded from the path held at its position.
 */
package com.android.lzd.puzzle.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.album.view.PhotoPickView;

public class PhotoPickAdapter extends BaseListAdapter<String> {


    public PhotoPickAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.item_photo_pick_album,viewGroup,false);
    }

    @Override
    public void bindView(String data, int position, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();


        // For example, a 1080 px wide screen with album_grid_space resolving to 8 px gives 270 - 8
        // = 262 px. The float dimension is truncated before the subtraction, and the height gets
        // the same value so the cell stays square.
        params.width = WApplication.getScreenWidth()/4 - (int)view.getResources().getDimension(R.dimen.album_grid_space);
        params.height = WApplication.getScreenWidth()/4 - (int)view.getResources().getDimension(R.dimen.album_grid_space);

        ((PhotoPickView)view).loadImage(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


}
