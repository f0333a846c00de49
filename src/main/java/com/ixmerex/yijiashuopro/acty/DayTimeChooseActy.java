/*
 * Lets the user pick one date, then broadcasts it as both start and end time to the report page
 * chosen by REPORTTYPE and closes. A REPORTTYPE of 1, 2 or 3 selects the customer, house or
 * channel report action.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;

public class DayTimeChooseActy extends BaseActivity {

	private int reportType;
	private TextView dayTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reportType = getIntent().getExtras().getInt("REPORTTYPE");
		setContentView(R.layout.yjs_acty_time_choose_day);
		setPageTitle("时间筛选");
		setPageTitleReturnListener(null);
		setPageTvRight("确定");

		findViewById(R.id.pagehead_tv_right).setOnClickListener(this);
		findViewById(R.id.day_time).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Looked up on every click so the field is set before either case reads it.
		dayTime = (TextView) findViewById(R.id.day_time_txt);
		switch (v.getId()) {
		case R.id.day_time:
			new CalendarPopupWindows(context, dayTime, dayTime);
			break;
		case R.id.pagehead_tv_right:
			String time = dayTime.getText().toString();
			// Rejects an empty field and the placeholder text, which means no date was picked.
			if (!Utils.isEmpty(time) && !time.equals("请选择时间")) {
				Intent intent = null;
				switch (reportType) {
				case 1:
					intent = new Intent("fresh_customer_report");
					break;
				case 2:
					intent = new Intent("fresh_house_report");
					break;
				case 3:
					intent = new Intent("fresh_channel_report");
					break;
				}
				// Start and end are the same date, so the report covers a single day.
				intent.putExtra("STARTTIME", time);
				intent.putExtra("ENDTIME", time);
				sendBroadcast(intent); // 刷新页面
				finish();
			} else {
				ToastUitls.toastMessage("您并未选择时间", context);
			}
			break;
		}
	}
}
