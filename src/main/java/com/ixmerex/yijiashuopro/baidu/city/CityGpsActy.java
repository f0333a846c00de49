/*
 * Lets the user pick a city from the located city, a hot-city grid, the full indexed list or a
 * text search. The choice is returned as the "currentCity" extra with result code 2. The full list
 * arrives from LocationPrensenter through refreshCityList, which also builds the
 * letter-to-position index used by the A–Z side bar. The list's first three positions are header
 * rows for location, hot cities and an all-cities label. The location client's first fix per
 * attempt sets locateProcess, which drives the location header. A window-level overlay briefly
 * shows the current letter while scrolling or while the side bar is touched.
 */
package com.ixmerex.yijiashuopro.baidu.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.MyLetterListView;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.location.ILocation;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.model.CityModell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择
 *
 */
public class CityGpsActy extends BaseActivity implements AbsListView.OnScrollListener, TextWatcher,
		MyLetterListView.OnTouchingLetterChangedListener, BDLocationListener,
		ILocation, AdapterView.OnItemClickListener {

	private ListView personList,resultList;
	private TextView overlay;	// 对话框首字母textview
	private MyLetterListView letterListView;// A-Z listview
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread; // 显示首字母对话框
	private ArrayList<CityModell> allCity_lists; // 所有城市列表
	private ArrayList<CityModell> city_result;  // 搜索后的城市列表
	private List<CityModell> city_hot; // 热门城市列表
	private ListAdapter adapter;
	private ResultListAdapter resultListAdapter; // 搜索后的适配器
	private TextView tv_noresult;
	/**
	 * 1 while locating, 2 once a city is found, 3 when locating failed. locateCitySomething reads
	 * it to draw the header row and to decide what a tap does.
	 */
	private int locateProcess = 1;
	private LocationClient mLocationClient;
	/**
	 * Makes onReceiveLocation act only on the first callback of each attempt; it is set again when
	 * the user retries.
	 */
	private boolean isNeedFresh;
	/**
	 * Set by initOverlay, so onScroll touches the overlay only after it has been added.
	 */
	private boolean mReady;
	/**
	 * Display name of the located city; cleared when locating is retried.
	 */
	private String currentCity;
	private LocationPrensenter lp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_citygps);
		super.setPageTitle("城市选择");
		super.setPageTitleReturnListener(null);
		// 初始化
		allCity_lists = new ArrayList<CityModell>();
		city_result = new ArrayList<CityModell>();
		city_hot = CityUtil.hotCityInit();
		personList = (ListView) findViewById(R.id.list_view);
		personList.setOnItemClickListener(this);
		locateProcess = 1;
		adapter = new ListAdapter(this, allCity_lists, city_hot);
		personList.setAdapter(adapter);
		personList.setOnScrollListener(this);
		
		resultList = (ListView) findViewById(R.id.search_result);
		resultListAdapter = new ResultListAdapter(this, city_result);
		resultList.setAdapter(resultListAdapter);
		resultList.setOnItemClickListener(this);
		// 地图定位
		lp = new LocationPrensenter(context, this);
		// The list comes back through refreshCityList, this activity's ILocation callback.
		lp.getCityList();  // 获取城市列表
		EditText sh = (EditText) findViewById(R.id.sh);
		sh.addTextChangedListener(this);
		
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(this);
		
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		isNeedFresh = true;
		// Must run here so the overlay exists before onScroll or onTouchingLetterChanged set its
		// text.
		initOverlay();
		
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationUtil.InitLocation(mLocationClient);
		mLocationClient.start();
		// Fixes arrive in onReceiveLocation, and onStop stops the client again.
		mLocationClient.requestLocation();
	}
	
	/**
	 * 城市列表适配器
	 *
	 */
	public class ListAdapter extends BaseAdapter {
		/**
		 * Three header types plus one city-row type that every position from 3 on shares.
		 */
		final int VIEW_TYPE = 4;
		private Context context;
		private List<CityModell> list;
		private List<CityModell> hotList;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<CityModell> list, List<CityModell> hotList) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.list = list;
			this.hotList = hotList;
		}
		
		/*
		 * 获取view 的类型
		 * */
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		/*
		 * 获取指定位置view 的类型
		 * position<3 时类型为 position，否则为 3
		 * */
		@Override
		public int getItemViewType(int position) {
			// Example: position 0 is the location header, 1 the hot-city grid, 2 the all-cities
			// label, and position 7 is an ordinary city row of type 3.
			return position>=3? 3 : position;
		}
		
		@Override
		public int getCount() {
			// Counts the whole list, so the three header positions are among its entries and city
			// rows start at index 3.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = this.getItemViewType(position);
			switch(type){
			//进入定位城市界面
			case 0:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.yjs_current_city_list_item, null);
				}
				TextView locateHint = (TextView) AdapterUtils.getHolerItem(convertView, R.id.locateHint);
				TextView city = (TextView) AdapterUtils.getHolerItem(convertView, R.id.lng_city);
				ProgressBar pbLocate = (ProgressBar) AdapterUtils.getHolerItem(convertView, R.id.pbLocate);
				// The header is redrawn from locateProcess each time the row is bound, which is
				// why callers set the adapter again after changing that state.
				locateCitySomething(city, locateHint, pbLocate);
				break;
			
			//热门城市
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.yjs_hot_city, null);
				}
				GridView hotCity = (GridView) AdapterUtils.getHolerItem(convertView, R.id.recent_city);
				TextView hotHint = (TextView) AdapterUtils.getHolerItem(convertView, R.id.recentHint);
				hotcitySomething(hotCity, hotHint, hotList);
				break;
			
			//全部城市
			case 2:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.yjs_total_city_item, null);
				}
				break;
			
			//城市列表项
			case 3:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.yjs_list_item, null);
				}
				TextView alpha = (TextView) AdapterUtils.getHolerItem(convertView, R.id.alpha);
				TextView name = (TextView) AdapterUtils.getHolerItem(convertView, R.id.name);
				if (position >= 1) {
					name.setText(list.get(position).getName());
					// The letter heading shows only on the first row of each letter: if rows 5 and
					// 6 both start with A, row 5 shows A and row 6 hides its heading.
					String currentStr = Utils.getAlpha(list.get(position).getPinyi());
					String previewStr = (position - 1) >= 0 ? Utils.getAlpha(list.get(position - 1).getPinyi()) : " ";
					if (!previewStr.equals(currentStr)) {
						alpha.setVisibility(View.VISIBLE);
						alpha.setText(currentStr);
					} else {
						alpha.setVisibility(View.GONE);
					}
				}
				break;
			}
			
			return convertView;
		}
	}
	
	/*
	 * 定位城市栏
	 * */
	public void locateCitySomething(final TextView city, TextView locateHint, ProgressBar pbLocate) {
		city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the located city returns it. Tapping in the failed state restarts
				// locating with fresh flags and puts the header back to "locating".
				if (locateProcess == 2) {
					Intent intent = new Intent();
					intent.putExtra("currentCity", city.getText().toString());
					CityGpsActy.this.setResult(2, intent);
					finish();
					ToastUitls.toastMessage("选择城市：" + city.getText().toString(),context);
				} else if (locateProcess == 3) {
					locateProcess = 1;
					personList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mLocationClient.stop();
					isNeedFresh = true;
					LocationUtil.InitLocation(mLocationClient);
					currentCity = "";
					mLocationClient.start();
				}
			}
		});
		if (locateProcess == 1) {
			locateHint.setText("正在定位");
			city.setVisibility(View.GONE);
			pbLocate.setVisibility(View.VISIBLE);
		} else if (locateProcess == 2) {
			locateHint.setText("当前定位城市");
			city.setVisibility(View.VISIBLE);
			city.setText(currentCity);
			// Once a city is shown the client is stopped, so no further fixes arrive.
			mLocationClient.stop();
			pbLocate.setVisibility(View.GONE);
		} else if (locateProcess == 3) {
			locateHint.setText("未定位到城市,请选择");
			city.setVisibility(View.VISIBLE);
			city.setText("重新定位");
			pbLocate.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 展示热门城市Gridview
	 * */
	public void hotcitySomething(GridView hotCity, TextView hotHint, List<CityModell> hotList) {
		// Grid taps reach onItemClick under the recent_city id.
		hotCity.setOnItemClickListener(this);
		hotCity.setAdapter(new HotCityAdapter(context, hotList));
		hotHint.setText("热门城市");

	}
	
	/**
	 * 搜索到的城市
	 * @param keyword
	 */
	private void getResultCityList(String keyword) {
		for (int i = 0; i < allCity_lists.size(); i++) {
			CityModell city = allCity_lists.get(i);
			// Plain substring match on the Chinese name. The method only appends, so callers clear
			// city_result first, and the results are sorted afterwards.
			if(city.getName().contains(keyword)){
				city_result.add(city);
			}
		}
		Collections.sort(city_result,comparator);
	}
	
	/**
	 * 城市排序
	 */
	@SuppressWarnings("rawtypes")
	Comparator comparator = new Comparator<CityModell>() {

		@Override
		public int compare(CityModell lhs, CityModell rhs) {
			// Orders by the first pinyin letter, then by the whole pinyin. For "baoding" and
			// "beijing" the b's tie, and the full comparison puts baoding first.
			String a = lhs.getPinyi().substring(0, 1);
			String b = rhs.getPinyi().substring(0, 1);
			int flag = a.compareTo(b);
			if(flag==0){
				flag = lhs.getPinyi().compareTo(rhs.getPinyi());
			}
			return flag;
		}
	};
	
	@Override
	protected void onStop() {
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// initOverlay added the overlay straight to the window manager, so it must be removed here
		// or the window would outlive the activity.
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		mReady = true;
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.yjs_city_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Neither focusable nor touchable, so the floating letter never takes input from the list
		// beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only real user scrolls set isScroll; onTouchingLetterChanged clears it so that
		// programmatic jumps don't overwrite the overlay.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			isScroll = true;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(isScroll){
			if (mReady) {
				String name = allCity_lists.get(firstVisibleItem).getName();
				String pinyin = allCity_lists.get(firstVisibleItem).getPinyi();
				String f = "";
				// Header positions show the entry's name instead of a letter.
				if(firstVisibleItem < 3){
					f = name;
				}else{
					// Otherwise shows the upper-cased first spelled letter; "beijing" gives B.
					f = PinYinUtil.converterToFirstSpell(pinyin).substring(0, 1).toUpperCase();
				}
				overlay.setText(f);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the one-second timer, so the overlay
				// stays up while scrolling goes on.
				handler.removeCallbacks(overlayThread);
				// 延迟一秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1000);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-empty query swaps the indexed list and the side bar for the result list, or for
		// the no-result text when nothing matches. Clearing first keeps earlier results from
		// piling up.
		if(s.toString()!=null&&!"".equals(s.toString())){
			city_result.clear();
			letterListView.setVisibility(View.GONE);
			personList.setVisibility(View.GONE);
			getResultCityList(s.toString());
			if(city_result.size()<=0){
				tv_noresult.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
			}else{
				tv_noresult.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
				resultListAdapter.notifyDataSetChanged();
			}
		}else{
			// An emptied query restores the full list and the side bar.
			letterListView.setVisibility(View.VISIBLE);
			personList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			tv_noresult.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	private boolean isScroll = false;

	@Override
	public void onTouchingLetterChanged(final String s) {
		// Cleared so that the onScroll fired by setSelection does not replace the touched letter
		// in the overlay.
		isScroll = false;
		// Letters with no city have no index entry and are ignored.
		if(alphaIndexer.get(s) != null){
			int position = alphaIndexer.get(s);
			personList.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// 延迟一秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1000);
		}
	}

	/**
	 * 定位服务返回
	 */
	@Override
	public void onReceiveLocation(BDLocation bl) {
		Log.e("info", "city = "+bl.getCity());
		// Only the first fix of an attempt is handled.
		if (isNeedFresh) {
			isNeedFresh = false;
			// A null city marks the attempt as failed (state 3).
			if(bl.getCity() == null){ //没定位到城市
				locateProcess = 3;
				personList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{ // 定位到了城市
				// Drops the name's last character for display, so a three-character name shows its
				// first two. setLocationParams still gets the full name.
				currentCity = bl.getCity().substring(0, bl.getCity().length()-1);
				locateProcess = 2;
				// Setting the adapter again forces the header row to be rebound with the new
				// state.
				personList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				System.out.println("城市:" + currentCity + "~~~城市码：" + bl.getCityCode());
				lp.setLocationParams(bl.getCity(), bl.getCityCode(),String.valueOf(bl.getLongitude()),String.valueOf(bl.getLatitude()));
			}
		}
	}

	/**
	 * 解析城市列表
	 *
	 */
	@Override
	public void refreshCityList(ArrayList<CityModell> list) {
		allCity_lists = CityUtil.cityInit(allCity_lists, list,this);
		alphaIndexer = new HashMap<String, Integer>();
		// Indexed by list position; it holds a letter only where a new letter begins, and the
		// other slots stay null.
		sections = new String[allCity_lists.size()];
		for (int i = 0; i < allCity_lists.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = Utils.getAlpha(allCity_lists.get(i).getPinyi());
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? Utils.getAlpha(allCity_lists.get(i - 1).getPinyi()) : " ";
			// Example: letters X, A, A, B at positions 0–3 give A→1 and B→3, which
			// onTouchingLetterChanged passes to setSelection.
			if (!previewStr.equals(currentStr)) {
				String name = Utils.getAlpha(allCity_lists.get(i).getPinyi());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		// One listener serves three views, told apart by the parent's id. Each path returns the
		// chosen name with result code 2 and finishes.
		switch (parent.getId()) {
		//热门城市
		case R.id.recent_city:
			intent.putExtra("currentCity", city_hot.get(position).getName());
			setResult(2, intent);
			ToastUitls.toastMessage("选择城市:" + city_hot.get(position).getName(), context);
			CityGpsActy.this.finish();
			break;
			
		case R.id.list_view:
			// Positions 0–2 are header rows and do nothing when tapped.
			if(position >= 3){
				intent.putExtra("currentCity", allCity_lists.get(position).getName());
				setResult(2, intent);
				CityGpsActy.this.finish();
				ToastUitls.toastMessage("选择城市：" + allCity_lists.get(position).getName(), context);
			}
			break;
		case R.id.search_result:
			// Indexes the sorted search results that resultListAdapter displays.
			intent.putExtra("currentCity", city_result.get(position).getName());
			setResult(2, intent);
			CityGpsActy.this.finish();
			ToastUitls.toastMessage("选择城市：" + city_result.get(position).getName(), context);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 隐藏首字母提示框
	 */
	private class OverlayThread implements Runnable {

		/**
		 * A Runnable posted to handler, so it runs on the main thread rather than a thread of its
		 * own. It hides the overlay once the one-second delay has passed.
		 */
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
}
