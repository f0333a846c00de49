/*
 * Shows channel report counts for the logged-in user in three modes: all, one month, or a start
 * and end time range. The title's tag holds the current mode and decides what a tap on the title
 * opens. The three tabs switch the mode, recolor themselves and ask the CustomerPresenter for a
 * report. Time ranges and month picks arrive as broadcasts handled by the inner receiver, which
 * sets the title and requests the matching report. Each report arrives through ChannelReport,
 * which rebuilds the row list.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.DateUtils;
import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.DayTimeChooseActy;
import com.ixmerex.yijiashuopro.acty.TimeChooseActy;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.customer.IChnanelReport;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.List;

public class ChannelFragment extends BaseFragment implements
        IChnanelReport {
    private UserLoginInfoModel model;
    private WheelViewUtil util;
    private TextView title, all_reprot, month_report, time_report;
    private CustomerPresenter presenter;
    // 全部
    private final int ALL = 0;
    /**
     * Mode values are stored in the title's tag; TIME is also passed as REPORTTYPE to the chooser
     * screens and to WheelViewUtil.
     */
    private final int MONTH = 1;
    // 时间
    private final int TIME = 3;

    /**
     * Broadcast actions: the first carries STARTTIME and ENDTIME extras for a range, and the
     * second signals a month chosen in the wheel picker.
     */
    private static final String FRESH_CHANNEL_REPORT = "fresh_channel_report";
    private static final String FRESH_CHANNEL_MNOTH_REPORT = "fresh_channel_month_report";
    private MyChannelBroadCastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yjs_fragment_channel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title = (TextView) findViewById(R.id.tip_title);
        title.setOnClickListener(this);
        title.setTag(ALL);
        all_reprot = (TextView) findViewById(R.id.all_reprot);
        month_report = (TextView) findViewById(R.id.month_report);
        time_report = (TextView) findViewById(R.id.time_report);
        all_reprot.setOnClickListener(this);
        month_report.setOnClickListener(this);
        time_report.setOnClickListener(this);
        // The initial all-mode report is only requested when user info is available from
        // LoginPrensenter.
        model = LoginPrensenter.getUserInfomation();
        // The casts fix which constructor overload is chosen, since this fragment is passed as an
        // IChnanelReport.
        presenter = new CustomerPresenter((Context) getActivity(), (IChnanelReport) this);
        if (model != null) {
            presenter.getChnanelAllReport("", "");
        }

        receiver = new MyChannelBroadCastReceiver();
        IntentFilter filter = new IntentFilter(FRESH_CHANNEL_REPORT);
        filter.addAction(FRESH_CHANNEL_MNOTH_REPORT);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering these
        // actions; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void ChannelReport(List<ComeFromModel> models) {
        LinearLayout liLayout = (LinearLayout) findViewById(R.id.channel_layout);
        // Old rows are removed first, so each report replaces the previous one instead of
        // appending to it.
        liLayout.removeAllViews();
        if (models.size() == 0) {
            TextView textView = new TextView(getActivity());
            textView.setText("暂无数据显示");
            textView.setTextColor(getActivity().getResources().getColor(
                    R.color.black_5a));
            textView.setTextSize(18f);
            textView.setGravity(Gravity.CENTER);
            // Padding here is in pixels: 25 above and below the placeholder message.
            textView.setPadding(0, 25, 0, 25);
            liLayout.addView(textView);
        } else {
            for (int i = 0; i < models.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.yjs_channel_listitem, null);
                TextView channel_name = (TextView) view
                        .findViewById(R.id.channel_name);
                TextView channel_num = (TextView) view
                        .findViewById(R.id.channel_num);
                channel_name.setText(models.get(i).getComeFromdisplay());
                channel_num.setText(models.get(i).getNum());
                // Only the last row gets a 10dp bottom margin on its name, converted to pixels;
                // with three models that is index 2.
                if (i == models.size() - 1) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) channel_name.getLayoutParams();
                    params.setMargins(0, 0, 0, convertDP2PX(10));
                }
                liLayout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tip_title:
                // Tags are compared by reference against Integer.valueOf; setTag boxes through the
                // same method, and values 0 to 3 come from the Integer cache, so equal modes give
                // the same object.
                if (title.getTag() == Integer.valueOf(MONTH)) {
                    // In month mode a title tap opens a wheel picker, and util is kept so the
                    // month broadcast can read its selection.
                    util = new WheelViewUtil(getActivity(), TIME);
                    util.showWheelView();
                } else if (title.getTag() == Integer.valueOf(2)) {
                    Intent intent = new Intent(getActivity(),
                            DayTimeChooseActy.class);
                    intent.putExtra("REPORTTYPE", TIME);
                    getActivity().startActivity(intent);
                } else if (title.getTag() == Integer.valueOf(TIME)) {
                    Intent intent = new Intent(getActivity(),
                            TimeChooseActy.class);
                    intent.putExtra("REPORTTYPE", TIME);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.all_reprot:
                // 全部报表
                title.setText("总报表");
                title.setTag(ALL);
                all_reprot.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color_focus));
                month_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                time_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                presenter.getChnanelAllReport("", "");
                break;
            case R.id.month_report:
                // 月报表
                title.setTag(MONTH);
                all_reprot.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                month_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color_focus));
                time_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                title.setText(DateUtils.getMonth());
                presenter.getChnanelMonthReport(DateUtils.getMonth());
                break;
            // The time tab does not change the mode or the colors here; that happens when the
            // range broadcast arrives.
            case R.id.time_report:
                // 时间报表
                Intent intent = new Intent(getActivity(),
                        TimeChooseActy.class);
                intent.putExtra("REPORTTYPE", TIME);
                getActivity().startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 报表广播事件
     */
    private class MyChannelBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter only admits the two registered actions, so action is non-null and the
            // else branch handles the month action.
            if (action.equals(FRESH_CHANNEL_REPORT)) {
                // 时间报表
                String startTime = intent.getExtras().getString("STARTTIME");
                String endTime = intent.getExtras().getString("ENDTIME");
                ToastUitls.toastMessage("开始时间:" + startTime + "结束时间:" + endTime, getActivity());
                // The month branch leaves the tag unchanged, while this branch switches it to TIME
                // so later title taps open the range chooser.
                title.setTag(TIME);
                title.setText(startTime + "~" + endTime);
                all_reprot.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                month_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color));
                time_report.setTextColor(getResources().getColor(
                        R.color.bottom_txt_color_focus));
                // A range is requested through the all-report call with the start and end times,
                // not through the month call.
                presenter.getChnanelAllReport(startTime, endTime);
            } else {
                // util must already exist from a month-mode title tap, since only that path
                // creates it.
                String time = util.getSelectDate();
                if (action.equals(FRESH_CHANNEL_MNOTH_REPORT)) {
                    all_reprot.setTextColor(getResources().getColor(
                            R.color.bottom_txt_color));
                    month_report.setTextColor(getResources().getColor(
                            R.color.bottom_txt_color_focus));
                    time_report.setTextColor(getResources().getColor(
                            R.color.bottom_txt_color));
                    title.setText(util
                            .getSelectDate());
                    presenter.getChnanelMonthReport(time);
                }

            }
        }

    }

}
