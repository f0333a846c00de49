/*
 * Shows a grid of garage units for the logged-in user's building, or a "no data" view when there
 * are none. onActivityCreated asks PublicPresenter for the building's resources of type "2". The
 * presenter answers through refreshHouseList, which builds a HouseTypeAdapter for the grid. The
 * choose-info flag from the arguments is passed on to the adapter.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.BaseFragment;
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

public class GarageFragment extends BaseFragment implements IPublicHouse{

    private TextView mGridViewFooter;
    /**
     * Read from the EXTRA_CHOOSE_INFO argument and passed on unchanged to every adapter built
     * here.
     */
    private boolean mIfHasChooseInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_msg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires an arguments bundle; if the key is missing, getBoolean returns false.
        mIfHasChooseInfo = getArguments().getBoolean("EXTRA_CHOOSE_INFO");
        mGridViewFooter = (TextView) findViewById(R.id.page_no_data);
        PublicPresenter presenter = new PublicPresenter(getActivity(),this);
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        // Without a logged-in user, no request is made, and neither the grid nor the empty view
        // changes.
        if(model != null) {
            // The "2" sent here is the same type that refreshHouseList later sets on the adapter.
            presenter.getBuildResource(model.getBuildId(), "2");
        }
    }

    @Override
    public void refreshHouseList(List<HouseModel> list) {
        // An empty result only makes the page_no_data view visible. A non-empty result sets a new
        // adapter but leaves that view as it is.
        if(list.size() > 0) {
            GridView gridView = (GridView) findViewById(R.id.gridview);
            HouseTypeAdapter adapter = new HouseTypeAdapter(getActivity(),list);
            adapter.setExtraChooseInfo(mIfHasChooseInfo);
            adapter.setHouseType("2");
            gridView.setAdapter(adapter);
        } else {
            mGridViewFooter.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void refreshHouseListList(List<HouseListModel> list) {

    }
    @Override
    public void houseDetail(HouseDetailModel model) {

    }
}
