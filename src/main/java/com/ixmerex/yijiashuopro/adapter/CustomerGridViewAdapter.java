/*
 * Builds a fixed nine-cell grid of customer categories from two parallel arrays, one label and one
 * icon per cell. A tap opens CustomerTypeActy with the codes for that category. Unlike the other
 * adapters here, it extends BaseAdapter directly, owns its list and inflates cells itself. The
 * list is filled once in the constructor and never changes, so cell positions 0 to 8 match the
 * switch cases in the click listener one to one.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.CustomerTypeActy;
import com.ixmerex.yijiashuopro.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerGridViewAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<CustomerModel> lists;
	/**
	 * The labels are in grid order. This array must keep the same length and order as
	 * customTypeId, because the constructor pairs them by index and the click switch relies on the
	 * same order.
	 */
	private String[] customerType = {
			"认筹客户","意向客户","看房客户", "小订客户","大定客户","全款客户","分期客户","按揭客户","无效客户"
			};
	private int[] customTypeId = {
								R.mipmap.yjs_icon_renchou,R.mipmap.yjs_icon_yixiang,R.mipmap.yjs_icon_kanfang,
								R.mipmap.yjs_icon_xiaoding,R.mipmap.yjs_icon_dading,R.mipmap.yjs_icon_full_payment,R.mipmap.yjs_icon_by_stages,
								R.mipmap.yjs_icon_mortage,R.mipmap.yjs_icon_wuxiao
								};
	
	public CustomerGridViewAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<>();
		// Pairs label i with icon i; if customTypeId were shorter, this loop would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < customerType.length; i++) {
			CustomerModel model = new CustomerModel(customerType[i],customTypeId[i]);
			lists.add(model);
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the model object's hashCode, not the position.
		return lists.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A cell is inflated only when there is no view to recycle; a recycled cell is simply
		// rebound with a new icon and label. With a null parent, layout params from the XML root
		// are not applied.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.yjs_fragment_job_item, null, false);
		}
		
		ImageView jobImg = (ImageView) AdapterUtils.getHolerItem(convertView, R.id.job_type_img);
		TextView jobTxt = (TextView) AdapterUtils.getHolerItem(convertView, R.id.job_type_txt);
		
		jobImg.setImageResource(lists.get(position).getCustomerId());
		jobTxt.setText(lists.get(position).getCustomerType());
		
		convertView.setOnClickListener(new MyOnItemClicklistener(position));
		
		return convertView;
	}

	private class MyOnItemClicklistener implements View.OnClickListener{

		private int pos;
		
		public MyOnItemClicklistener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			
			// Maps the position to the "customer_type" code that the next screen reads. Position 0
			// sends 7, positions 1 to 4 send their own number, and position 8 sends 6. Positions
			// 5, 6 and 7 all send 5 and are told apart by "customer_extra_type": 1 for full
			// payment, 3 for instalments and 2 for mortgage.
			switch (pos) {
			case 0: //认筹客户
				Intent ransunIntent = new Intent(context,CustomerTypeActy.class);
				ransunIntent.putExtra("customer_type", 7);
				context.startActivity(ransunIntent);
				break;
			case 1://意向客户
				Intent intenIntent = new Intent(context,CustomerTypeActy.class);
				intenIntent.putExtra("customer_type", 1);
				context.startActivity(intenIntent);
				break;
			case 2://看房客户
				Intent lookIntent = new Intent(context,CustomerTypeActy.class);
				lookIntent.putExtra("customer_type", 2);
				context.startActivity(lookIntent);
				break;
			case 3: //小订客户
				Intent xiaodingIntent = new Intent(context,CustomerTypeActy.class);
				xiaodingIntent.putExtra("customer_type", 3);
				context.startActivity(xiaodingIntent);
				break;
			case 4: //大定客户
				Intent dadingIntent = new Intent(context,CustomerTypeActy.class);
				dadingIntent.putExtra("customer_type", 4);
				context.startActivity(dadingIntent);
				break;
			case 5://全款客户
				Intent full_paymentIntent = new Intent(context,CustomerTypeActy.class);
				full_paymentIntent.putExtra("customer_type", 5);
				full_paymentIntent.putExtra("customer_extra_type", 1);
				context.startActivity(full_paymentIntent);
				break;
			case 6://分期客户
				Intent byStageIntent = new Intent(context,CustomerTypeActy.class);
				byStageIntent.putExtra("customer_type", 5);
				byStageIntent.putExtra("customer_extra_type", 3);
				context.startActivity(byStageIntent);
				break;
			case 7://按揭客户
				Intent mortgageIntent = new Intent(context,CustomerTypeActy.class);
				mortgageIntent.putExtra("customer_type", 5);
				mortgageIntent.putExtra("customer_extra_type", 2);
				context.startActivity(mortgageIntent);
				break;
			case 8://无效客户
				Intent invalidIntent = new Intent(context,CustomerTypeActy.class);
				invalidIntent.putExtra("customer_type", 6);
				context.startActivity(invalidIntent);
				break;
			default:
				break;
			}
			
		}
		
	}
}
