package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the adapter base of the DynamicGridView library, which no registry serves: a
 * BaseAdapter over a list whose items DynamicGridView moves.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Object> items;
	private final int columnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.items = new ArrayList<Object>(items);
		this.columnCount = columnCount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public int getColumnCount() {
		return columnCount;
	}

	// Moves the item at from to the position to; the items between shift by one
	public void reorderItems(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}
