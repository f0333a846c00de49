/*
 * Shows house listings as text-only rows in the same item layout the job menu uses. Tapping a
 * row's text opens the house detail screen with the listing id, the house type set through
 * setHouseType and the choose-info flag set through setExtraChooseInfo. Both fields are read when
 * the tap happens, so setting them after rows are bound still takes effect.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.HouseDetailActy;
import com.ixmerex.yijiashuopro.publicInterface.HouseModel;

import java.util.List;

/**
 * 房源展示
 */
public class HouseTypeAdapter extends MyBaseAdapter {
    // 是否添加额外的查看房源选择信息,默认是false
    private boolean mIfHasChooseInfo;

    public HouseTypeAdapter(Context c, List<HouseModel> lists) {
        super(c, lists);
        // Sets mLayoutId here, after the super call, so the rows built later use this adapter's
        // layout.
        setLayoutId();
    }

    public void setExtraChooseInfo(boolean isHas) {
        mIfHasChooseInfo = isHas;
    }

    @Override
    public void setLayoutId() {
        mLayoutId = R.layout.yjs_fragment_job_item;
    }

    private String houseType;

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = super.getView(position, convertView, parent);
        final HouseModel model = (HouseModel) getItem(position);
        ImageView itemImg = AdapterUtils.getHolerItem(convertView, R.id.job_type_img);
        // The shared layout carries an icon slot for the job menu, but listings have no icon, so
        // it is hidden on every bind.
        itemImg.setVisibility(View.GONE);
        TextView itemTxt = AdapterUtils.getHolerItem(convertView, R.id.job_type_txt);
        itemTxt.setText(model.getName());
        itemTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resourceId = model.getId();
                // 启动房源详情
                Intent intent = new Intent(context, HouseDetailActy.class);
                intent.putExtra("RESOURCEID", resourceId);
                intent.putExtra("EXTRAHOUSEtYPE", houseType);
                intent.putExtra("EXTRA_CHOOSE_INFO", mIfHasChooseInfo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
