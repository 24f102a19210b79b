package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * Stand-in for the SlideExpandableListAdapter library, which no registry serves: wraps a list
 * adapter so that a tap on a row's toggle view shows or hides the row's expandable view. At most
 * one row is open; the views change at once, without the slide.
 */
public class SlideExpandableListAdapter extends BaseAdapter {
	private final ListAdapter wrapped;
	private final int toggleId, expandableId;
	private final BitSet open = new BitSet();

	public SlideExpandableListAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
		this.wrapped = wrapped;
		this.toggleId = toggleId;
		this.expandableId = expandableId;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				open.clear();
				notifyDataSetInvalidated();
			}
		});
	}

	public int getCount() {
		return wrapped.getCount();
	}

	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = wrapped.getView(position, convertView, parent);
		final View expandable = row.findViewById(expandableId);
		expandable.setVisibility(open.get(position) ? View.VISIBLE : View.GONE);
		row.findViewById(toggleId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean opening = !open.get(position);
				open.clear();
				open.set(position, opening);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
