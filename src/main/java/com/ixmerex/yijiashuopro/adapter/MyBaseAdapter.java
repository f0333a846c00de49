package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters. It keeps the caller's list object itself, so a presenter that
 * refills that list is shown after notifyDataSetChanged(). Subclasses set mLayoutId in
 * setLayoutId() (called from their own constructor) and fill the row that getView inflates.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;

	private List<?> lists;

	// Row layout; 0 until the subclass calls setLayoutId().
	protected int mLayoutId;

	public MyBaseAdapter(Context context, List<?> lists) {
		this.context = context;
		this.lists = lists;
	}

	public abstract void setLayoutId();

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates mLayoutId when there is no row to reuse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
		}
		return convertView;
	}
}
