/*
 * Drives a home dashboard: on creation it asks the login, statistics and building presenters for
 * data, starts a location client and wires the header buttons. Presenter results come back through
 * FirstPageData, which renders sales and customer counts and a banner, and through getBuildInfo,
 * which stores the building id and name that the QR-code block needs. A handler-driven runnable
 * advances the banner every five seconds. It is posted on resume and when paging goes idle, and
 * removed on pause or while the user drags. updateUserInfo registers push with the user's phone
 * and logs into chat, and a connection listener re-logs in after disconnects.
 */
package com.ixmerex.yijiashuopro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.util.NetUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.talterel.android.util.BlockUIUtis;
import com.talterel.android.util.NetworkUtils;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.util.customtextUtil.TextParser;
import com.talterel.android.widget.GCViewPager;
import com.talterel.android.widget.IconRadioButton;
import com.talterel.android.widget.NormalZixingDialog;
import com.ixmerex.yijiashuopro.acty.BuildDesActy;
import com.ixmerex.yijiashuopro.acty.CaptureActy;
import com.ixmerex.yijiashuopro.acty.ContactsActy;
import com.ixmerex.yijiashuopro.acty.MsgTypeActy;
import com.ixmerex.yijiashuopro.acty.MyBuildListActy;
import com.ixmerex.yijiashuopro.adapter.BlockBannerAdapter;
import com.ixmerex.yijiashuopro.baidu.city.CityGpsActy;
import com.ixmerex.yijiashuopro.baidu.city.CityUtil;
import com.ixmerex.yijiashuopro.baidu.city.LocationUtil;
import com.ixmerex.yijiashuopro.i.IStatisticalData;
import com.ixmerex.yijiashuopro.location.ILocation;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.CityModell;
import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.FromListModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicBuildInfo;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;
import com.ixmerex.yijiashuopro.userInfo.IUser;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的1家页
 */
public class MyFamilyFragment extends BaseFragment implements
		BDLocationListener, ILocation,IStatisticalData,GCViewPager.OnPageChangeListener,IPublicBuildInfo {

	/**
	 * Set only by getBuildInfo. Until the building presenter answers, buildId stays null, which
	 * disables the QR dialog and the building check in onResume.
	 */
	private String buildId,buildName;
	
	/**
	 * Request code for the city picker; onActivityResult acts only when it matches together with
	 * result code 2.
	 */
	private static final int jumpRequestCode = 0;

	private LocationClient mLocationClient;
	private LocationPrensenter lp;
 
	private EaseUser user;

	private GCViewPager viewPager;
	private RadioGroup layoutPoints;
	/**
	 * Prefix for indicator dot tags: dot i gets tag TAG_POINT + i, so onPageSelected can find it
	 * with findViewWithTag instead of by child index.
	 */
	private static final String TAG_POINT = "home_point_";

	/**
	 * Banner auto-advance interval in milliseconds, used for every post of mBannerSwitchTask.
	 */
	private final int viewPager_delay_time = 5000;
	
	/**
	 * Read once when the fragment is constructed; onClick uses this snapshot for the QR payload
	 * and the title-click type check, while other methods re-read
	 * LoginPrensenter.getUserInfomation().
	 */
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
	
	private Handler mHandler = new Handler();

	/**
	 * Static, so the bridge built in onActivityCreated can be reached without a fragment
	 * reference; each onActivityCreated replaces it.
	 */
	public static JavaScriptBridgePro javaScriptBridgePro;
	
	/**
	 * Moves one page forward and wraps to the first page after the last. With 3 pages and current
	 * 2, it computes 3 >= 3 and goes to 0. It then reposts itself, so once posted it runs until
	 * removeCallbacks.
	 */
	private Runnable mBannerSwitchTask = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = viewPager.getAdapter();
			if (null != adapter && adapter.getCount() > 0) {
				int current = viewPager.getCurrentItem();
				current++;
				if (current >= adapter.getCount()) {
					current = 0;
				}
				viewPager.setCurrentItem(current);
			}
			// Reposted even when there is no adapter or it is empty, so the loop is still alive
			// when banner data arrives later.
			mHandler.postDelayed(mBannerSwitchTask, viewPager_delay_time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yjs_fragment_myfamily, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("我的1家");
		setPageLeft("定位", R.mipmap.yjs_build_choice_icon);
		findViewById(R.id.pagehead_tv_left).setOnClickListener(this);
		setPageImageRight(R.mipmap.yjs_icon_home_msg);
		findViewById(R.id.pagehead_btn_right).setOnClickListener(this);
		setPageImageRightLeft(R.mipmap.yjs_icon_home_scan);
		findViewById(R.id.pagehead_btn_right_left).setOnClickListener(this);
		findViewById(R.id.pagehead_tv_pagetitle).setOnClickListener(this);
		
		// The cast picks which LoginPrensenter constructor, and so which callback interface, is
		// used; the second instance below reports through FirstPageData.
		LoginPrensenter lp1 = new LoginPrensenter(getActivity(), (IUser) this);
		lp1.getUserInfo();
		//获取首页销售统计信息
		LoginPrensenter ilp = new LoginPrensenter(getActivity(), (IStatisticalData) this);
		ilp.showFirstPageData();
		PublicPresenter pp = new PublicPresenter(getActivity(),this);
		// The default building id and name come back through getBuildInfo.
		pp.getDefaultBuildId();

		// Built without a listener, so this only starts loading the city list; refreshCityList
		// here is empty.
		LocationPrensenter cityListPresenter = new LocationPrensenter(getActivity());
		cityListPresenter.getAllCityList();

		initLocationCity();
		initHomeBlock();
		viewPager = (GCViewPager) findViewById(R.id.home_viewpager);
		viewPager.setOnPageChangeListener(this);
		layoutPoints = (RadioGroup) findViewById(R.id.home_group_point);
		javaScriptBridgePro = new JavaScriptBridgePro(getActivity());
	}

	/**
	 * 调整广告点
	 * 
	 * @param list
	 */
	private void disposeBannerPoints(List<String> list) {
		// Dots are rebuilt from scratch so their count always equals the list size; they are
		// neither clickable nor focusable and only show the current page.
		layoutPoints.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new IconRadioButton(getActivity());
			rb.setTag(TAG_POINT + i);
			rb.setButtonDrawable(R.drawable.yjs_ic_home_point_sel);
			rb.setFocusable(false);
			rb.setClickable(false);
			// 20dp converted to pixels by screen density, e.g. a density of 3 gives 60px square
			// dots.
			int size = (int) (getResources().getDisplayMetrics().density * 20f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					size, size);
			layoutPoints.addView(rb, params);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int count = layoutPoints.getChildCount();
		// The modulo maps the page position onto a dot index; with the single-image banner built
		// in initSaleInfo, every position maps to dot 0.
		int num = position % count;
		RadioButton rb = (RadioButton) layoutPoints.findViewWithTag(TAG_POINT
				+ num);
		if (null != rb)
			rb.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0: 空闲状态
		if (state == 0) {
			// Restarts the auto-advance delay once the user's swipe settles, so the banner does
			// not jump right after a manual swipe.
			mHandler.postDelayed(mBannerSwitchTask, viewPager_delay_time);
		} else {
			// Dragging or settling cancels the pending switch so it cannot fight the user's
			// gesture.
			mHandler.removeCallbacks(mBannerSwitchTask);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the removal in onPause, so the banner only advances while the fragment is
		// visible.
		mHandler.postDelayed(mBannerSwitchTask, viewPager_delay_time);
		// Back from MyBuildListActy with another building: the home page follows it.
		if (buildId != null && !buildId.equals(LoginPrensenter.getUserInfomation().getBuildId())) {
			// Both requests run again, and getBuildInfo then overwrites buildId, so this refresh
			// fires again only after the building changes once more.
			new LoginPrensenter(getActivity(), (IStatisticalData) this).showFirstPageData();
			new PublicPresenter(getActivity(), this).getDefaultBuildId();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mBannerSwitchTask);
	}

	private void initHomeBlock() {
		LinearLayout block_layout = (LinearLayout) findViewById(R.id.block_layout);
		BlockUIUtis blockui = new BlockUIUtis(getActivity(), this);
		blockui.layoutHomeBlock(block_layout);
	}
	
	/**
	 * Each counter is built as a large red number followed by a small gray unit and rendered into
	 * its TextView; a null houseData or customerData falls back to fixed text for that counter.
	 */
	public void initSaleInfo(HouseStatisticsModel houseData,
			CustomerReportModel customerData,List<FromListModel> fromListModels,String imageUrl){
		
		TextView sell_house = (TextView)findViewById(R.id.sell_house);
		TextView rest_house = (TextView)findViewById(R.id.rest_house);
		TextView yx = (TextView)findViewById(R.id.yx);
		TextView kf = (TextView)findViewById(R.id.kf);
		TextView xd = (TextView)findViewById(R.id.xd);
		TextView dd = (TextView)findViewById(R.id.dd);
		TextView qy = (TextView)findViewById(R.id.qy);
		TextView yjs = (TextView)findViewById(R.id.yjs);
		if(houseData!=null && !Utils.isEmpty(houseData.getBuildname())){
			setPageTitle(houseData.getBuildname());
		}
		TextParser parser = new TextParser();
		if(houseData!=null){
			// Integer.valueOf throws NumberFormatException if the server sends a non-numeric or
			// null count, which aborts the whole rendering.
			int house = Integer.valueOf(houseData.getBeSelledResidence());
			int xiaokong = Integer.valueOf(houseData.getXiaoKongResidence());
			UserLoginInfoModel loginModel = LoginPrensenter.getUserInfomation();
			int num = 0;
			if(loginModel != null){
				// Login types "7" and "2" see both counts summed, e.g. 12 sold + 3 other = 15;
				// every other type, or no login, sees 12.
				if(loginModel.getType().equals("7") || loginModel.getType().equals("2")){
					num = house +xiaokong;
				}else{
					num = house;
				}
			}else{
				num = house;
			}
			
			parser.append(num + "", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser.append(" 套", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser.parse(sell_house);
		
		TextParser parser11 = new TextParser();
		if(houseData!=null){
			parser11.append(houseData.getCanBeSellResidence() + "", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser11.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser11.append(" 套", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser11.parse(rest_house);
		
		
		TextParser parser21 = new TextParser();
		if(customerData!=null){
			parser21.append(customerData.getQianyue(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser21.append(" 人", convertDP2PX(14), getResources()
					.getColor(R.color.gray));
		}
		parser21.parse(qy);
		TextParser parser3 = new TextParser();
		if(customerData!=null){
			// An empty value is shown as "无" instead of a blank number.
			parser3.append(Utils.isEmpty(customerData.getRenchou())?"无":customerData.getRenchou(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser3.append("200000", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser3.append(" 人", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser3.parse(yjs);
		
		TextParser parser4 = new TextParser();
		if(customerData!=null){
			parser4.append(customerData.getYixiang(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser4.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser4.append(" 人", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser4.parse(yx);
		
		TextParser parser5 = new TextParser();
		if(customerData!=null){
			parser5.append(customerData.getKangfang(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser5.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser5.append(" 人", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser5.parse(kf);
		
		TextParser parser6 = new TextParser();
		if(customerData!=null){
			parser6.append(customerData.getXiaoding(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser6.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser6.append(" 人", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser6.parse(xd);
		
		TextParser parser7 = new TextParser();
		if(customerData!=null){
			parser7.append(customerData.getDading(), convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}else {
			parser7.append("0", convertDP2PX(22), getResources()
					.getColor(R.color.red));
		}
		parser7.append(" 人", convertDP2PX(14), getResources()
				.getColor(R.color.gray));
		parser7.parse(dd);
		
		// The banner always holds exactly one image, imageUrl, so one dot is drawn and the
		// auto-advance wraps back to the same page.
		List<String> list = new ArrayList<String>();
		list.add(imageUrl);
		disposeBannerPoints(list);
		BlockBannerAdapter adapter = new BlockBannerAdapter(getActivity(), list);
		viewPager.setAdapter(adapter);
	
		
	}

	private void initLocationCity(){
		lp=new LocationPrensenter(getActivity(),this);
		mLocationClient = new LocationClient(getActivity()); 
		// The listener is registered before start so the first fix reaches onReceiveLocation;
		// LocationUtil applies the client options before start.
		mLocationClient.registerLocationListener(this);
        LocationUtil.InitLocation(mLocationClient);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the client started in initLocationCity; it is not restarted if the fragment is
		// recreated without onActivityCreated.
		if(mLocationClient!=null)
			mLocationClient.stop();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 跳转到楼盘信息
		case R.id.block_intro:
			if(NetworkUtils.testNetworkStatus(getActivity())){
				Intent intro = new Intent(getActivity(),BuildDesActy.class);
				getActivity().startActivity(intro);
			}
			break;
			// 扫一扫关注楼盘
		case R.id.block_gc_concern_build:
			// Both values come from getBuildInfo, so the dialog appears only after the building
			// presenter has answered.
			if(!Utils.isEmpty(buildId) && !Utils.isEmpty(buildName)){	
				NormalZixingDialog ndd = new NormalZixingDialog(getActivity());
				// The QR payload joins a type marker, building id, building name and the user's
				// real name with & separators.
				String xx="YJSay.type=build&&"+buildId+"&"+buildName+"&"+userLoginInfoModel.getRealname();
				ndd.setHeadTip("扫一扫关注该楼盘");
				ndd.initZixingMessage(xx);
				ndd.show();
				
			}else{
				toastMessage("楼盘信息不存在！");
			}
			break;
			// 显示二维码图片
		case R.id.block_gc_get_dianyiji:
			NormalZixingDialog ndd1 = new NormalZixingDialog(getActivity());
			ndd1.setImage("http://src.qrcode-host.example/img/init/erweima/app.jpg");
			ndd1.show();
			break;
			// 通讯录
		case R.id.block_2d:
			Intent contact = new Intent(getActivity(),ContactsActy.class);
			getActivity().startActivity(contact);
			break;
		case R.id.pagehead_tv_pagetitle:
			if(userLoginInfoModel!=null){
				String userType = userLoginInfoModel.getType();
				// Users of type "9" get no building list when they tap the title.
				if (!"9".equals(userType)) {
					Intent in1=new Intent(getActivity(), MyBuildListActy.class);
					getActivity().startActivity(in1);
				}
			}
			break;
			// 右上角的未读消息页面
		case R.id.pagehead_btn_right:
			Intent in=new Intent(getActivity(), MsgTypeActy.class);
			getActivity().startActivity(in);
			break;
			// 扫一扫页面
		case R.id.pagehead_btn_right_left:
			Intent in2=new Intent(getActivity(), CaptureActy.class);
			getActivity().startActivity(in2);
			break;
		case R.id.pagehead_tv_left:
			Intent in1=new Intent(getActivity(), CityGpsActy.class);
			// Started for a result so the chosen city comes back through onActivityResult.
			startActivityForResult(in1, jumpRequestCode);
			break;
		default:
			break;
		}

	}
	@Override
	public void onReceiveLocation(BDLocation bl) {
		Log.e("info","city = "+bl.getCity());
		if(bl.getCity()!=null){
			// The coordinates go into static fields on CityUtil, where other screens can read the
			// latest fix.
			CityUtil.longitude=bl.getLongitude();
			CityUtil.latitude=bl.getLatitude();
			final String currentCity=bl.getCity();
			TextView titleLeftText=(TextView) findViewById(R.id.pagehead_tv_left);
			// Only the "定位" placeholder is replaced, so a city picked in the picker is not
			// overwritten by later location fixes.
			if(titleLeftText.getText().toString().equals("定位")){
				titleLeftText.setText(currentCity);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 城市选择页返回结果码 2
		if(requestCode==jumpRequestCode&&resultCode==2){
			String currentCity = data.getStringExtra("currentCity");
			TextView titleLeftText=(TextView) findViewById(R.id.pagehead_tv_left);
			titleLeftText.setText(currentCity);
		}
	}
	@Override
	public void refreshCityList(ArrayList<CityModell> mpList) {
	}

	// 连接点易聊
	@Override
	public void updateUserInfo() {
		super.updateUserInfo();
		UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
		XGPushConfig.enableDebug(getActivity(), false);
		// Push is registered under the user's phone number as the account.
		XGPushManager.registerPush(getActivity().getApplicationContext(),
				userLoginInfoModel.getPhone());
		System.out.println("设备token"
				+ XGPushConfig.getToken(getActivity().getApplicationContext()));
    	// The chat username is "yjs" followed by the phone number; the profile provider below
    	// resolves only this name.
    	user = new EaseUser("yjs"+LoginPrensenter.getUserInfomation().getPhone());
    	user.setNick(LoginPrensenter.getUserInfomation().getRealname());
    	EaseUI easeUI=EaseUI.getInstance();
    	easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
    		@Override
    		public EaseUser getUser(String username) {
    			// Only the logged-in user's own username resolves to their profile.
    			if (user.getUsername().equals(username))
    				return user;
    			return null;
    		}
    	});
	// Success is ignored; on failure a broadcast lets other components react to the failed chat
	// login.
	EMChatManager.getInstance().login(user.getUsername(),"EASEMOB_PASSWORD_PLACEHOLDER",new EMCallBack() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				getActivity().sendBroadcast(new Intent("pro_huanxin_login_status"));
			}
		});
		//注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
	}
	/**
	 * 实现ConnectionListener接口
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			
		}

		@Override
		public void onDisconnected(final int error) {

			// Disconnect callbacks are handled on the UI thread because they show a toast and call
			// getActivity.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Error -1023 is skipped entirely; other codes, except -1014, re-log in only
					// when a network is available.
					if (error != -1023) {
						if (error == -1014) {
							// 显示帐号在其他设备登录
							ToastUitls.toastMessage("帐号已经在其它设备登录,发送信息会失败", getActivity());
						} else if (NetUtils.hasNetwork(getActivity())) {
							// 重新登录
							EMChatManager.getInstance().login(user.getUsername(),"EASEMOB_PASSWORD_PLACEHOLDER",new EMCallBack() {
								@Override
								public void onSuccess() {
								}
								@Override
								public void onProgress(int progress, String status) {
								}
								@Override
								public void onError(int code, String message) {
								}
							});
						}
					}
				}
			});
		}
	}
		
	@Override
	public void FirstPageData(HouseStatisticsModel houseData,
			CustomerReportModel customerData, List<FromListModel> fromListModels,
			String imageUrl) {
		// Presenter results are forwarded unchanged; initSaleInfo does all the null handling.
		initSaleInfo(houseData, customerData, fromListModels, imageUrl);
	}
	@Override
	public void getBuildInfo(String defaultId, String buildName) {
		// Kept for the QR-code block and for the building comparison in onResume.
		buildId = defaultId;
		this.buildName = buildName;
	}
}
