/*
 * Shows one house listing from an order. onCreate reads a HouseDetailModel from the launching
 * intent and passes it to houseDetail, which fills the area, price and sale-status rows. The
 * model's type code decides which rows and dividers are shown or hidden. The total-price and
 * status rows are then filled the same way for every type.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.publicInterface.HouseDetailModel;

/**
 * 订单模块-房源详情
 */
public class OrderHouseDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_order_house_detail);
		setPageTitle("房源信息");
		setPageTitleReturnListener(null);
		// 获取传递数据
		HouseDetailModel model = (HouseDetailModel) getIntent()
				.getSerializableExtra("HHouseDetailModel");
		// A missing extra gives null here; houseDetail then fills nothing and the layout keeps its
		// defaults.
		houseDetail(model);
	}

	@Override
	public void houseDetail(HouseDetailModel model) {
		super.houseDetail(model);
		if (model != null) {
			    LinearLayout perPrice_layout = (LinearLayout) findViewById(R.id.perPrice_layout);
		        LinearLayout budingArea_layout = (LinearLayout) findViewById(R.id.budingArea_layout);
		        View view_line = findViewById(R.id.view_line);
		        View budingArea_line = findViewById(R.id.budingArea_line);
				// Type "1" shows house area, unit price, and the building-area row with its
				// divider. Type "2" puts the garage area in the area field and hides the
				// unit-price row and its divider. Any other type shows area and unit price and
				// leaves the building-area row as the layout set it.
				String houseType = model.getType();
				if(houseType.equals("1"))//住宅
				{
					TextView houseArea = (TextView) findViewById(R.id.houseArea);
					houseArea.setText(model.getHouseArea()+"平方米");
					
					TextView perPrice = (TextView) findViewById(R.id.perPrice);
					perPrice.setText(model.getPerPrice()+"元");
 					
					budingArea_layout.setVisibility(View.VISIBLE);
					
					TextView budingArea = (TextView) findViewById(R.id.budingArea);
					budingArea.setText(model.getBuildingArea()+"平方米");
					
					budingArea_line.setVisibility(View.VISIBLE);
				} 
				else if(houseType.equals("2"))//车位房源
				{
					TextView houseArea = (TextView) findViewById(R.id.houseArea);
					houseArea.setText(model.getGarageArea()+"平方米");
					
					perPrice_layout.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);
				}
				else 
				{
					TextView houseArea = (TextView) findViewById(R.id.houseArea);
					houseArea.setText(model.getHouseArea()+"平方米");
					
					TextView perPrice = (TextView) findViewById(R.id.perPrice);
					perPrice.setText(model.getPerPrice()+"元");
				}
				
				TextView totalPricve = (TextView) findViewById(R.id.totalPricve);
				totalPricve.setText(model.getTotalPricve()+"元");
				
				TextView status = (TextView) findViewById(R.id.status);
				// The status string is parsed to an int and mapped 1 to 6 onto sale-state labels,
				// e.g. "3" becomes 小订; any other number matches no case and leaves the status text
				// unchanged.
				int stat = Integer.valueOf(model.getStatus());
				switch (stat) {
					case 1:
						status.setText("未开售");
						break;
					case 2:
						status.setText("可售");
						break;
					case 3:
						status.setText("小订");
						break;
					case 4:
						status.setText("大定");
						break;
					case 5:
						status.setText("已售");
						break;
					case 6:
						status.setText("销控");
						break;
				}
		}
	}

}
