/*
 * Feeds album names to PhotoPickAlbumView rows. BaseListAdapter inflates a row only when no
 * recycled view is offered, then calls bindView, which looks the row's name up in the
 * album-to-photos map to show that album's cover and photo count.
 */
package com.android.lzd.puzzle.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.album.view.PhotoPickAlbumView;

import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseListAdapter<String>
{
	private Map<String,List<String>> albums;
	public AlbumAdapter(Context context)
	{
		super(context);
	}
	public AlbumAdapter(Context context, List<String> items)
	{
		super(context,items);
	}
	@Override
	public View createView(LayoutInflater inflater, int position, ViewGroup viewGroup)
	{
		return inflater.inflate(R.layout.item_photopick_album,viewGroup,false);
	}

	@Override
	public void bindView(String s, int position, View view)
	{
		String albumName = getItem(position);
		
		((PhotoPickAlbumView)view).setAlbum(albumName, albums.get(albumName));
	}
	
	/**
	 * Call this before the list is drawn, because bindView reads the map without a null check.
	 * Each name should be a key in fileGroups, or its row shows a count of 0.
	 */
	public void setAlbums(List<String> albumNames,Map<String,List<String>> fileGroups)
	{
		this.setItems(albumNames); 
		this.albums = fileGroups;
	}
	
}
