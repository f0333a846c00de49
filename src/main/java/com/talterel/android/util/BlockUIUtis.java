/*
 * Builds rows of icon-and-title cells into a LinearLayout: a row of three report cells whose
 * clicks call IReport methods, and a row of four home cells that share a caller-supplied click
 * listener. Each constructor fills only some of the collaborators, so the layout method has to
 * match it. layoutReportBlock needs the IReport constructor, and layoutHomeBlock needs the
 * OnClickListener one. Cell width is a fixed share of the screen width, and icons are looked up by
 * name among the mipmap resources.
 */
package com.talterel.android.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.i.IReport;

public class BlockUIUtis {
    /**
     * Cell order matters: index i picks the icon suffix and, for reports, the IReport method
     * called on click.
     */
    private String[] mReportTitles = new String[]{"客户报表", "房源报表", "渠道报表"};
    private String[] mHomeTitles = new String[]{"楼盘介绍", "楼盘二维码", "1家说二维码", "通讯录"};
    private Context context;
    private IReport iReport;
    private View.OnClickListener clickListener;

    public BlockUIUtis(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public BlockUIUtis(Context context) {
        this.context = context;
    }

    public BlockUIUtis(Context context, IReport iReport) {
        this.context = context;
        this.iReport = iReport;
    }

    /**
     * Removes all views first, so calling again rebuilds the row instead of appending duplicate
     * cells.
     */
    public void layoutReportBlock(LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        // Three cells share the screen width, e.g. 1080 px gives 360 px each; the height comes
        // from a dimension resource.
        int mLayoutWidth = getScreenWidth(context) / 3;
        int mLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.sw80);
        for (int i = 0; i < mReportTitles.length; i++) {
            View view = View.inflate(context, R.layout.yjs_fragment_me_block_item, null);
            final ImageView mImgItem = (ImageView) view
                    .findViewById(R.id.job_type_img);
            // Icons are named by position, yjs_icon_report0 to yjs_icon_report2; getIdentifier
            // returns 0 when no such resource exists.
            String homeResourcId = "yjs_icon_report" + i;
            int id = context.getResources().getIdentifier(homeResourcId,
                    "mipmap", context.getPackageName());
            mImgItem.setBackgroundResource(id);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth, mLayoutHeight);

            TextView mTvItem = (TextView) view.findViewById(R.id.job_type_txt);
            mTvItem.setText(mReportTitles[i]);
            // Each cell gets its own listener holding its index, so the click is routed without
            // using view ids.
            view.setOnClickListener(new ReportOnItemClickListener(i));
            linearLayout.addView(view, layoutParams);
        }
    }

    public void layoutHomeBlock(LinearLayout mLayout) {
        mLayout.removeAllViews();
        // Four cells share the width here, so 1080 px gives 270 px each.
        int mLayoutWidth = getScreenWidth(context) / 4;
        int mLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.sw80);
        for (int i = 0; i < mHomeTitles.length; i++) {
            View view = View.inflate(context, R.layout.yjs_fragment_me_block_item, null);
            final ImageView mHomeImgHomeFragment = (ImageView) view
                    .findViewById(R.id.job_type_img);
            String homeResourcId = "yjs_icon_home" + i;
            int homeId = context.getResources().getIdentifier(homeResourcId,
                    "mipmap", context.getPackageName());
            mHomeImgHomeFragment.setBackgroundResource(homeId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth, mLayoutHeight);

            TextView mTvItem = (TextView) view.findViewById(R.id.job_type_txt);
            mTvItem.setText(mHomeTitles[i]);
            // The cell's id, in the order of mHomeTitles, lets the shared clickListener tell the
            // cells apart by getId().
            view.setId(new int[]{R.id.block_intro, R.id.block_gc_concern_build, R.id.block_gc_get_dianyiji, R.id.block_2d}[i]);
            view.setOnClickListener(clickListener);
            mLayout.addView(view, layoutParams);
        }
    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps a report cell's index to an IReport call: 0 to customR, 1 to houseR, 2 to channelR, and
     * any other index does nothing. iReport is null unless the IReport constructor was used.
     */
    private class ReportOnItemClickListener implements View.OnClickListener {
        private int pos;

        public ReportOnItemClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            switch (pos) {
                case 0:
                    iReport.customR();
                    break;
                case 1:
                    iReport.houseR();
                    break;
                case 2:
                    iReport.channelR();
                    break;
            }
        }
    }
}
