/*
 * Shows a customer statistics report in one of four modes (total, month, day, or a chosen time
 * range) and fills ten count fields when the presenter calls customReport. The four tab views
 * switch the mode: each sets the tab highlight, stores the mode in the title's tag and asks
 * CustomerPresenter for the matching report. Tapping the title then opens the date picker for the
 * current mode. Picked dates come back as broadcasts, and the receiver turns them into new report
 * requests. The receiver is registered on the host activity when the fragment starts and
 * unregistered in onDestroy.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.util.DateUtils;
import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.DayTimeChooseActy;
import com.ixmerex.yijiashuopro.acty.TimeChooseActy;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.customer.ICustomerReport;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class CustomFragment extends BaseFragment implements ICustomerReport{

    /**
     * Broadcast actions the receiver listens for: the first carries STARTTIME and ENDTIME extras,
     * and the second signals that a month was picked in the wheel picker.
     */
    private static final String FRESH_CUSTOMER_REPORT = "fresh_customer_report";
    private static final String FRESH_CUSTOMER_MNOTH_REPORT = "fresh_customer_month_report";

    /**
     * Logged-in user, read once in onActivityCreated; its manager id goes into every report
     * request.
     */
    private UserLoginInfoModel model;
    private TextView title;
    private TextView all_reprot;
    private TextView month_report;
    private TextView day_report;
    private TextView time_report;
    /**
     * Created only when the title is tapped in month mode; the receiver reads the chosen month
     * back from this same instance.
     */
    private WheelViewUtil util;
    private MyCustomerBroadCastReceiver receiver;
    private CustomerPresenter presenter;

    /**
     * Mode values stored as the title view's tag; onClick reads the tag to decide which picker a
     * title tap opens.
     */
    private final int ALL = 0;
    private final int MONTH = 1;
    private final int DAY = 2;
    private final int TIME = 3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yjs_fragment_custom, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title = (TextView) findViewById(R.id.tip_title);
        title.setOnClickListener(this);
        // Starts in total mode, where a title tap matches none of the branches and opens nothing.
        title.setTag(ALL);
        all_reprot = (TextView) findViewById(R.id.all_reprot);
        day_report = (TextView) findViewById(R.id.day_report);
        month_report = (TextView) findViewById(R.id.month_report);
        time_report = (TextView) findViewById(R.id.time_report);
        all_reprot.setOnClickListener(this);
        day_report.setOnClickListener(this);
        month_report.setOnClickListener(this);
        time_report.setOnClickListener(this);

        model = LoginPrensenter.getUserInfomation();
        // The presenter reports results back through this fragment's customReport callback.
        presenter = new CustomerPresenter(getActivity(), (ICustomerReport) this);
        // With no logged-in user no initial report is requested, and the counts keep their layout
        // defaults.
        if(model != null) {
            // Empty start and end strings ask for the total report with no date bounds; the
            // time-range branch of the receiver uses the same call with real bounds.
            presenter.getCustomerAllReport(model.getManagerId(), "", "");
        }
        receiver = new MyCustomerBroadCastReceiver();
        IntentFilter filter = new IntentFilter(FRESH_CUSTOMER_REPORT);
        filter.addAction(FRESH_CUSTOMER_MNOTH_REPORT);
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, not on the fragment, so it must be removed
        // here or it would keep the fragment alive and keep receiving.
        if(receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_title://点击title按当前报表类型选择时间
                // The tag was set from an int and so boxed through Integer.valueOf, and small
                // values come from the shared Integer cache. This makes the reference comparison
                // match as long as the mode values stay within -128..127.
                if(title.getTag() == Integer.valueOf(MONTH)) {
                    // The picker instance is kept in the field because the receiver later reads
                    // the chosen month from it.
                    util = new WheelViewUtil(getActivity(), 1);
                    util.showWheelView();
                } else if(title.getTag() == Integer.valueOf(DAY)) {
                    Intent intent = new Intent(getActivity(), DayTimeChooseActy.class);
                    // REPORTTYPE 1 is passed to both choosers, both here and from the time tab.
                    intent.putExtra("REPORTTYPE", 1);
                    getActivity().startActivity(intent);
                } else if(title.getTag() == Integer.valueOf(TIME)) {
                    Intent intent = new Intent(getActivity(), TimeChooseActy.class);
                    intent.putExtra("REPORTTYPE", 1);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.all_reprot:
                // Total mode: the title shows a fixed label and the report is requested without
                // date bounds.
                title.setText("总报表");
                title.setTag(ALL);
                all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                if(model != null) presenter.getCustomerAllReport(model.getManagerId(), "", "");
                break;
            case R.id.month_report://月报表
                // Month mode: the same DateUtils.getMonth() string is both shown in the title and
                // sent as the report period.
                title.setTag(MONTH);
                all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                title.setText(DateUtils.getMonth());
                if(model != null) presenter.getCustomerMonthReport(model.getManagerId(), DateUtils.getMonth());
                break;
            case R.id.day_report://日报表
                // Day mode works like month mode, using DateUtils.getDay() for both the title and
                // the request.
                title.setTag(DAY);
                all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                title.setText(DateUtils.getDay());
                if(model != null) presenter.getCustomerDayReport(model.getManagerId(), DateUtils.getDay());
                break;
            case R.id.time_report://选择时间段
                // The time tab changes neither the tag nor the highlight here. Both change only
                // when a range broadcast arrives in the receiver.
                Intent intent = new Intent(getActivity(), TimeChooseActy.class);
                intent.putExtra("REPORTTYPE", 1);
                getActivity().startActivity(intent);
                break;
            default :
                break;
        }
    }

    /**
     * 接收报表时间选择的广播
     */
    private class MyCustomerBroadCastReceiver extends BroadcastReceiver {
        /**
         * Handles a picked date. A FRESH_CUSTOMER_REPORT broadcast with equal start and end
         * becomes a day report, and a broadcast with different ends becomes a total report limited
         * to that range. Any other action reads the month chosen in the wheel picker. The model
         * field is dereferenced without a null check.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(FRESH_CUSTOMER_REPORT)) {
                String startTime = intent.getExtras().getString("STARTTIME");
                String endTime = intent.getExtras().getString("ENDTIME");
                // If start and end are the same string, one single day was picked. It is shown
                // alone in the title and requested as a day report, with the day tab highlighted.
                if(startTime.equals(endTime)) {
                    title.setText(startTime);
                    presenter.getCustomerDayReport(model.getManagerId(), startTime);
                    all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                    month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                } else {
                    // A real range switches to time mode, so a later title tap reopens
                    // TimeChooseActy. The title shows both ends joined by "~".
                    title.setTag(TIME);
                    title.setText(startTime+"~"+endTime);
                    all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                    presenter.getCustomerAllReport(model.getManagerId(), startTime, endTime);
                }

            } else {
                // The month value is taken from the wheel picker created in onClick, not from the
                // intent extras.
                String time = util.getSelectDate();
                if(action.equals(FRESH_CUSTOMER_MNOTH_REPORT)) {
                    all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    day_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    month_report.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                    time_report.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                    title.setText(util.getSelectDate());
                    presenter.getCustomerMonthReport(model.getManagerId(), time);
                }
            }
        }
    }

    /**
     * Callback from CustomerPresenter with report data. The ten count views are looked up on every
     * call and each is filled from the model getter that matches it.
     */
    @Override
    public void customReport(CustomerReportModel model) {
        TextView aTxt = (TextView) findViewById(R.id.a_txt);
        TextView bTxt = (TextView) findViewById(R.id.b_txt);
        TextView cTxt = (TextView) findViewById(R.id.c_txt);
        TextView dTxt = (TextView) findViewById(R.id.d_txt);
        TextView yixiang = (TextView) findViewById(R.id.yixiang_txt);
        TextView kangfang = (TextView) findViewById(R.id.kanfang_txt);
        TextView xiaoding = (TextView) findViewById(R.id.xiaoding_txt);
        TextView dading = (TextView) findViewById(R.id.dading_txt);
        TextView qianyue = (TextView) findViewById(R.id.qianyue_txt);
        TextView wuxiao = (TextView) findViewById(R.id.wuxiao_txt);


        aTxt.setText(model.getA());
        bTxt.setText(model.getB());
        cTxt.setText(model.getC());
        dTxt.setText(model.getD());

        yixiang.setText(model.getYixiang());
        kangfang.setText(model.getKangfang());
        xiaoding.setText(model.getXiaoding());
        dading.setText(model.getDading());
        qianyue.setText(model.getQianyue());
        wuxiao.setText(model.getWuxiao());
    }
}
