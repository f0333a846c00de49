/*
 * Shows one installment passed in by intent, with its fields locked at first. The edit icon
 * unlocks the fields. Save and delete then follow one of two paths. If the signing is not yet in
 * force, they broadcast the changed or removed entry, with its list position, back to the list
 * screen and close. If it is in force, only a status change is sent, through CustomerPresenter.
 * The status picked in the dialog is held in tempFenqiStatusId until save. When newAndEditOrder is
 * called, it broadcasts finish_fenqi_info so the list screen closes as well.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.talterel.android.widget.OkChoiceDialog;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.MessageObject;

import java.util.ArrayList;
import java.util.List;

public class FenqiFenqiInfoActy extends BaseActivity {

	private EditText fenqi_num, fenqi_money;
	private TextView fenqi_time, fenqi_status;
	private FenqiModel fenqiModel;
	private boolean ifEdit;
	/**
	 * Position of this installment in the list screen's list; it is sent back with every delete
	 * and modify broadcast so the receiver knows which entry to remove or replace.
	 */
	private int fenqiNumber;
	private CustomerPresenter customerPresenter;
    /**
     * Status code "1" to "4", set by the status switch in onCreate or by the picker dialog; it
     * stays null for an installment that has no id until a status is picked.
     */
    private String tempFenqiStatusId;
    private List<MessageObject> fenqiStatusArray = new ArrayList<MessageObject>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	fenqiModel = (FenqiModel) getIntent().getSerializableExtra(
				"extra_fenqi_model");
	    // getExtras() returns null when the starting intent carries no extras, so callers must
	    // always supply these keys.
	    ifEdit = getIntent().getExtras().getBoolean("extra_fenqi_model_edit");
	    
	    fenqiNumber = getIntent().getExtras().getInt("fenqi_string_number");
    	
    	setContentView(R.layout.activity_new_fenqi_fenqi_acty);
    	setPageTitle("分期详情");
    	setPageImageRight(R.mipmap.yjs_icon_delete);
    	setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
    	setPageTitleReturnListener(null);  
    					
    	fenqi_num = (EditText) findViewById(R.id.fenqi_num);
    	fenqi_money = (EditText) findViewById(R.id.fenqi_money);
    	fenqi_time = (TextView) findViewById(R.id.fenqi_time);
    	fenqi_time.setOnClickListener(this);
    	fenqi_status = (TextView) findViewById(R.id.fenqi_status);
    	
    	fenqi_num.setText(fenqiModel.getLevel());
		fenqi_money.setText(fenqiModel.getMoney());
		fenqi_time.setText(fenqiModel.getTimeDisplay());
		
		// An installment without an id has not been saved yet, so it shows as unpaid and its
		// status view gets no click listener here.
		if (Utils.isEmpty(fenqiModel.getId())) {
			fenqi_status.setText("待付款");
		} else {
			
			// A non-numeric status makes Integer.valueOf throw NumberFormatException; a number
			// outside 1 to 4 leaves both the text and tempFenqiStatusId unset.
			int status = Integer.valueOf(fenqiModel.getStatus());
			switch (status) {
			case 1:
				fenqi_status.setText("待付款");
		        tempFenqiStatusId = "1";
		        
				break;
			case 2:
				fenqi_status.setText("已付款");
			    tempFenqiStatusId = "2";
			    
				break;
			case 3:
				fenqi_status.setText("拖欠");
			    tempFenqiStatusId = "3";
			    
				break;
			case 4:
				fenqi_status.setText("拖欠已付");
			    tempFenqiStatusId = "4";
			    
				break;

			default:
				break;
			}
			
			fenqi_status.setOnClickListener(this);
		}
    	
    	customerPresenter = new CustomerPresenter(context, this);
    	
    	// lock runs after the listeners are attached because setOnClickListener makes a view
    	// clickable again, which would undo the lock.
    	lock();
    }
	
	// 解锁
	private void unLock() {
		fenqi_num.setEnabled(true);
		fenqi_money.setEnabled(true);
		fenqi_time.setClickable(true);
		fenqi_status.setClickable(true);
	}

	// 锁定
	private void lock() {
		fenqi_num.setEnabled(false);
		fenqi_money.setEnabled(false);
		fenqi_time.setClickable(false);
		fenqi_status.setClickable(false);
	}
	
	@Override
	public void onClick(View v) {
	    super.onClick(v);
		// The header save label is relabelled and wired on every click, so it is ready before
		// either edit branch makes it visible.
		ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
		TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
		save.setText("保存");
		save.setOnClickListener(this);

		String mFenqi_num = fenqi_num.getText().toString().trim();
		String mFenqi_money = fenqi_money.getText().toString().trim();
		String mFenqi_time = fenqi_time.getText().toString().trim();
		String mFenqi_status = fenqi_status.getText().toString().trim();

		switch (v.getId()) {
		case R.id.pagehead_btn_right_left:
			// 编辑
			if (ifEdit) {
				toastMessage("签约信息已经生效，只能编辑分期状态信息！");
				
				// The listener is attached again because onCreate attaches none for an installment
				// without an id.
				fenqi_status.setClickable(true);
				fenqi_status.setOnClickListener(this);
				edit.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
				
			} else {
				unLock();
				edit.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pagehead_btn_right:
			if (ifEdit) {
				toastMessage("签约信息已经生效，不能删除分期信息！");
			} else {
				// The deleted entry is rebuilt from the current field texts with status "1". The
				// list receiver only reads the position extra to decide what to remove.
				FenqiModel fenqimodel = new FenqiModel(mFenqi_time, mFenqi_num,
						mFenqi_money, "1");

				Intent intentDelete = new Intent("extra_fenqi_model_delete");
				// setPackage keeps delivery inside this app, which the list screen's not-exported
				// receiver requires on newer Android versions.
				intentDelete.setPackage(getPackageName());
				intentDelete.putExtra("fenqi_string_number", fenqiNumber);
				Bundle bundleDelete = new Bundle();
				bundleDelete.putSerializable("extra_fenqi_info", fenqimodel);
				intentDelete.putExtras(bundleDelete);
				this.sendBroadcast(intentDelete);
				this.finish();
				
			}
			break;

		case R.id.pagehead_tv_right_left:
			if (Utils.isEmpty(mFenqi_num)) {
				toastMessage("请输入分期数！");
			} else if (Utils.isEmpty(mFenqi_money)) {
				toastMessage("请输入金额！");
			} else if (Utils.isEmpty(mFenqi_time)) {
				toastMessage("请选择时间！");
			} else {
				// For a signing in force, only the status goes to the server, keyed by the saved
				// id; the list screen's copy is not changed by this path.
				if (ifEdit) {
					if (Utils.isEmpty(mFenqi_status)) {
						toastMessage("请选择状态！");
					} else {
						customerPresenter.modifyFenqiStatus(fenqiModel.getId(),
								tempFenqiStatusId);
					}
					
				} else {
					// The entry is rebuilt from the fields with status forced to "1" while the
					// original id is kept, so the list screen can swap it in at fenqiNumber.
					FenqiModel model = new FenqiModel(mFenqi_time, mFenqi_num,
							mFenqi_money, "1");
					model.setId(fenqiModel.getId());

					Intent intent = new Intent("extra_fenqi_model_modify");
					intent.setPackage(getPackageName());
					intent.putExtra("fenqi_string_number", fenqiNumber);
					Bundle bundle = new Bundle();
					bundle.putSerializable("extra_fenqi_info", model);
					intent.putExtras(bundle);
					this.sendBroadcast(intent);

					lock();
					save.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);

					this.finish();
				}
			}
			break;
		case R.id.fenqi_time:
			// The calendar popup writes the picked date straight into fenqi_time.
			new CalendarPopupWindows(context, v, fenqi_time);
			break;
		case R.id.fenqi_status:
			final OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
			// The list is cleared before refilling so that opening the dialog again does not
			// duplicate the choices; the dialog's index refers to this list.
			fenqiStatusArray.clear();
			fenqiStatusArray.add(new MessageObject("1", "待付款"));
			fenqiStatusArray.add(new MessageObject("2", "已付款"));
			fenqiStatusArray.add(new MessageObject("3", "拖欠"));
			fenqiStatusArray.add(new MessageObject("4", "拖欠已付"));
			
			dialog.setDialogMsg(fenqiStatusArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				
				@Override
				public void onItemClicked(int i) {
					// The picked index gives both the label and the id; for example, index 2 gives
					// "拖欠" with id "3".
					fenqi_status.setText(fenqiStatusArray.get(i).getmMsg());
					tempFenqiStatusId = fenqiStatusArray.get(i).getmId();
				}
			});
			
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void newAndEditOrder() {
		super.newAndEditOrder();
		toastMessage("分期信息状态修改Ok!");
		// The list screen also listens for finish_fenqi_info and finishes on it.
		this.sendBroadcast(new Intent("finish_fenqi_info"));
		this.finish();
	}
}
