package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;

import java.util.List;

/**
 * Rows of PopMenuUtil: an icon and a title. The lists are PopMenuUtil's own, filled after this
 * adapter is made, so they are read on every call. A title without an icon shows no icon.
 */
public class PopMenuAdapter extends MyBaseAdapter {

	private List<String> titles;
	private List<Integer> imgIds;

	public PopMenuAdapter(Context context, List<String> titles, List<Integer> imgIds) {
		super(context, titles);
		this.titles = titles;
		this.imgIds = imgIds;
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.yjs_popmenu_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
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
