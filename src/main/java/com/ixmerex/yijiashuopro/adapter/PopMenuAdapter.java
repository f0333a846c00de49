package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;

import java.util.List;

/**
 * Rows of PopMenuUtil: an icon and a title. The lists are PopMenuUtil's own, filled after this
 * adapter is made, so they are read on every call. A title without an icon shows no icon.
 */
public class PopMenuAdapter extends BaseAdapter {

	private Context context;
	private List<String> titles;
	private List<Integer> imgIds;

	public PopMenuAdapter(Context context, List<String> titles, List<Integer> imgIds) {
		this.context = context;
		this.titles = titles;
		this.imgIds = imgIds;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yjs_popmenu_item, parent, false);
		}
		ImageView icon = AdapterUtils.getHolerItem(convertView, R.id.popmenu_item_img);
		TextView title = AdapterUtils.getHolerItem(convertView, R.id.popmenu_item_txt);
		title.setText(titles.get(position));
		if (position < imgIds.size()) {
			icon.setImageResource(imgIds.get(position));
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		return convertView;
	}

}
