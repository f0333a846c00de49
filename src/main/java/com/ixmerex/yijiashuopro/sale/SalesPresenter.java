/*
 * Loads work logs and consultant lists off the UI thread and keeps the pages received so far in
 * three separate lists. Each public load method starts an AsyncTask. Its doInBackground calls
 * SalesManager with offset "0" when isFresh is set, or the current list size otherwise, always
 * with page size 30. Its onPostExecute clears the list on a successful fresh load, appends the new
 * page, then passes the whole list to the callback.
 */
package com.ixmerex.yijiashuopro.sale;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmerex.yijiashuopro.baidu.city.CityUtil;
import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;
import com.ixmerex.yijiashuopro.model.SalesModel;

import java.util.ArrayList;
import java.util.List;

public class SalesPresenter {
	private Context context;

	private ISales iSales;

	private ISalesList iSalesList;
	
	private List<CustomerRizhiModel> mRizhiLis = new ArrayList<CustomerRizhiModel>();

	private List<CustomerRizhiModel> mAllRizhiLis = new ArrayList<CustomerRizhiModel>();
	
	private List<SalesModel> mSalesList = new ArrayList<SalesModel>();

	/**
	 * Each constructor sets only one of the two callbacks, so the rizhi loads need an instance
	 * built with ISales and getSalesList one built with ISalesList.
	 */
	public SalesPresenter(Context context, ISales iSales) {
		this.context = context;
		this.iSales = iSales;
	}
	
	public SalesPresenter(Context context, ISalesList iSalesList) {
		this.context = context;
		this.iSalesList = iSalesList;
	}

	/**
	 * Returns the held list itself, which later loads change in place.
	 */
	public List<CustomerRizhiModel> getmRizhiLis() {
		return mRizhiLis;
	}
	
	public List<CustomerRizhiModel> getmAllRizhiLis() {
		return mAllRizhiLis;
	}
	
	public List<SalesModel> getmSalesList() {
		return mSalesList;
	}
	
	/**
	 * isFresh true restarts at offset 0; false requests the page after the entries mRizhiLis
	 * already holds.
	 */
	public void getCustomerRizhi(String customerId, boolean isFresh){
		new GetCustomerRizhiAsync(isFresh, customerId).execute();
	}
	
	/**
	 * This overload loads all logs into the separate mAllRizhiLis, so paging here does not affect
	 * the per-customer list.
	 */
	public void getCustomerRizhi(boolean isFresh){
		new GetCustomerAllRizhiAsync(isFresh).execute();
	}
	

	public void getSalesList(boolean isFresh, String buildId){
		new GetSalesListAsync(isFresh, buildId).execute();
	}
	
	private class GetCustomerRizhiAsync extends
			AsyncTask<Void, Void, Exception> {
		private List<CustomerRizhiModel> tasks;
		private boolean isFresh;
		private String customerId;

		public GetCustomerRizhiAsync(boolean isFresh, String customerId) {
			this.customerId = customerId;
			this.isFresh = isFresh;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				if (isFresh) {
					tasks = SalesManager
							.getCustomerRizhi("0", "30", customerId);
				} else {
					// Example: with 60 entries held, the request asks for offset "60" and size
					// "30".
					tasks = SalesManager.getCustomerRizhi(
							String.valueOf(mRizhiLis.size()), "30", customerId);
				}
			} catch (Exception e) {
				// The exception is returned rather than thrown so onPostExecute can check it;
				// tasks stays null in that case.
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// On failure the list is left unchanged, but the callback below still fires with it.
			if (result == null) {
				// Clearing happens only after a successful fresh fetch, so a failed refresh keeps
				// the old entries.
				if (isFresh) {
					mRizhiLis.clear();
				}
				for (int i = 0; i < tasks.size(); i++) {
					mRizhiLis.add(tasks.get(i));
				}

			}
			iSales.updateCustomerRizhi(mRizhiLis);

		}
	}
	
	private class GetCustomerAllRizhiAsync extends
	AsyncTask<Void, Void, Exception> {
		private List<CustomerRizhiModel> tasks;
		private boolean isFresh;

		public GetCustomerAllRizhiAsync(boolean isFresh) {
			this.isFresh = isFresh;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				if (isFresh) {
					tasks = SalesManager
							.getCustomerAllRizhi("0", "30");
				} else {
					tasks = SalesManager.getCustomerAllRizhi(
							String.valueOf(mAllRizhiLis.size()), "30");
				}
			} catch (Exception e) {
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				if (isFresh) {
					mAllRizhiLis.clear();
				}
				for (int i = 0; i < tasks.size(); i++) {
					mAllRizhiLis.add(tasks.get(i));
				}

			}
			iSales.updateCustomerRizhi(mAllRizhiLis);

		}
	}
	
	
	
	private class GetSalesListAsync extends
	AsyncTask<Void, Void, Exception> {
		private List<SalesModel> tasks;
		private boolean isFresh;
		private String buildId;

		public GetSalesListAsync(boolean isFresh, String buildId) {
			this.isFresh = isFresh;
			this.buildId = buildId;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				if (isFresh) {
					tasks = SalesManager
							.getSaleList(buildId, "0", "30");
				} else {
					tasks = SalesManager.getSaleList(buildId,
							String.valueOf(mSalesList.size()), "30");
				}
			} catch (Exception e) {
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				if (isFresh) {
					mSalesList.clear();
				}
				for (int i = 0; i < tasks.size(); i++) {
					mSalesList.add(tasks.get(i));
					// After each appended entry the field is replaced by whatever
					// CityUtil.getSalesList returns. The field may then hold a different list
					// object than one fetched earlier through getmSalesList. The next page offset
					// is taken from this list's size.
					mSalesList = CityUtil.getSalesList(mSalesList);
				}

			}
			iSalesList.updateSalesInfo(mSalesList);

		}
	}

}
