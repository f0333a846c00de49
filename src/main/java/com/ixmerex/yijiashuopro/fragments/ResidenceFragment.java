/*
 * Shows a grid of items of house type "1" for the logged-in user's build id, fetched through
 * PublicPresenter with this fragment as callback. The EXTRA_CHOOSE_INFO flag from the arguments is
 * passed to each adapter. An empty result shows the page_no_data view instead of filling the grid.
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

public class ResidenceFragment extends BaseFragment implements IPublicHouse {

    private boolean mIfHasChooseInfo;
    private TextView mGridViewFooter;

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

        // Bundle.getBoolean gives false when the key is absent, but getArguments() itself must not
        // be null.
        mIfHasChooseInfo = getArguments().getBoolean("EXTRA_CHOOSE_INFO");

        mGridViewFooter = (TextView)findViewById(R.id.page_no_data);

        PublicPresenter presenter = new PublicPresenter(getActivity(), this);
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        if (model != null) {
            // Without login info no request is made, so this fragment triggers no refreshHouseList
            // call and neither the grid nor the no-data view changes.
            presenter.getBuildResource(model.getBuildId(), "1");
        }
    }

    @Override
    public void refreshHouseList(List<HouseModel> houseModelList) {
        // Each call builds a new adapter; the type "1" set on it matches the one in the request.
        if (houseModelList.size() > 0) {
            GridView gridView = (GridView)findViewById(R.id.gridview);

            HouseTypeAdapter adapter = new HouseTypeAdapter(getActivity(), houseModelList);
            adapter.setExtraChooseInfo(mIfHasChooseInfo);
            adapter.setHouseType("1");
            gridView.setAdapter(adapter);
        } else {
            // For an empty list the grid gets no adapter and the no-data text is shown.
            mGridViewFooter.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void refreshHouseListList(List<HouseListModel> houseListModels) {

    }

    @Override
    public void houseDetail(HouseDetailModel houseDetailModel) {

    }
}
