/*
 * Fills a statistics screen with total, xiaoding, dading and sold counts for residences, shops and
 * garages. When the activity is created, it hooks the title and all-report views to onClick,
 * builds a PublicPresenter with this fragment as its callback, and asks for the statistics only
 * when login info exists. The presenter answers through houseReportStatistics, which writes the
 * model's strings into the text views. Clicking the all-report view repeats the request.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.HouseStatisticsDayModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicHouseReport;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;

public class HouseFragment extends BaseFragment implements IPublicHouseReport {

    private TextView title;
    private TextView all_reprot;
    private PublicPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yjs_fragment_house, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title = (TextView) findViewById(R.id.tip_title);
        // The switch in onClick has no case for this id, so a click here gets only the handling in
        // BaseFragment's onClick.
        title.setOnClickListener(this);

        all_reprot = (TextView) findViewById(R.id.all_reprot);
        all_reprot.setOnClickListener(this);

        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        // The presenter is built even without login info, so onClick can request statistics later
        // without a null check.
        presenter = new PublicPresenter(getActivity(), this);
        if (model != null) {

            presenter.getHoustAllStatics();
        }

    }

    /**
     * Views are looked up on each call, so repeated callbacks, such as one per all-report click,
     * overwrite the same views.
     */
    @Override
    public void houseReportStatistics(HouseStatisticsModel model) {
        //住宅统计结果
        TextView zhuzhai_total = (TextView) findViewById(R.id.zhuzhai_total_txt);
        TextView zhuzhai_xiaoding_txt = (TextView) findViewById(R.id.zhuzhai_xiaoding_txt);
        TextView zhuzhai_dading_txt = (TextView) findViewById(R.id.zhuzhai_dading_txt);
        TextView zhuzhai_yishou_txt = (TextView) findViewById(R.id.zhuzhai_yishou_txt);
        zhuzhai_total.setText(model.getTotalResidence());
        zhuzhai_xiaoding_txt.setText(model.getXiaoDingResidence());
        zhuzhai_dading_txt.setText(model.getDaDingResidence());
        // Integer.valueOf throws NumberFormatException when either string is null or not a plain
        // integer, which stops the method before any shop or garage value is written.
        int house = Integer.valueOf(model.getBeSelledResidence());
        int xiaokong = Integer.valueOf(model.getXiaoKongResidence());
        UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
        if (userLoginInfoModel != null) {
            if (userLoginInfoModel.getType().equals("7") || userLoginInfoModel.getType().equals("2")) {
                // The xiaokong count is added only for user types "7" and "2". With sold "12" and
                // xiaokong "3", those types show 15; any other type, or no login info, shows 12.
                house += xiaokong;
            }
        }
        // Appending "" turns the int into text, since setText with an int would be read as a
        // string resource id.
        zhuzhai_yishou_txt.setText(house + "");

        //商铺统计结果
        TextView shop_total_txt = (TextView) findViewById(R.id.shop_total_txt);
        TextView shop_xiaoding_txt = (TextView) findViewById(R.id.shop_xiaoding_txt);
        TextView shop_dading_txt = (TextView) findViewById(R.id.shop_dading_txt);
        TextView shop_yishou_txt = (TextView) findViewById(R.id.shop_yishou_txt);
        shop_total_txt.setText(model.getTotalShop());
        shop_xiaoding_txt.setText(model.getXiaoDingShop());
        shop_dading_txt.setText(model.getDaDingShop());
        // Shop and garage sold counts are shown as received, with no xiaokong adjustment.
        shop_yishou_txt.setText(model.getBeSelledShop());

        //车库统计结果
        TextView cheku_total_txt = (TextView) findViewById(R.id.cheku_total_txt);
        TextView cheku_xiaoding_txt = (TextView) findViewById(R.id.cheku_xiaoding_txt);
        TextView cheku_dading_txt = (TextView) findViewById(R.id.cheku_dading_txt);
        TextView cheku_yishou_txt = (TextView) findViewById(R.id.cheku_yishou_txt);
        cheku_total_txt.setText(model.getTotalGarage());
        cheku_xiaoding_txt.setText(model.getXiaoDingGarage());
        cheku_dading_txt.setText(model.getDaDingGarage());
        cheku_yishou_txt.setText(model.getBeSelledGarage());


    }

    @Override
    public void houseReportStatisticsByDay(HouseStatisticsDayModel model) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.all_reprot:
                // The title text is reset, the view takes the focus colour and the full statistics
                // are fetched again.
                title.setText("总报表");
                all_reprot.setTextColor(getResources().getColor(R.color.bottom_txt_color_focus));
                presenter.getHoustAllStatics();
                break;
            default:
                break;
        }
    }
}
