/*
 * Builds a fixed five-entry function menu from two parallel arrays of labels and icons, and routes
 * each tap to its screen. The constructor pairs jobNames[i] with jobImageId[i] into JobModel
 * items. getView binds one item to a reused or newly inflated row, and a per-row listener keyed by
 * position picks the target activity. The logged-in user info is captured once, when the adapter
 * is created, and it gates the first entry.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.NetworkUtils;
import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.ContactsActy;
import com.ixmerex.yijiashuopro.acty.CustomerManagerActy;
import com.ixmerex.yijiashuopro.acty.HouseTypeActy;
import com.ixmerex.yijiashuopro.acty.MsgTypeActy;
import com.ixmerex.yijiashuopro.acty.ReportManagerActy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.JobModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends BaseAdapter {

    private List<JobModel> lists;
    private LayoutInflater inflater;
    /**
     * Order matters: the click switch maps positions 0 to 4 onto these entries, so reordering the
     * labels needs the same change in jobImageId and in the switch.
     */
    private String[] jobNames = new String[]{"客户管理", "报表", "通讯录", "消息", "房源管理"};
    private int[] jobImageId = new int[]{R.mipmap.yjs_icon_customer, R.mipmap.yjs_icon_report,
            R.mipmap.yjs_icon_contact, R.mipmap.yjs_icon_msg,
            R.mipmap.yjs_icon_house};

    private Context context;
    /**
     * Read once at construction, so a later change of logged-in user is not seen until the adapter
     * is recreated.
     */
    private UserLoginInfoModel model = LoginPrensenter.getUserInfomation();

    public JobAdapter(Context context) {
        this.context = context;

        lists = new ArrayList<JobModel>();
        // The loop runs over jobNames.length, so jobImageId must hold at least as many entries or
        // the constructor throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < jobNames.length; i++) {
            JobModel model = new JobModel(jobNames[i], jobImageId[i]);
            lists.add(model);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Derives the id from the item's hashCode rather than from its position.
        return lists.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates without a parent, so the layout params of the item root are not applied.
            // Recycled views skip this step and are simply rebound below.
            convertView = inflater.inflate(R.layout.yjs_fragment_job_item, null, false);
        }

        ImageView jobImg = AdapterUtils.getHolerItem(convertView, R.id.job_type_img);
        TextView jobTxt = AdapterUtils.getHolerItem(convertView, R.id.job_type_txt);
        jobImg.setImageResource(lists.get(position).getJobImageId());
        jobTxt.setText(lists.get(position).getJobName());

        // A new listener is set on each bind, so a recycled view always routes to the position it
        // currently shows.
        convertView.setOnClickListener(new MyOnItemClicklistener(position));

        return convertView;
    }

    private class MyOnItemClicklistener implements View.OnClickListener {
        private int pos;

        public MyOnItemClicklistener(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            // 设置点击效果
            switch (pos) {
                case 0:
                    // Users whose type is "9" or "5" get a toast instead of the customer screen.
                    // This entry does not check the network, unlike the other four.
                    if (!(model.getType().equals("9") || model.getType().equals("5"))) {
                        Intent intent = new Intent(context, CustomerManagerActy.class);
                        context.startActivity(intent);
                    } else {
                        ToastUitls.toastMessage("对不起，您没有相应的权限！", context);
                    }
                    break;
                case 1:
                    if (NetworkUtils.testNetworkStatus(context)) {
                        Intent intent = new Intent(context, ReportManagerActy.class);
                        context.startActivity(intent);
                    }
                    break;
                case 2:
                    if (NetworkUtils.testNetworkStatus(context)) {
                        Intent intent = new Intent(context, ContactsActy.class);
                        context.startActivity(intent);
                    }
                    break;
                case 3:
                    if (NetworkUtils.testNetworkStatus(context)) {
                        Intent intent = new Intent(context, MsgTypeActy.class);
                        context.startActivity(intent);
                    }
                    break;
                case 4:
                    if (NetworkUtils.testNetworkStatus(context)) {
                        Intent intent = new Intent(context, HouseTypeActy.class);
                        // Passes false for EXTRA_CHOOSE_INFO, the same key that HouseTypeAdapter
                        // later forwards to the detail screen.
                        intent.putExtra("EXTRA_CHOOSE_INFO", false);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

}
