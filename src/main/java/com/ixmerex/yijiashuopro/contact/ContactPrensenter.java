/*
 * Runs the three contact requests through BaseAsync tasks and stores each result in its own list
 * field. Each task calls ContactManager in doInBackground and returns any exception instead of
 * throwing it. In onPostExecute it sorts the list by pinyin and notifies the view. Enterprise and
 * customer fetches report through IContactData.updateContacts. The local comparison reports
 * through IContact.refreshContactInfo, after which the view reads getmLCcList.
 */
package com.ixmerex.yijiashuopro.contact;

import android.content.Context;

import com.ixmerex.yijiashuopro.BaseAsync;
import com.ixmerex.yijiashuopro.baidu.city.CityUtil;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactPrensenter {
	
	/**
	 * Set only by the first constructor, and used only after the comparison task.
	 */
	private IContact iContact;
	private Context context;
	/**
	 * Each task replaces its field with a new list rather than filling the existing one. A
	 * reference taken from a getter before a fetch finishes therefore misses the new contacts, so
	 * read the getter again in the callback.
	 */
	private List<LocalContactModel> mLcList = new ArrayList<LocalContactModel>();
	private List<LocalContactModel> mLccList = new ArrayList<LocalContactModel>();
	private List<LocalContactModel> mLCcList = new ArrayList<LocalContactModel>();
	/**
	 * Set only by the second constructor. The enterprise and customer tasks call it, so those
	 * fetches need an instance built with IContactData, and the comparison needs one built with
	 * IContact; otherwise the callback reaches a null field.
	 */
	private IContactData iContactData;
	
	public ContactPrensenter(Context context,IContact iContact) {
		this.context = context;
		this.iContact = iContact;
	}
	
	public ContactPrensenter(Context context,IContactData iContactData) {
		this.context = context;
		this.iContactData = iContactData;
	}
	
	public List<LocalContactModel> getmLcList() {
		return mLcList;
	}
	
	public List<LocalContactModel> getmLCcList() {
		return mLCcList;
	}
	
	public List<LocalContactModel> getmLccList() {
		return mLccList;
	}
	
	/*
	 * 获取企业通讯录
	 */
	public void getEnterpriseContacts() {
		GetEnterpriseContactsAsync getEnterpriseContactsAsync = new GetEnterpriseContactsAsync();
		getEnterpriseContactsAsync.execute();
	}
	
	/*
	 * 查询匹配客户通讯录
	 */
	public void getCustomerContacts() {
		GetCustomerContactsAsync getCustomerContactsAsync = new GetCustomerContactsAsync();
		getCustomerContactsAsync.execute();
	}
	
	/*
	 * 查询本地与通讯录比对结果
	 */
	public void getCompareContacts(String peoples) {
		GetCompareContactsAsync getCompareContactsAsync = new GetCompareContactsAsync(peoples);
		getCompareContactsAsync.execute();
	}
	
	/*
	 * 获取企业通讯录
	 */
	private class GetEnterpriseContactsAsync extends BaseAsync {
		
		public GetEnterpriseContactsAsync() {
			super(context,"正在获取企业通讯录，请稍等~~~");
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			// On failure the field is not reassigned, so it keeps its earlier contents and no
			// callback is made.
			Exception e = null;
			try {
				mLcList = ContactManager.selectEnterpriseContacts();
			} catch (Exception e2) {
				e = e2;
			}
			return e;
		}
		
		@Override
		protected void onPostExecute(Exception e) {
			super.onPostExecute(e);
			if(e==null) {
				// getLocalContactList sorts in place and returns the same list, so this
				// reassignment keeps the field pointing at the sorted data.
				mLcList = CityUtil.getLocalContactList(mLcList);
				iContactData.updateContacts(mLcList);
			}
		}
	}
	
	/*
	 * 查询本地与通讯录比对结果
	 */
	private class GetCompareContactsAsync extends BaseAsync {
		
		private String peoples;
		
		public GetCompareContactsAsync(String peoples) {
			super(context,"正在获取本地通讯录，请稍等~~~");
			this.peoples = peoples;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception e = null;
			try {
				mLCcList = ContactManager.compareContacts(peoples);
			} catch (Exception e2) {
				e = e2;
			}
			return e;
		}
		
		@Override
		protected void onPostExecute(Exception e) {
			super.onPostExecute(e);
			if(e==null) {
				mLCcList = CityUtil.getLocalContactList(mLCcList);
				// No list is passed; the IContact implementor must pull the sorted result from
				// getmLCcList.
				iContact.refreshContactInfo();
			}
		}
	}
	
	/*
	 * 查询匹配客户通讯录
	 */
	private class GetCustomerContactsAsync extends BaseAsync {
		
		public GetCustomerContactsAsync() {
			super(context,"正在获取客户通讯录，请稍等~~~");
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception e = null;
			try {
				mLccList = ContactManager.selectCustomerContacts();
			} catch (Exception e2) {
				e = e2;
			}
			return e;
		}
		
		@Override
		protected void onPostExecute(Exception e) {
			super.onPostExecute(e);
			if(e==null) {
				mLccList = CityUtil.getLocalContactList(mLccList);
				iContactData.updateContacts(mLccList);
			}
		}
	}

}
