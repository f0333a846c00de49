/*
 * Shows the units of one resource, fetched through PublicPresenter, and the detail of the selected
 * unit. When any unit has a floor, the units are grouped by floor in an expandable list; when none
 * has one, they are shown as a flat list. onCreate reads the extras, wires the list and requests
 * the unit list. refreshHouseListList then builds floorParent and map, selects the first unit and
 * requests its detail. houseDetail fills the detail views and keeps currentModel. In choose mode,
 * the right header button broadcasts the selected unit's data and finishes, but only when that
 * unit's status is "2".
 */
package com.ixmerex.yijiashuopro.acty;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseDetailModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseListModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicHouse;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseDetailActy extends BaseActivity implements IPublicHouse {
	/**
	 * Created in onCreate before any list or detail request; every detail request below goes
	 * through it.
	 */
	private PublicPresenter presenter;
	private String resourceId;
	/**
	 * Distinct floor keys in first-seen order; the adapter's group positions index into this list.
	 */
	private List<String> floorParent = new ArrayList<String>();
	/**
	 * Maps each floor key to the units on that floor. Every key in floorParent gets an entry,
	 * which can be an empty list.
	 */
	private Map<String, List<HouseListModel>> map = new HashMap<String, List<HouseListModel>>();
	/**
	 * Full unit list as last delivered; flat-mode row positions and click lookups use its indices.
	 */
	private List<HouseListModel> list = new ArrayList<HouseListModel>();
	/**
	 * Child TextViews whose backgrounds are repainted to move the selection highlight; filled by
	 * getChildView in grouped mode and by layout() in flat mode.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();
	private ExpandableListView mainlistview = null;
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

	private String houseType;
	private ScrollView listview_scrollview;
	private LinearLayout listview_layout;

	// 房源的id以及名称
	private String sourceId;
	private String sourceName;

	/**
	 * Last detail model delivered, possibly null; the choose button checks its status.
	 */
	private HouseDetailModel currentModel;
	private boolean mIfHasChooseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras must be present; houseType must be a decimal integer string, because it is
		// parsed below and in houseDetail.
		resourceId = getIntent().getExtras().getString("RESOURCEID");
		houseType = getIntent().getExtras().getString("EXTRAHOUSEtYPE");
		setContentView(R.layout.content_house_detail_acty);
		listview_scrollview = (ScrollView) findViewById(R.id.listview_scrollview);
		listview_layout = (LinearLayout) findViewById(R.id.listview_layout);
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		// Removes the default expand arrow from group rows.
		mainlistview.setGroupIndicator(null);
		mainlistview.setAdapter(new MyAdapter());
		// Accordion behaviour: expanding one floor collapses all the others and selects that
		// floor's first unit. For example, expanding group 2 collapses groups 0, 1, 3… and
		// requests detail for map.get(floorParent.get(2)).get(0).
		mainlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int count = mainlistview.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						mainlistview.collapseGroup(i);
					} else {
						String key = floorParent.get(groupPosition);
						// The floor's list is non-empty only if a logged-in user existed when the
						// unit list arrived, since refreshHouseListList adds units only then.
						String id = map.get(key).get(0).getId();
						String name = map.get(key).get(0).getName();

						sourceId = id;
						sourceName = name;

						presenter.getResourceDetail(id, houseType);
					}
				}
			}
		});

		// Types 1, 2 and 3 select the residential, garage and shop titles; any other number keeps
		// the default title.
		switch (Integer.valueOf(houseType)) {
		case 1:
			setPageTitle("住宅详情");
			break;
		case 2:
			setPageTitle("车库详情");
			break;
		case 3:
			setPageTitle("商铺详情");
			break;
		default:
			break;
		}
		setPageTitleReturnListener(null);

		presenter = new PublicPresenter(context, this);
		presenter.getResourceList(resourceId, houseType);

		// Choose mode adds a right header button that returns the selected unit to the screen that
		// listens for CHOOSE_HOUSE_INFO.
		mIfHasChooseInfo = getIntent().getExtras().getBoolean("EXTRA_CHOOSE_INFO");
		if (mIfHasChooseInfo) {
			setPageTvRight("选择");
			findViewById(R.id.pagehead_tv_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a unit whose status is "2" (shown as 可售 by houseDetail) can be chosen;
					// no detail yet, or any other status, gives a toast instead.
					if (currentModel != null && currentModel.getStatus().equals("2")) {
						// HouseTypeActy registers a receiver for this action and finishes on it,
						// so both screens close together.
						Intent intent = new Intent(HouseTypeActy.CHOOSE_HOUSE_INFO);
						intent.putExtra("SOURCEID", sourceId);
						intent.putExtra("SOURCENAME", sourceName);
						intent.putExtra("HOUSETYPE", houseType);
						intent.putExtra("TOTALPRICE", currentModel.getTotalPricve());
						// Types "1" and "3" also send per-area price, both areas and a layout
						// string. Type "2" sends only id, name, type and total price. For example,
						// bedRoom "3", livingRoom "2" and an empty batchRoom give HUXING "3室2厅0卫".
						if (houseType.equals("1")) {
							intent.putExtra("PERPRICE", currentModel.getPerPrice());
							intent.putExtra("BUILDINGAREA", currentModel.getBuildingArea());
							intent.putExtra("HOUSEAREA", currentModel.getHouseArea());
							String mBedRoom = Utils.isEmpty(currentModel.getBedRoom()) ? "0室" : currentModel.getBedRoom() + "室";
							String mLivingRoom = Utils.isEmpty(currentModel.getLivingRoom()) ? "0厅" : currentModel.getLivingRoom() + "厅";
							String mBatchRoom = Utils.isEmpty(currentModel.getBatchRoom()) ? "0卫" : currentModel.getBatchRoom() + "卫";
							intent.putExtra("HUXING", mBedRoom + mLivingRoom + mBatchRoom);
						} else if (houseType.equals("3")) {
							intent.putExtra("PERPRICE", currentModel.getPerPrice());
							intent.putExtra("BUILDINGAREA", currentModel.getBuildingArea());
							intent.putExtra("HOUSEAREA", currentModel.getHouseArea());
							String mBedRoom = Utils.isEmpty(currentModel.getBedRoom()) ? "0室" : currentModel.getBedRoom() + "室";
							String mLivingRoom = Utils.isEmpty(currentModel.getLivingRoom()) ? "0厅" : currentModel.getLivingRoom() + "厅";
							intent.putExtra("HUXING", mBedRoom + mLivingRoom + (Utils.isEmpty(currentModel.getBatchRoom()) ? "0卫" : currentModel.getBatchRoom() + "卫"));
						}
						sendBroadcast(intent);
						finish();
					} else {
						ToastUitls.toastMessage("请选择状态为'可售'的房源", context);
					}
				}
			});
		}
	}

	/**
	 * Not used by this screen; only the grouped unit list is handled.
	 */
	@Override
	public void refreshHouseList(List<HouseModel> list) {
	}

	/**
	 * Fills floorParent with floors in first-seen order, skipping null floors; for example floors
	 * "3", "1", "3" give ["3", "1"]. Units are then grouped only when a user model is present
	 * as the list arrives.
	 */
	@Override
	public void refreshHouseListList(List<HouseListModel> list) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFloor() != null) {
				if (!floorParent.contains(list.get(i).getFloor())) {
					floorParent.add(list.get(i).getFloor());
				}
			}
		}

		// Pairs each floor with the units on it, scanning the whole list once per floor.
		for (int i = 0; i < floorParent.size(); i++) {
			List<HouseListModel> tempList = new ArrayList<HouseListModel>();
			for (int j = 0; j < list.size(); j++) {
				if (floorParent.get(i).equals(list.get(j).getFloor())) {
					if (LoginPrensenter.getUserInfomation() != null) {
						tempList.add(list.get(j));
					}
				}
			}
			map.put(floorParent.get(i), tempList);
		}

		// Three outcomes. An empty list swaps in the empty layout. With floors, the first group is
		// expanded and its first unit is fetched. With no floors, the flat layout is built and
		// list.get(0) is fetched.
		if (list.size() != 0) {
			if (floorParent.size() > 0) {
				mainlistview.expandGroup(0);
				String key = floorParent.get(0);
				String id = map.get(key).get(0).getId();
				String name = map.get(key).get(0).getName();

				sourceId = id;
				sourceName = name;

				presenter.getResourceDetail(id, houseType);
			} else {
				// Flat mode hides the expandable list and shows the scroll view filled by
				// layout().
				mainlistview.setVisibility(View.GONE);
				listview_scrollview.setVisibility(View.VISIBLE);
				layout();

				sourceId = list.get(0).getId();
				sourceName = list.get(0).getName();

				presenter.getResourceDetail(sourceId, houseType);
			}
		} else {
			// Replacing the content view discards the old header, so the title and back handling
			// are set again.
			setContentView(R.layout.content_house_detail_empty_acty);
			setPageTitle("房源详情");
			setPageTitleReturnListener(null);
		}
	}

	@Override
	public void houseDetail(HouseDetailModel model) {
		// Stored even when null, so a null detail disables choosing; a null model leaves the views
		// unchanged.
		currentModel = model;
		if (model != null) {
			LinearLayout perPrice_layout = (LinearLayout) findViewById(R.id.perPrice_layout);
			LinearLayout budingArea_layout = (LinearLayout) findViewById(R.id.budingArea_layout);
			LinearLayout huxing_name_layout = (LinearLayout) findViewById(R.id.huxing_name_layout);
			LinearLayout huxing_layout = (LinearLayout) findViewById(R.id.huxing_layout);
			// Type "1" shows every field, including the room string and image. Type "2" hides the
			// per-area price, layout name and rooms, image and building area, and labels the price
			// 售价. Any other type hides only the room row.
			if (houseType.equals("1")) {
				TextView houseArea = (TextView) findViewById(R.id.houseArea);
				// houseArea shows getBuildingArea() and budingArea shows getHouseArea(); each
				// empty value shows its own placeholder text.
				houseArea.setText(Utils.isEmpty(model.getBuildingArea()) ? "建筑面积暂无" : model.getBuildingArea() + "平方米");
				TextView perPrice = (TextView) findViewById(R.id.perPrice);
				perPrice.setText(Utils.isEmpty(model.getPerPrice()) ? "单价暂无" : model.getPerPrice() + "元/平方米");
				budingArea_layout.setVisibility(View.VISIBLE);
				TextView budingArea = (TextView) findViewById(R.id.budingArea);
				budingArea.setText(Utils.isEmpty(model.getHouseArea()) ? "套内面积暂无" : model.getHouseArea() + "平方米");
				TextView huxing_name = (TextView) findViewById(R.id.huxing_name);
				huxing_name.setText(Utils.isEmpty(model.getHuxingName()) ? "户型名称暂无" : model.getHuxingName());
				TextView huxing = (TextView) findViewById(R.id.huxing);
				String s1 = Utils.isEmpty(model.getBedRoom()) ? "0室" : model.getBedRoom() + "室";
				String s2 = Utils.isEmpty(model.getLivingRoom()) ? "0厅" : model.getLivingRoom() + "厅";
				String s3 = Utils.isEmpty(model.getBatchRoom()) ? "0卫" : model.getBatchRoom() + "卫";
				huxing.setText(s1 + s2 + s3);

				ImageView houseImg = (ImageView) findViewById(R.id.houseImg);
				// Loads the image with a placeholder drawable shown until it loads or when it
				// fails.
				ImageCache.displayImage(model.getImg(), houseImg, R.mipmap.yjs_attention_build_cover);
				((TextView) findViewById(R.id.zongjia_des)).setText("总价");
			} else if (houseType.equals("2")) {
				perPrice_layout.setVisibility(View.GONE);
				huxing_name_layout.setVisibility(View.GONE);
				huxing_layout.setVisibility(View.GONE);
				ImageView houseImg = (ImageView) findViewById(R.id.houseImg);
				houseImg.setVisibility(View.GONE);
				TextView zongjia_des = (TextView) findViewById(R.id.zongjia_des);
				LinearLayout jianzhumianji = (LinearLayout) findViewById(R.id.jianzhumianji_layout);
				jianzhumianji.setVisibility(View.GONE);
				zongjia_des.setText("售价");
			} else {
				TextView houseArea = (TextView) findViewById(R.id.houseArea);
				houseArea.setText(Utils.isEmpty(model.getBuildingArea()) ? "建筑面积暂无" : model.getBuildingArea() + "平方米");
				TextView perPrice = (TextView) findViewById(R.id.perPrice);
				perPrice.setText(Utils.isEmpty(model.getPerPrice()) ? "单价暂无" : model.getPerPrice() + "元/平方米");
				budingArea_layout.setVisibility(View.VISIBLE);
				TextView budingArea = (TextView) findViewById(R.id.budingArea);
				budingArea.setText(Utils.isEmpty(model.getHouseArea()) ? "套内面积暂无" : model.getHouseArea() + "平方米");
				TextView huxing_name = (TextView) findViewById(R.id.huxing_name);
				huxing_name.setText(Utils.isEmpty(model.getHuxingName()) ? "户型名称暂无" : model.getHuxingName());
				huxing_layout.setVisibility(View.GONE);
				ImageView houseImg = (ImageView) findViewById(R.id.houseImg);
				ImageCache.displayImage(model.getImg(), houseImg, R.mipmap.yjs_attention_build_cover);
				((TextView) findViewById(R.id.zongjia_des)).setText("售价");
			}

			TextView totalPricve = (TextView) findViewById(R.id.totalPricve);
			totalPricve.setText(Utils.isEmpty(model.getTotalPricve()) ? "总价暂无" : model.getTotalPricve() + "元");
			TextView status = (TextView) findViewById(R.id.status);
			// Status must be a decimal integer string. Codes 1–5 map to fixed labels; unknown
			// codes leave the text unchanged.
			switch (Integer.valueOf(model.getStatus())) {
			case 1:
				status.setText("未开售");
				break;
			case 2:
				status.setText("可售");
				break;
			case 3:
				status.setText("小订");
				break;
			case 4:
				status.setText("大定");
				break;
			case 5:
				status.setText("已售");
				break;
			case 6:
				// Code 6 depends on the logged-in user: types "7" and "2" see 已售, all others see
				// 销控.
				UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
				if (userLoginInfoModel.getType().equals("7") || userLoginInfoModel.getType().equals("2")) {
					status.setText("已售");
				} else {
					status.setText("销控");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Backs the expandable list with floorParent as groups and map's lists as children; ids are
	 * plain positions.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = floorParent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Name, id and model all come from the same map entry at this position.
			final String key = floorParent.get(groupPosition);
			final String name = map.get(key).get(childPosition).getName();

			final String id = map.get(key).get(childPosition).getId();
			final HouseListModel model = map.get(key).get(childPosition);
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.yjs_layout_children, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.second_textview);
			tv.setText(name);
			// Appends only while textViewList is shorter than list, so it caps at one entry per
			// unit.
			if (textViewList.size() < list.size()) {
				textViewList.add(tv);
			}
			// The unit id is stored as the tag so the click handler can find which TextView to
			// highlight.
			tv.setTag(id);
			// The first child of each floor starts highlighted, matching the auto-selection of a
			// floor's first unit.
			if (childPosition == 0) {
				tv.setBackgroundColor(getResources().getColor(R.color.trans_black_10));
			} else {
				tv.setBackgroundColor(getResources().getColor(R.color.gray_day));
			}
			// A new listener is bound each time, so a recycled view always reports the unit it now
			// shows.
			tv.setOnClickListener(new HouseDetailOnItemClick(model));
			return tv;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = floorParent.get(groupPosition);
			int size = map.get(key).size();
			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return floorParent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return floorParent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.yjs_layout_parent, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.parent_textview);
			// Group label is the floor key plus "层", e.g. "12" becomes "12层".
			tv.setText(floorParent.get(groupPosition) + "层");
			return tv;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * 非分层的布局，根据list来填充数据
	 */
	private void layout() {
		// Clears old rows before rebuilding; each unit then adds one row and a 1-pixel divider,
		// and the first row starts highlighted.
		listview_layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {

			HouseListModel model = list.get(i);
			View v = LayoutInflater.from(context).inflate(R.layout.yjs_layout_children, null);
			TextView tv = (TextView) v.findViewById(R.id.second_textview);
			if (i == 0) {
				tv.setBackgroundColor(getResources().getColor(R.color.trans_black_10));
			}
			tv.setText(model.getName());

			// 分割线
			ImageView line = new ImageView(context);
			line.setBackgroundColor(getResources().getColor(R.color.gray));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setLayoutParams(lp);

			// Appended in list order, so flat-mode row i lines up with list.get(i) when
			// textViewList starts empty.
			textViewList.add(tv);

			tv.setOnClickListener(new HouseDetailOnItemClick(model));

			listview_layout.addView(v);
			listview_layout.addView(line);
		}
	}

	/**
	 * Holds one unit; a click requests that unit's detail, records it as the current selection and
	 * moves the highlight to its row.
	 */
	private class HouseDetailOnItemClick implements View.OnClickListener {
		private String id;
		private String name;
		private HouseListModel model;
		private List<HouseListModel> tempList = new ArrayList<HouseListModel>();
		private List<TextView> tempTextViewList = new ArrayList<TextView>();

		public HouseDetailOnItemClick(HouseListModel model) {
			this.model = model;
			this.id = model.getId();
			this.name = model.getName();
		}

		@Override
		public void onClick(View v) {
			sourceId = id;
			sourceName = name;
			presenter.getResourceDetail(id, houseType);
			tempList.clear();
			tempTextViewList.clear();

			// An empty floor means flat mode: the highlight goes to the row whose index matches
			// the unit's position in list. If the id is not found, temp stays 0 and the first row
			// is highlighted.
			if (Utils.isEmpty(model.getFloor())) {
				int temp = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getId().equals(id)) {
						temp = i;
						break;
					}
				}
				for (int i = 0; i < textViewList.size(); i++) {
					if (temp == i) {
						textViewList.get(i).setBackgroundColor(getResources().getColor(R.color.trans_black_10));
					} else {
						textViewList.get(i).setBackgroundColor(getResources().getColor(R.color.gray_day));
					}
				}
				return;
			}

			// Grouped mode matches rows by their id tag; indices past the end of textViewList are
			// skipped.
			String tagId = v.getTag().toString();
			for (int i = 0; i < list.size(); i++) {
				if (i < textViewList.size()) {
					if (tagId.equals(textViewList.get(i).getTag())) {
						textViewList.get(i).setBackgroundColor(getResources().getColor(R.color.trans_black_10));
					} else {
						textViewList.get(i).setBackgroundColor(getResources().getColor(R.color.gray_day));
					}
				}
			}
		}
	}
}
