/*
 * Builds the pages of a tabbed view pager from an array of tab titles, creating each page's
 * fragment by matching its title string. Property pages get a choose-info flag, and payment pages
 * get the customer id and name as arguments. The chat page also gets a click handler that opens
 * ChatActy, using nickname and account attributes read from the conversation's last message.
 * Because destroyItem does nothing, fragments stay attached once created.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.exceptions.EaseMobException;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.acty.ChatActy;
import com.ixmerex.yijiashuopro.fragments.AnjieFragment;
import com.ixmerex.yijiashuopro.fragments.CustomerContactFragment;
import com.ixmerex.yijiashuopro.fragments.EnterpriseContactFragment;
import com.ixmerex.yijiashuopro.fragments.FenqiFragment;
import com.ixmerex.yijiashuopro.fragments.GarageFragment;
import com.ixmerex.yijiashuopro.fragments.LocalContactFragment;
import com.ixmerex.yijiashuopro.fragments.QuankuanFragment;
import com.ixmerex.yijiashuopro.fragments.ResidenceFragment;
import com.ixmerex.yijiashuopro.fragments.ShopsFragment;
import com.ixmerex.yijiashuopro.fragments.SystemMsgFragment;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

public class SelfPageAdapter extends FragmentPagerAdapter {
	
	private String customerId;
	private String customer_name;
	
	private String[] TITLES;
	private Context context;

	public SelfPageAdapter(FragmentManager fm, String[] TITLES, Context context) {
		super(fm);
		this.TITLES = TITLES;
		this.context = context;
	}
	
	
	/**
	 * These values are read only when a fragment is created. Set them before the pager first asks
	 * for those pages, because later calls do not reach fragments already built.
	 */
	private boolean mIfHasChooseInfo;
	public void setExtraChooseInfo(boolean ifHasChooseInfo){
		mIfHasChooseInfo = ifHasChooseInfo;
	}
	public void setCustomerId(String customerId){
		this.customerId = customerId;
	}
	public void setCustomerName(String customer_name){
		this.customer_name = customer_name;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// TITLES also drives getItem, so the page count, titles and fragments all follow the same
		// array order.
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面不销毁
	}

	@Override
	public Fragment getItem(int position) {
		// A title that matches none of the branches returns null.
		Fragment fragment = null;
		if (TITLES[position].equals("系统消息")) {
			fragment = new SystemMsgFragment();
		} else if (TITLES[position].equals("开发商消息")) {
			fragment = new SystemMsgFragment();
		} else if (TITLES[position].equals("聊天")) {
			EaseConversationListFragment conversationListFragment = new EaseConversationListFragment();
			conversationListFragment.ShowTitleBar();
			conversationListFragment
					.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
						@Override
						public void onListItemClicked(
								EMConversation conversation) {
							Intent intent = new Intent(context, ChatActy.class);
							EMMessage msg = conversation.getLastMessage();
							String nick = null;
							String avastar = null;
							String emname = null;
							String nickDisplay = null;
							String avastarDisplay = null;
							// If a read throws, the later reads in this try are skipped and keep
							// null. For example, a failing nickName read also leaves url, emname
							// and both display values null.
							try {
								 nick = msg.getStringAttribute("nickName");
								 avastar = msg.getStringAttribute("url");
								 emname = msg.getStringAttribute("emname");
								 nickDisplay = msg.getStringAttribute("nickNameDisplay");
								 avastarDisplay = msg.getStringAttribute("urlDisplay");
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
							intent.putExtra("EXTRA_FINAL_NICK", LoginPrensenter.getUserInfomation().getRealname());
							intent.putExtra("EXTRA_FINAL_AVASTAR", "");
							
							// A null, empty or literal "null" string counts as empty. isAccount is
							// true when emname is empty by that rule.
							boolean isNickEmpty = nick == null || nick.length() < 1 || "null".equals(nick);
							boolean isAvastarEmpty = avastar == null || avastar.length() < 1 || "null".equals(avastar);
							boolean isAccount = emname == null || emname.length() < 1 || "null".equals(emname);
							
							intent.putExtra("userId",conversation.getUserName());
							
							// For a received message, nick is passed as read, even when empty. For
							// a sent one, nickDisplay wins, else a non-empty nick is used, else
							// there is no "nick" extra. A sent message with an empty nickDisplay
							// and nick "abc" passes "abc".
							if(msg.direct.toString().equals("RECEIVE")){//收到的消息 显示对方的昵称
								intent.putExtra("nick", nick);
							}else{//发出的消息 优先显示对方的展示昵称
								if(Utils.isEmpty(nickDisplay)){
									if(!isNickEmpty)
										intent.putExtra("nick", nick);
								}else{
									intent.putExtra("nick", nickDisplay);
								}
							}
							if(msg.direct.toString().equals("RECEIVE")){
								intent.putExtra("avastar", "");
							}else{
								if(Utils.isEmpty(avastarDisplay)){
									intent.putExtra("avastar", "");
								}else{
									intent.putExtra("avastar", "");
								}
							}
							// emname goes in only when non-empty, so otherwise ChatActy sees no
							// "emname" extra.
							if(!isAccount){//有emname时才传入
								intent.putExtra("emname", emname);
							}
							context.startActivity(intent);
						}
					});
			
			fragment = conversationListFragment;
			
		} else if (TITLES[position].equals("企业通讯录")) {
			fragment = new EnterpriseContactFragment();
		} else if (TITLES[position].equals("本地通讯录")) {
			fragment = new LocalContactFragment();
		} else if (TITLES[position].equals("客户通讯录")) {
			fragment = new CustomerContactFragment();
		} else if (TITLES[position].equals("住宅")) {
			fragment = new ResidenceFragment();
			Bundle bundle = new Bundle();
			// All three property pages receive the same choose-info flag under
			// "EXTRA_CHOOSE_INFO".
			bundle.putBoolean("EXTRA_CHOOSE_INFO", mIfHasChooseInfo);
			fragment.setArguments(bundle);
		} else if (TITLES[position].equals("商铺")) {
			fragment = new ShopsFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("EXTRA_CHOOSE_INFO", mIfHasChooseInfo);
			fragment.setArguments(bundle);
		} else if (TITLES[position].equals("车库")) {
			fragment = new GarageFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("EXTRA_CHOOSE_INFO", mIfHasChooseInfo);
			fragment.setArguments(bundle);
		} else if (TITLES[position].equals("全款")){
			fragment = new QuankuanFragment();
			Bundle bundle = new Bundle();
			// customerId and customer_name stay null here unless their setters ran first, and the
			// fragment then receives null strings.
			bundle.putString("customer_extra_id", customerId);
			bundle.putString("customer_username_tel", customer_name);
			fragment.setArguments(bundle);
		}else if (TITLES[position].equals("分期")){
			fragment = new FenqiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("customer_extra_id", customerId);
			bundle.putString("customer_username_tel", customer_name);
			fragment.setArguments(bundle);
		}else if (TITLES[position].equals("按揭")){
			fragment = new AnjieFragment();
			Bundle bundle = new Bundle();
			bundle.putString("customer_extra_id", customerId);
			bundle.putString("customer_username_tel", customer_name);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

}
