/*
 * Keeps the working list of installments for one signing. The list starts from a JSON array in the
 * intent and is redrawn through SignInfoUtil. The receiver changes it as add, delete and modify
 * broadcasts arrive from the installment screens. On destroy the list is serialized back to JSON
 * and broadcast as fenqi_string_notify together with the summed money. The add button passes the
 * amount still unscheduled, fenqi_last_money minus the current sum, to NewFenqiFenqiActy.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.SignInfoUtil;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.FenqiModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenqiListActy extends BaseActivity {

	private TextView fenqi_num;
	/**
	 * The order matches the drawn layout; the detail screen's fenqi_string_number positions index
	 * into this list.
	 */
	private ArrayList<FenqiModel> fenqiModellList = new ArrayList<FenqiModel>();
	private FenqiDataBroadCastReceiver receiver;
	private LinearLayout sign_fenqi_layout;
	private SignInfoUtil signInfoUtil;
	/**
	 * Total amount to be split across installments, used only to work out the remainder for a new
	 * entry.
	 */
	private int fenqi_last_money;
	private String fenqiInfo;
	private boolean ifEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ifEdit = getIntent().getExtras().getBoolean("extra_fenqi_model_edit");
		fenqiInfo = getIntent().getExtras().getString("fenqi_string_info");
		fenqi_last_money = getIntent().getExtras().getInt("fenqi_last_money");
		setContentView(R.layout.activity_fenqi_list_acty);
		setPageTitle("分期列表");
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
		setPageTitleReturnListener(null);

		fenqi_num = (TextView) findViewById(R.id.fenqi_num);
		sign_fenqi_layout = (LinearLayout) findViewById(R.id.sign_fenqi_layout);
		signInfoUtil = new SignInfoUtil(context);
		signInfoUtil.setSignFenqiEdit(ifEdit);

		receiver = new FenqiDataBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("fresh_fenqi_info");
		filter.addAction("extra_fenqi_model_delete");
		filter.addAction("extra_fenqi_model_modify");
		filter.addAction("finish_fenqi_info");
		// From Android 13 the export flag can be given; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		// With no info string, nothing is drawn and fenqi_num keeps its layout text.
		if (!Utils.isEmpty(fenqiInfo)) {

			// A malformed entry ends parsing at that point; the entries already parsed are kept
			// and still drawn.
			try {
				JSONArray array = new JSONArray(fenqiInfo);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);

					FenqiModel model = new FenqiModel(object
							.getString("timeDisplay"), object
							.getString("level"), object.getString("money"),
							object.getString("status"));
					// The id is optional because unsaved entries have none; the JSONException is
					// caught so the entry is still added without an id.
					try {
						String id = object.getString("id");
						model.setId(id);
					} catch (Exception e) {
						e.printStackTrace();
					}

					fenqiModellList.add(model);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			signInfoUtil.signFenqiLayout(sign_fenqi_layout, fenqiModellList);
			
			if (fenqiModellList.size() != 0) {
				fenqi_num.setText(fenqiModellList.size() + "期");
			} else {
				fenqi_num.setText("暂无分期数据");
			}
			
		}
	}

	/**
	 * 广播接收器
	 */
	private class FenqiDataBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("fresh_fenqi_info")) {
				Object extra = intent.getSerializableExtra("extra_fenqi_info");
				// The instanceof test also rejects a missing extra, which would be null.
				if (!(extra instanceof FenqiModel)) {
					return;
				}
				FenqiModel fenqiModel = (FenqiModel) extra;
				fenqiModellList.add(fenqiModel);

				signInfoUtil.signFenqiLayout(sign_fenqi_layout,
						fenqiModellList);

				if (fenqiModellList.size() != 0) {
					fenqi_num.setText(fenqiModellList.size() + "期");
				} else {
					fenqi_num.setText("暂无分期数据");
				}

			} else if (action.equals("extra_fenqi_model_delete")) {
				int pos = intent.getIntExtra("fenqi_string_number", -1);
				// A missing position defaults to -1, and an out-of-range one would throw on get,
				// so both are ignored.
				if (pos < 0 || pos >= fenqiModellList.size()) {
					return;
				}
				fenqiModellList.remove(fenqiModellList.get(pos));

				// 更新界面
				signInfoUtil.signFenqiLayout(sign_fenqi_layout,
						fenqiModellList);

				if (fenqiModellList.size() != 0) {
					fenqi_num.setText(fenqiModellList.size() + "期");
				} else {
					fenqi_num.setText("暂无分期数据");
				}
			} else if (action.equals("extra_fenqi_model_modify")) {
				Object extra = intent.getSerializableExtra("extra_fenqi_info");
				if (!(extra instanceof FenqiModel)) {
					return;
				}
				FenqiModel fenqiModel = (FenqiModel) extra;

				int pos = intent.getIntExtra("fenqi_string_number", -1);
				if (pos < 0 || pos >= fenqiModellList.size()) {
					return;
				}
				// The replacement is appended rather than put back at pos, so an edited
				// installment moves to the end and later positions follow the new order.
				fenqiModellList.remove(fenqiModellList.get(pos));
				fenqiModellList.add(fenqiModel);

				signInfoUtil.signFenqiLayout(sign_fenqi_layout,
						fenqiModellList);

				if (fenqiModellList.size() != 0) {
					fenqi_num.setText(fenqiModellList.size() + "期");
				} else {
					fenqi_num.setText("暂无分期数据");
				}

			} else if (action.equals("finish_fenqi_info")) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		// The list is serialized even when empty, giving "[]" with money 0.
		JSONArray fenqiarray = new JSONArray();
		int money = 0;
		for (int i = 0; i < fenqiModellList.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("level", fenqiModellList.get(i).getLevel());
				jsonObject.put("money", fenqiModellList.get(i).getMoney());

				// Each money value must parse as an int; only JSONException is caught around this.
				money += Integer.valueOf(fenqiModellList.get(i).getMoney());

				jsonObject.put("timeDisplay", fenqiModellList.get(i)
						.getTimeDisplay());
				jsonObject.put("status", fenqiModellList.get(i).getStatus());
				
				// The id is written only when present, matching the optional read in onCreate.
				if (!Utils.isEmpty(fenqiModellList.get(i).getId())) {
					jsonObject.put("id", fenqiModellList.get(i).getId());
				}

				fenqiarray.put(i, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Intent intent = new Intent("fenqi_string_notify");
		intent.putExtra("fenqi_string_info", fenqiarray.toString());
		intent.putExtra("fenqi_money", money);
		this.sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pagehead_btn_right:
			// Example: with fenqi_last_money 10000 and entries of 3000 and 2000, the new screen
			// gets 5000 as fenqi_temp_money.
			int fenqi_money = 0;
			for (int i = 0; i < fenqiModellList.size(); i++) {
				fenqi_money += Integer
						.valueOf(fenqiModellList.get(i).getMoney());
			}
			Intent intent = new Intent(context, NewFenqiFenqiActy.class);
			intent.putExtra("fenqi_temp_money", fenqi_last_money - fenqi_money);

			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
