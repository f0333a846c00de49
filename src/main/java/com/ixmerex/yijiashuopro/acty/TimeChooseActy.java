/*
 * Lets the user pick a start and an end date through calendar popups that fill two text views. The
 * confirm button checks both dates and sends a broadcast with them, whose action depends on the
 * report type in the intent, then closes. Picking and confirming both go through onClick, which
 * looks up the text views fresh each time.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeChooseActy extends BaseActivity {
    /**
     * Taken from the "REPORTTYPE" extra. Only 1, 2 and 3 choose a broadcast action: customer,
     * house or channel report.
     */
    private int reportType;
    private TextView startTime;
    private TextView endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportType = getIntent().getExtras().getInt("REPORTTYPE");
        setContentView(R.layout.yjs_acty_time_choose);
        setPageTitle("时间筛选");
        setPageTitleReturnListener(null);
        setPageTvRight("确定");
        findViewById(R.id.pagehead_tv_right).setOnClickListener(this);
        findViewById(R.id.start_time).setOnClickListener(this);
        findViewById(R.id.end_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text views are looked up before the switch, so confirm can read them even if no date
        // popup was ever opened.
        startTime = (TextView)findViewById(R.id.start_time_txt);
        endTime = (TextView)findViewById(R.id.end_time_txt);
        switch (v.getId()){
            case R.id.start_time:
                // Each popup is handed the text view it serves.
                new CalendarPopupWindows(context,v,startTime);
                break;
            case R.id.end_time:
                new CalendarPopupWindows(context,v,endTime);
                break;
            case R.id.pagehead_tv_right:
                String start = startTime.getText().toString();
                String end = endTime.getText().toString();
                // The placeholder prompt counts as empty, the same as blank text.
                if(Utils.isEmpty(start)||start.equals("请选择起始时间")){
                    ToastUitls.toastMessage("起始时间不能为空",context);
                    return;
                }
                if(Utils.isEmpty(end)||end.equals("请选择结束时间")){
                    ToastUitls.toastMessage("结束时间不能为空",context);
                    return;
                }
                /**start与end是否相同*/
                if(!start.equals(end)){
                    if(!isDateBefore(start,end)){
                        ToastUitls.toastMessage("起始时间不能大于结束时间",context);
                        return;
                    }
                }
                Intent intent = null;
                switch (reportType){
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
                // The dates are sent as the raw displayed text under STARTTIME and ENDTIME.
                intent.putExtra("STARTTIME",start);
                intent.putExtra("ENDTIME",end);
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns true only if the first is strictly earlier. If
     * either string fails to parse, the result stays false, so confirm reports that the start is
     * after the end.
     */
    private boolean isDateBefore(String isbefore,String now){
        boolean bool = false ;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
        bool = df.parse(isbefore).before(df.parse(now));
        } catch (ParseException e) {
        }
        return bool ;
    }
}
