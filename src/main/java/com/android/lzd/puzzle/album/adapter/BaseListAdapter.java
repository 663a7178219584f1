package com.android.lzd.puzzle.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter holding a list of items. getView calls createView only when no recycled view is
 * given, and calls bindView on every call.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private List<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the held list itself, not a copy, so removals through it change what the adapter
	 * shows.
	 */
	List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	/**
	 * A null list counts as empty rather than failing.
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int i) {
		// Returns null for a null or empty list. Any other out-of-range index still throws from
		// the list.
		if (items == null || items.size() == 0) {
			return null;
		}
		return items.get(i);
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		// A fresh view is needed only when nothing is recycled, and createView must never return
		// null for it.
		if (result == null) {
			result = createView(inflater, position, parent);
			if (result == null) {
				throw new IllegalStateException(
						"newView result must not be null.");
			}
		}
		bindView(getItem(position), position, result);
		return result;
	}

	/**
	 * Derived classes should override this method to return a new view item
	 * instance.
	 * 
	 * @param inflater
	 *            The inflater to use for inflating views.
	 * @param position
	 *            The position of the item within the adapter's data set.
	 * @param viewGroup
	 *            The viewGroup from which to obtain context information.
	 * @return Returns a view item instance.
	 */
	public abstract View createView(LayoutInflater inflater, int position,
			ViewGroup viewGroup);

	/**
	 * Derived classes should override this method to bind data to the views.
	 * 
	 * @param data
	 *            The data of the adapter's item.
	 * @param position
	 *            The position of the item within the adapter's data set.
	 * @param view
	 *            A view item instance to be bound with data.
	 */
	public abstract void bindView(T data, int position, View view);

	/**
	 * Neither removal notifies observers, so callers must call notifyDataSetChanged themselves.
	 */
	public void removeItemAt(int pos)
	{
		if (getCount() != 0)
		{
			// Out-of-range positions are ignored instead of throwing.
			if (pos >= 0 && pos < getCount())
			{
				this.getItems().remove(pos);
			}
		}
	}
	public void removeItem(T data)
	{
		if (getCount() != 0)
		{
			// Null is ignored. List.remove drops only the first equal entry, so duplicates stay.
			if (data != null)
			{
				this.getItems().remove(data);
			}
		}
	}
}
