package com.ixmerex.yijiashuopro.baidu.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.MyBaseAdapter;
import com.ixmerex.yijiashuopro.model.CityModell;

import java.util.List;

/**
 * 搜索后的城市列表
 */
public class ResultListAdapter extends MyBaseAdapter {

	public ResultListAdapter(Context context, List<CityModell> results) {
		super(context, results);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.yjs_item_city;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView city = (TextView) AdapterUtils.getHolerItem(convertView, R.id.city);
		city.setText(((CityModell) getItem(position)).getName());
		return convertView;
	}

}
