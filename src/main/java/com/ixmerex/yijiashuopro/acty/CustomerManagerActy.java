/*
 * Customer management screen: a grid of entries plus a search box whose text is sent to
 * CustomerPresenter, with the response shown in a result list. afterTextChanged hides the grid and
 * requests a search for non-empty text, or shows the grid for empty text. refreshCustomerList then
 * takes presenter.getEcList(), sets a new adapter on it and shows either the list or the no-result
 * text. The right header button opens the add-customer screen only for some user types.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.CustomerGridViewAdapter;
import com.ixmerex.yijiashuopro.adapter.CustomerListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

/** 客户管理页面 */
public class CustomerManagerActy extends BaseActivity implements TextWatcher {
	private ListView resultListView;
	private TextView tv_noResult;
	private GridView gridView;
	private CustomerPresenter presenter;
	private CustomerListAdapter resultAdapter;

	private List<EnterpriseCustomerModel> city_result = new ArrayList<EnterpriseCustomerModel>();

	/**
	 * Read once when the activity is created, so onClick checks the login info of that moment.
	 */
	private UserLoginInfoModel model = LoginPrensenter.getUserInfomation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_customer_manager_acty);
		setPageTitle("客户管理");
		setPageTitleReturnListener(null);
		setPageImageRight(R.mipmap.yjs_icon_add_customer);
		findViewById(R.id.pagehead_btn_right).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		CustomerGridViewAdapter adapter = new CustomerGridViewAdapter(context);
		gridView.setAdapter(adapter);
		presenter = new CustomerPresenter(context, this);
		((TextView) findViewById(R.id.customer_search)).addTextChangedListener(this);
		resultListView = (ListView) findViewById(R.id.search_result);
		tv_noResult = (TextView) findViewById(R.id.tv_noresult);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pagehead_btn_right: // 按用户角色判断是否有添加客户的权限
			String type = model.getType();
			// Only types "1", "2", "7" and "8" open SaleAddCustomerMainWorkspaceActy; any other
			// type gets a toast.
			if (type.equals("2") || type.equals("7") || type.equals("8") || type.equals("1")) {
				Intent intent = new Intent(context, SaleAddCustomerMainWorkspaceActy.class);
				startActivity(intent);
			} else {
				toastMessage("对不起，您没有相应的权限！");
			}
			break;
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void refreshCustomerList() {
		// city_result is replaced by the presenter's list and a new adapter is built each time, so
		// nothing from an earlier search is reused.
		city_result = presenter.getEcList();
		resultAdapter = new CustomerListAdapter(context, city_result);
		resultListView.setAdapter(resultAdapter);
		if (city_result.size() == 0) {
			tv_noResult.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
		} else {
			tv_noResult.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
		}

		// If the box was cleared before the response came back, the grid is showing. The no-result
		// text and the result list stay off so they do not cover the grid.
		if (gridView.getVisibility() == View.VISIBLE) {
			tv_noResult.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		tv_noResult.setVisibility(View.GONE);
		// For text such as "ab", the grid hides and the request carries "ab" as its second
		// argument with the current manager id; clearing the box shows the grid without a request.
		if (Utils.isEmpty(s.toString())) {
			resultListView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			city_result.clear();
			gridView.setVisibility(View.GONE);
			tv_noResult.setVisibility(View.GONE);
			presenter.getCustomerList("", s.toString(), true, LoginPrensenter.getUserInfomation().getManagerId(), "", "");
		}
	}

}
