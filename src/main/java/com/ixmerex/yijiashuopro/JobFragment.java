package com.ixmerex.yijiashuopro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixmerex.yijiashuopro.adapter.JobAdapter;

/**
 * 工作页: the grid of JobAdapter (客户管理, 报表, 通讯录, 消息, 房源管理). Each cell opens its screen
 * through the click listener JobAdapter sets on it.
 */
public class JobFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yjs_fragment_job, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("工作");
		GridView gridView = (GridView) findViewById(R.id.job_gridview);
		gridView.setAdapter(new JobAdapter(getActivity()));
	}
}
