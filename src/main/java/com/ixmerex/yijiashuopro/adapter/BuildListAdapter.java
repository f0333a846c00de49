/*
 * Lists buildings by name and, on a tap, broadcasts the building's id instead of opening a screen.
 * Any receiver registered for the "set_loupan_info" action gets the chosen building.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.BuildListModel;

import java.util.List;

public class BuildListAdapter extends MyBaseAdapter{

	public BuildListAdapter(Context context, List<BuildListModel> lists) {
		super(context, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		this.mLayoutId = R.layout.yjs_acty_mybuildlist_item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		BuildListModel model = (BuildListModel) getItem(position);
		
		TextView loupan_name = (TextView) AdapterUtils.getHolerItem(convertView, R.id.loupan_name);
		// The fixed label prefix is joined directly to the name, with no space after the colon.
		loupan_name.setText("楼盘名称:"+model.getBuildName());
		
		convertView.setOnClickListener(new MyOnItemClick(position));
		
		return convertView;
	}

	private class MyOnItemClick implements View.OnClickListener{

		private int pos;
		
		public MyOnItemClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			BuildListModel model = (BuildListModel) getItem(pos);
			// An implicit broadcast that carries only an action string, with the building id in
			// the "extra_loupan_id" extra.
			Intent intent = new Intent("set_loupan_info");
			intent.putExtra("extra_loupan_id", model.getId());
			context.sendBroadcast(intent);
		}
		
	}
}
