/*
 * Grid adapter that holds name, description, image URL and points for each cell, but shows only
 * the name and an image that loads asynchronously. Each cell view is tagged with its position, so
 * GridImageListener can find it with findViewWithTag when a load finishes. GridScrollListener,
 * registered in the constructor, pauses the loader while the grid scrolls. It calls
 * loadVisibleImages when scrolling stops, which hands the visible range to the loader and resumes
 * it.
 */
package com.example.jifenqiang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AppGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * ListEntry objects; the index in this Vector is the grid position.
	 */
	private Vector entries = new Vector();
	private Context context;

	GridView gridView;
	jifen_SyncImageLoader imageLoader;

	jifen_SyncImageLoader.OnImageLoadListener imageListener = new GridImageListener(
			this);
	AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

	public AppGridAdapter(Context context, GridView gridView) {
		// 根据context上下文加载布局
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new jifen_SyncImageLoader();

		this.context = context;

		this.gridView = gridView;
		this.gridView.setOnScrollListener(scrollListener);
	}

	public void clearEntries() {
		entries.clear();
	}

	public void addEntry(String name, String desc, String imageUrl, String points) {
		ListEntry entry = new ListEntry();
		entry.name = name;
		entry.desc = desc;
		entry.imageUrl = imageUrl;
		entry.points = points;

		entries.add(entry);
	}

	public void loadVisibleImages() {
		int first = gridView.getFirstVisiblePosition();
		int last = gridView.getLastVisiblePosition();
		// Clamps the range to real entries. For example, with 5 entries and a reported last
		// position of 7, last becomes 4.
		if (last >= getCount()) {
			last = getCount() - 1;
		}

		imageLoader.setVisibleRange(first, last);
		imageLoader.resume();
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if (position >= getCount()) {
			return null;
		}
		return entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListEntry entry;
		if (convertView == null) {
			convertView = inflater.inflate(ResLayout.moreitem, null);
		}

		entry = (ListEntry) entries.get(position);

		// Recycled views get the new position as their tag, so a late image for an old position no
		// longer finds this view.
		convertView.setTag(Integer.valueOf(position));

		ImageView image = (ImageView) convertView.findViewById(ResId.imageView);
		// Every cell starts with the placeholder background, which stays until an image is
		// delivered for this position.
		image.setBackgroundResource(ResDrawable.jifen_rc_item_exit);
		
		TextView textView = (TextView) convertView
				.findViewById(ResId.text_Title);
		textView.setText(entry.name);

		// Each getView call starts a new loader thread for this position.
		imageLoader.loadAsync(Integer.valueOf(position), entry.imageUrl,
				imageListener);

		return convertView;
	}
}
