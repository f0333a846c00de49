/*
 * List adapter that shows each hot city's name as one row, using the yjs_item_city layout and the
 * base adapter's view handling.
 */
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

public class HotCityAdapter extends MyBaseAdapter
{
	
	public HotCityAdapter(Context context,List<CityModell> hotCitys)
	{
		super(context, hotCitys);
		// Sets the row layout right after the parent receives the list, before any row is
		// requested.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		
		mLayoutId = R.layout.yjs_item_city;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The parent supplies or reuses the row view; only the city text is filled in here.
		convertView=super.getView(position, convertView, parent);
		TextView city=(TextView)AdapterUtils.getHolerItem(convertView,R.id.city);
		city.setText(((CityModell)getItem(position)).getName());
		return convertView;
	}
	

}
