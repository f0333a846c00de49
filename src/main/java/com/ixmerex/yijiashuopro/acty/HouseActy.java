/*
 * Shows the houses of the logged-in user's building for one house type in a grid. PublicPresenter
 * loads them and calls refreshHouseList back. The adapter gets the choose flag and house type from
 * the intent. The screen closes itself when a choose_house_info broadcast arrives.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.HouseTypeAdapter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseDetailModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseListModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicHouse;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;

import java.util.List;

public class HouseActy extends BaseActivity implements IPublicHouse {
	
	/**
	 * Taken from the intent and only passed on to the grid adapter.
	 */
	private boolean ifHasChooseInfo;
	private String houseType;
	private TextView mGridViewFooter;
	private MyBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ifHasChooseInfo = getIntent().getExtras().getBoolean("extra_choose_info");
		houseType = getIntent().getExtras().getString("choose_house_type");
		
		setContentView(R.layout.yjs_acty_house);
		setPageTitle("请选择楼号");
		setPageTitleReturnListener(null);
		
		mGridViewFooter = (TextView) findViewById(R.id.page_no_data);
		
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter("choose_house_info");
		registerReceiver(receiver, filter);
		
		PublicPresenter presenter = new PublicPresenter(context, this);
		UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
		// With no logged-in user, no request is made and the grid stays empty without showing the
		// no-data text.
		if (model != null) {
			presenter.getBuildResource(model.getBuildId(), houseType); 
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	
	@Override
	public void refreshHouseList(List<HouseModel> list) {
		// An empty result shows the no-data text instead of a grid; each call builds a new
		// adapter.
		if (list.size() > 0) {
			GridView gridView = (GridView) findViewById(R.id.gridview);
			HouseTypeAdapter adapter = new HouseTypeAdapter(context, list);
			adapter.setExtraChooseInfo(ifHasChooseInfo);
			adapter.setHouseType(houseType);
			gridView.setAdapter(adapter);
		} else {
			mGridViewFooter.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The list and detail callbacks of IPublicHouse do nothing on this screen.
	 */
	@Override
	public void refreshHouseListList(List<HouseListModel> list) {
	    
	}
	
	@Override
	public void houseDetail(HouseDetailModel model) {
		
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the only action registered, so every delivery closes the screen.
			if (intent.getAction().equals("choose_house_info")) {
				HouseActy.this.finish();
			}
		}
	}
}
