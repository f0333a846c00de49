/*
 * Report screen that hosts the customer, house and channel report fragments in main_stage_layout
 * and switches between them. BlockUIUtis builds the selector blocks and calls back through
 * IReport, and each callback sets the title and shows one fragment by index: 0 customer, 1 house,
 * 2 channel. Fragments are added on first use and afterwards only hidden or shown, so each keeps
 * its view state between switches.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.talterel.android.util.BlockUIUtis;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.fragments.ChannelFragment;
import com.ixmerex.yijiashuopro.fragments.CustomFragment;
import com.ixmerex.yijiashuopro.fragments.HouseFragment;
import com.ixmerex.yijiashuopro.fragments.MoneyFragment;
import com.ixmerex.yijiashuopro.i.IReport;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

public class ReportManagerActy extends BaseActivity implements IReport {// 报表

	private FragmentManager fManager;

	private CustomFragment customFragment = new CustomFragment();
	private HouseFragment houseFragment = new HouseFragment();
	private MoneyFragment moneyFragment = new MoneyFragment();
	private ChannelFragment channelFragment = new ChannelFragment();

	/**
	 * Positions in this array and in fragmentTag must line up, since replaceStageFragment uses the
	 * same index for both.
	 */
	private Fragment[] fragments = { customFragment, houseFragment,
			channelFragment };
	private String[] fragmentTag = { "customFragment", "houseFragment",
			"channelFragment", };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_report_manager_acty);

		setPageTitle("客户报表");
		setPageTitleReturnListener(null);

		LinearLayout layout = (LinearLayout) findViewById(R.id.me_block_layout);
		BlockUIUtis blockUIUtis = new BlockUIUtis(context, (IReport) this);
		blockUIUtis.layoutReportBlock(layout);

		// 默认客户报表
		replaceStageFragment(0);
	}

	/**
	 * For index 1, the house fragment is shown or added with tag "houseFragment", and every other
	 * fragment already added is hidden, all in one commit; an index of 3 or more throws.
	 */
	private void replaceStageFragment(int i) {
		Fragment fragment = fragments[i];

		if (fragment != null) {
			fManager = getSupportFragmentManager();
			FragmentTransaction transaction = fManager.beginTransaction();

			for (int j = 0; j < fragments.length; j++) {
				if (j == i) {
					if (fragments[j].isAdded()) {
						transaction.show(fragments[j]);
					} else {
						transaction.add(R.id.main_stage_layout, fragments[j],
								fragmentTag[j]);
					}
				} else if (fragments[j] != null && fragments[j].isAdded()) {
					transaction.hide(fragments[j]);
				}
			}
			transaction.commit();
		}
	}

	/**
	 * Skipping super keeps the fragment manager's state out of the bundle, so a recreated activity
	 * starts from the fresh fragments in its fields.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Adopts an attaching fragment only into a slot that is currently null, so the
		// field-initialised instances are never replaced.
		if (customFragment == null && fragment instanceof CustomFragment) {
			this.customFragment = (CustomFragment) fragment;
		} else if (houseFragment == null && fragment instanceof HouseFragment) {
			this.houseFragment = (HouseFragment) fragment;
		} else if (moneyFragment == null && fragment instanceof MoneyFragment) {
			this.moneyFragment = (MoneyFragment) fragment;
		} else if (channelFragment == null
				&& fragment instanceof ChannelFragment) {
			this.channelFragment = (ChannelFragment) fragment;
		}
	}

	/**
	 * 客户报表
	 */
	@Override
	public void customR() {
		setPageTitle("客户报表");
		replaceStageFragment(0);
	}

	/**
	 * 房源报表
	 */
	@Override
	public void houseR() {
		setPageTitle("房源报表");
		replaceStageFragment(1);
	}

	/**
	 * 渠道报表
	 */
	@Override
	public void channelR() {
		LoginPrensenter.getUserInfomation();
		setPageTitle("渠道报表");
		replaceStageFragment(2);
	}

	@Override
	public void onClick(View v) {
		showPopMenu(v);
	}

	private void showPopMenu(View v) {

	}

}
