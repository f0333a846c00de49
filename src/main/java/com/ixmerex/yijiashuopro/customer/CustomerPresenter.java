/*
 * Drives the customer, order and report screens by running each server call on an AsyncTask and
 * handing the outcome to a view callback on the main thread. Every public method builds a fresh
 * inner task and calls execute(). The task calls a static CustomerManager method in
 * doInBackground, catches any exception and returns it as its result, and onPostExecute treats a
 * null result as success. Paged lists live in presenter fields: the tasks fill them, and the view
 * reads them through getters once a refresh callback fires. Only the callback passed to the
 * constructor is set, so each presenter may run only the tasks that report to that callback.
 */
package com.ixmerex.yijiashuopro.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.BaseAsync;
import com.ixmerex.yijiashuopro.baidu.city.CityUtil;
import com.ixmerex.yijiashuopro.http.MyException;
import com.ixmerex.yijiashuopro.model.AnjieInfoModel;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.CustomerFromModel;
import com.ixmerex.yijiashuopro.model.CustomerOrderModel;
import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.KanfangModel;
import com.ixmerex.yijiashuopro.model.OrderInfoModel;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.model.UserCheckModle;
import com.ixmerex.yijiashuopro.model.XiaodingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view callback and all paged result lists. The inner task classes are non-static, so
 * they read the context, the callbacks and the lists of the enclosing instance directly. An
 * AsyncTask instance can execute only once, so each public method constructs a new task instead of
 * reusing one.
 */
public class CustomerPresenter {

	/**
	 * Every BaseAsync subclass constructor reads this, and so does the failure output shown
	 * through ToastUitls and MyException.outputException. Tasks read it both when they are built
	 * and when they finish, so it must stay usable for as long as any task may still complete.
	 */
	private Context context;
	/**
	 * Set only by the first constructor. The customer-list, order, detail, edit and maintenance
	 * tasks call it in onPostExecute, so running them on a presenter built with a report callback
	 * dereferences null on the main thread.
	 */
	private ICustomer iCustomer;
	/**
	 * Set only by the second constructor. The ranged, all-time, monthly and daily customer report
	 * tasks all deliver their CustomerReportModel to customReport on it.
	 */
	private ICustomerReport iCustomerReport;
	/**
	 * Set only by the third constructor. Every channel report task hands its ComeFromModel list to
	 * ChannelReport on it.
	 */
	private IChnanelReport iChnanelReport;
	/**
	 * Accumulates pages from GetCustomerListAsync: a refresh empties it and a load-more appends to
	 * it. Its current size is the offset sent for the next page, so only that task should change
	 * its contents.
	 */
	private List<EnterpriseCustomerModel> ecList = new ArrayList<EnterpriseCustomerModel>();
	/**
	 * Paged like ecList, but filled by GetOverdueCustomerAsync. Its size is the offset for the
	 * next overdue page.
	 */
	private List<EnterpriseCustomerModel> overdueList = new ArrayList<EnterpriseCustomerModel>();
	/**
	 * Paged store for GetBeOverdueCustomerAsync, with the same clear-on-refresh and size-as-offset
	 * rules.
	 */
	private List<EnterpriseCustomerModel> beOverdueList = new ArrayList<EnterpriseCustomerModel>();
	/**
	 * Filled by GetFenqiCustomerAsync, not by a task with a matching name. Its size is the offset
	 * for the next getFenqiCustomerList page.
	 */
	private List<EnterpriseCustomerModel> fenpeiList = new ArrayList<EnterpriseCustomerModel>();
	/**
	 * This list and the kanfang, xiaoding and dading lists below hold orders for one customer at a
	 * time. They are shared across customers, so switching to another customer needs a call with
	 * isFresh true, which empties the list when the first page arrives.
	 */
	private List<RenchouModel> renchouList = new ArrayList<RenchouModel>();
	private List<KanfangModel> kanfangList = new ArrayList<KanfangModel>();
	private List<XiaodingModel> xiaodingList = new ArrayList<XiaodingModel>();
	private List<DadingModel> dadingList = new ArrayList<DadingModel>();
	/**
	 * The offset for this list ignores the paymentType filter. After paymentType changes, the next
	 * call must use isFresh true; otherwise the server is asked to skip as many rows as the old
	 * filter produced.
	 */
	private List<SignModel> qinayueList = new ArrayList<SignModel>();
	/**
	 * Filled by GetXdOrderListAsync and exposed through getComList. The same size-as-offset paging
	 * applies.
	 */
	private List<CustomerOrderModel> comList = new ArrayList<CustomerOrderModel>();
	
	/**
	 * Payment type codes. They share string values with the status codes below: QUANKUAN and
	 * YIXING are both "1", ANJIE and KANFANG are both "2", and FENQI and XIAODING are both "3". A
	 * code is therefore only meaningful together with the field it is compared against.
	 */
	public static final String QUANKUAN = "1";
	public static final String FENQI = "3";
	public static final String ANJIE = "2";
	/**
	 * Status codes from "1" to "7". They are strings, so compare them with equals; == only
	 * compares references.
	 */
	public static final String YIXING = "1";
	public static final String KANFANG = "2";
	public static final String XIAODING = "3";
	public static final String DADING = "4";
	public static final String QINAYUE = "5";
	public static final String WUXIAO = "6";
	public static final String RENCHOU = "7";
	
	/**
	 * Builds a presenter for the customer and order screens; iCustomerReport and iChnanelReport
	 * stay null. The three constructors differ only in their callback's interface type, so an
	 * argument that implements more than one of these interfaces makes the call ambiguous at
	 * compile time and needs a cast.
	 */
	public CustomerPresenter(Context context, ICustomer iCustomer) {
		this.context = context;
		this.iCustomer=iCustomer;
	}
	
	/**
	 * Builds a presenter for customer reports. Only the tasks that call customReport may run on
	 * it, since iCustomer and iChnanelReport stay null.
	 */
	public CustomerPresenter(Context context, ICustomerReport iCustomerReport) {
		this.context = context;
		this.iCustomerReport=iCustomerReport;
	}
	
	/**
	 * Builds a presenter for channel reports. Only the tasks that call ChannelReport may run on
	 * it.
	 */
	public CustomerPresenter(Context context, IChnanelReport iChnanelReport) {
		this.context = context;
		this.iChnanelReport=iChnanelReport;
	}
	
	/**
	 * Returns the field itself, not a copy. onPostExecute of the list task assigns this field
	 * again from CityUtil.getEnterpriseCustomerList, so a reference kept from an earlier call may
	 * not be the current list; call the getter again after refreshCustomerList.
	 */
	public List<EnterpriseCustomerModel> getEcList() {
		return ecList;
	}
	
	/**
	 * The field is reassigned the same way after each successful overdue load, so read it again
	 * after refreshCustomerList.
	 */
	public List<EnterpriseCustomerModel> getOverdueList() {
		return overdueList;
	}
	
	/**
	 * Reassigned after each successful load, like the overdue list, so fetch it again after the
	 * refresh callback.
	 */
	public List<EnterpriseCustomerModel> getBeOverdueList() {
		return beOverdueList;
	}
	
	/**
	 * Holds the fenqi customer pages. It is reassigned after each load, so fetch it again after
	 * refreshCustomerList.
	 */
	public List<EnterpriseCustomerModel> getFenpeiList() {
		return fenpeiList;
	}

	/**
	 * Unlike the customer lists, renchouList is only cleared and appended and never reassigned, so
	 * a reference kept by the view stays current.
	 */
	public List<RenchouModel> getRenchouList() {
		return renchouList;
	}

	/**
	 * The same field is always returned; its contents change when KanfangListAsync finishes.
	 */
	public List<KanfangModel> getKanfangList() {
		return kanfangList;
	}

	/**
	 * The same field is always returned; its contents change when XiaodingListAsync finishes.
	 */
	public List<XiaodingModel> getXiaodingList() {
		return xiaodingList;
	}

	/**
	 * The same field is always returned; its contents change when DadingListAsync finishes.
	 */
	public List<DadingModel> getDadingList() {
		return dadingList;
	}

	/**
	 * Filled by QinayueListAsync, which signList starts.
	 */
	public List<SignModel> getQinayueList() {
		return qinayueList;
	}

	/**
	 * Loads one page of up to 30 customers into ecList, filtered by status, name, manager,
	 * qianyueType and paymentStatus, then tells the view to redraw.
	 */
	private class GetCustomerListAsync extends AsyncTask<Void, Void, Exception>{
		/**
		 * Page returned by the background call. doInBackground writes it and onPostExecute reads
		 * it, and AsyncTask always runs onPostExecute after doInBackground.
		 */
		private List<EnterpriseCustomerModel> tasks;
		private String status;
		private String name;
		/**
		 * True replaces the list starting from offset 0; false appends the page after the rows
		 * already held.
		 */
		private boolean isFresh;
		private String managerId;
		private String qianyueType;
		private String paymentStatus;
		
		public GetCustomerListAsync(String status,String name,boolean isFresh,String managerId,String qianyueType,String paymentStatus){
			this.status=status;
			this.name=name;
			this.isFresh=isFresh;
			this.managerId=managerId;
			this.qianyueType=qianyueType;
			this.paymentStatus=paymentStatus;
		}
		
		@Override
		protected Exception doInBackground(Void... arg0) {
			Exception exception=null;
			try{
				// Offset and page size are sent as strings. Example: with 60 customers held, a
				// load-more asks for offset "60" and count "30"; a refresh always asks for "0" and
				// "30".
				if(isFresh){
					tasks=CustomerManager.getCustomerList("0", "30",status,name,managerId,qianyueType,paymentStatus);
				}else{
					// ecList.size() is read here on the worker thread, while the list is changed
					// only on the main thread. Start a load-more only after the previous load's
					// refreshCustomerList has fired; otherwise both requests send the same offset.
					tasks=CustomerManager.getCustomerList(String.valueOf(ecList.size()), "30",status,name,managerId,qianyueType,paymentStatus);
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// On failure the list keeps its old rows, so a failed refresh does not empty it.
			if(result==null){
				// Clearing waits until the new page has arrived, so the old rows stay in place
				// until their replacement is ready.
				if(isFresh){
					ecList.clear();
				}
				// An empty page leaves the list unchanged, so a later load-more sends the same
				// offset again.
				for(int i=0;i<tasks.size();i++){
					ecList.add(tasks.get(i));
					ecList=CityUtil.getEnterpriseCustomerList(ecList);
				}
			}
			// Called on both success and failure. The view must be ready to redraw an unchanged
			// list, and it cannot use this callback to detect an error.
			iCustomer.refreshCustomerList();
		}
		
	}
	
	
	/**
	 * Fetches one customer by id and passes it to updateCustomerDetail. A failure produces no
	 * callback and no message, so the detail view keeps whatever it already showed.
	 */
	private class GetCustomerByIdAsync extends AsyncTask<Void, Void, Exception>{
		
		private EnterpriseCustomerModel model;
		private String id;
		
		public GetCustomerByIdAsync(String id){
			this.id=id;
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			Exception exception=null;
			try {
				model=CustomerManager.getCustomerById(id);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.updateCustomerDetail(model);
			}
		}
		
	}

	/**
	 * Creates a customer and reports the id and status from the response through the two-argument
	 * ifAddCustomer. It is a plain AsyncTask, so no waiting message is passed to any base class; a
	 * failure shows a fixed message.
	 */
	private class AddCustomerBySaleAsync extends AsyncTask<Void, Void, Exception>{

		/**
		 * First holds the whole response, then is replaced by its "customer" sub-object before id
		 * and status are read.
		 */
		private JSONObject myJson;
		private String name;
		private String sex;
		private String status;
		private String sourceType;
		private String address;
		private String tel;
		private String customerLevel;
		private String comeFrom;
		private String managerId;
		private String customerid;
		private String customerstatus;
		private String workProvinceId;
		private String workCityId;
		private String workCountryId;
		
		public AddCustomerBySaleAsync(String name,String sex,String status,String sourceType,
				String address,String tel,String customerLevel,String comeFrom,String managerId
				,String workProvinceId,String workCityId,String workCountryId){
			this.name=name;
			this.sex=sex;
			this.status=status;
			this.sourceType=sourceType;
			this.address=address;
			this.tel=tel;
			this.customerLevel=customerLevel;
			this.comeFrom=comeFrom;
			this.managerId=managerId;
			this.workProvinceId=workProvinceId;
			this.workCityId=workCityId;
			this.workCountryId=workCountryId;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				// The three reads after this call need the response to hold a "customer" object
				// with "id" and "status". org.json's getJSONObject and getString throw
				// JSONException for a missing key, which lands in the catch and leads to the
				// failure message.
				myJson=CustomerManager.addCustomerBySale(name, sex, status, sourceType, address, tel, customerLevel, comeFrom, managerId,workProvinceId,workCityId,workCountryId);
				myJson=myJson.getJSONObject("customer");
				customerid=myJson.getString("id");
				customerstatus=myJson.getString("status");
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// The two-argument ifAddCustomer is used only here; the edit and maintenance tasks
			// call the overload with no arguments.
			if(result==null){
				iCustomer.ifAddCustomer(customerid,customerstatus);
			}else{
				ToastUitls.toastMessage("添加失败", context);
			}
		}
		
		
	}
	
	/**
	 * Looks up a user by username before an add and hands the resulting UserCheckModle to
	 * checkAddCustomer. It passes the presenter context and a waiting message to BaseAsync, and a
	 * failure triggers no callback.
	 */
	private class CheckAddCustomerAsync extends BaseAsync{
		
		private UserCheckModle modle;
		private String username;
		
		public CheckAddCustomerAsync(String username){
			super(context,"正在添加，请稍等");
			this.username=username;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				modle=CustomerManager.getAddUserInfo(username);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			// super.onPostExecute runs before the callback in every BaseAsync subclass here, so
			// whatever the base class does at completion happens before the view reacts.
			super.onPostExecute(result);
			if(result==null){
				iCustomer.checkAddCustomer(modle);
			}
		}	
	}
	
	/**
	 * Sends the edited customer fields. On success it calls the no-argument ifAddCustomer, the
	 * same signal the maintenance tasks use; on any failure it shows a fixed message.
	 */
	private class EditCustomerInfoAsync extends BaseAsync{
		
		private String name;
		private String sex;
		private String id;
		private String address;
		private String tel;
		private String sourceType;
		private String comeFrom;
		private String managerId;
		private String provinceId;
		private String cityId;
		private String countryId;	
		
		public EditCustomerInfoAsync(String name,String sex,String id,String address,String tel,
				String sourceType,String comeFrom,String managerId,String provinceId,String cityId,String countryId){
			super(context,"正在修改用户信息，请稍等");
			this.name=name;
			this.sex=sex;
			this.id=id;
			this.address=address;
			this.tel=tel;
			this.sourceType=sourceType;
			this.comeFrom=comeFrom;
			this.managerId=managerId;
			this.provinceId=provinceId;
			this.cityId=cityId;
			this.countryId=countryId;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				// Every argument is a String in a fixed position, so this order must match
				// edidUserInfo exactly; swapping two values still compiles and sends them under
				// the wrong names.
				CustomerManager.edidUserInfo(name, sex, id,address,tel,sourceType,comeFrom, managerId,provinceId,cityId,countryId);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else{
				ToastUitls.toastMessage("修改失败", context);
			}
		}
		
	}
	
	/**
	 * Adds a plain maintenance entry for a user. Success calls ifAddCustomer(); a failure ends
	 * without a callback or message.
	 */
	private class MainTainNormalAsync extends BaseAsync{
		
		private String username;
		private String des;
		private String weiHuTpye;
		
		public MainTainNormalAsync(String username,String des,String weiHuTpye){
			super(context,"正在添加普通信息维护，请稍等");
			this.username=username;
			this.des=des;
			this.weiHuTpye=weiHuTpye;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.maintainNormal(username, des, weiHuTpye);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}
		}
	}
	
	/**
	 * Records a maintenance entry with likeHouse, money and content, handling the result in the
	 * same success-only way as MainTainNormalAsync.
	 */
	private class MainTainYxAsync extends BaseAsync{
		
		private String username;
		private String likeHouse;
		private String money;
		private String content;
		
		public MainTainYxAsync(String username,String likeHouse,String money,String content){
			super(context,"正在添加意向信息维护，请稍等");
			this.username=username;
			this.likeHouse=likeHouse;
			this.money=money;
			this.content=content;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.maintainYixiang(username, likeHouse, money, content);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}
		}
	}
	
	/**
	 * Records a kanfang maintenance entry. Eight positional strings go straight to maintainKanfang
	 * in constructor order; a failure is not reported to the view.
	 */
	private class MainTainkfAsync extends BaseAsync{
		
		private String username;
		private String likeHouse;
		private String SourceName;
		private String BuildName;
		private String BuildArea;
		private String money;
		private String customerLevel;
		private String buildTypeName;
		
		public MainTainkfAsync(String username,String likeHouse,String SourceName,String
				BuildName,String BuildArea,String money,String customerLevel,String buildTypeName){
			super(context,"正在添加看房信息维护，请稍等");
			this.username=username;
			this.likeHouse=likeHouse;
			this.SourceName=SourceName;
			this.BuildName=BuildName;
			this.BuildArea=BuildArea;
			this.money=money;
			this.customerLevel=customerLevel;
			this.buildTypeName=buildTypeName;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.maintainKanfang(username, likeHouse, 
						SourceName, BuildName, BuildArea, money, customerLevel,buildTypeName);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}
		}
	}
	
	/**
	 * Records a xiaoding order. Unlike the earlier maintenance tasks, every failure produces
	 * output: a MyException goes to MyException.outputException with its code, and anything else
	 * shows a fixed message.
	 */
	private class MainTainXdAsync extends BaseAsync{
		
		private String username;
		private String type;
		private String money;
		private String sourceId;
		private String img;
		private String content;
		private String weihuType;
		private String unitPrice;
		private String totalPrice;
		private String huxingName;
		private String orderTime;
		private String orderNumber;
		private String status;

		public MainTainXdAsync(String username, String type, String money,
				String sourceId,  String img,
				String content, String weihuType,String unitPrice,String totalPrice,
				String huxingName,String orderTime,String orderNumber,String status) {
			super(context,"正在添加小订信息维护，请稍等");
			this.username = username;
			this.type = type;
			this.money = money;
			this.sourceId = sourceId;
			this.img = img;
			this.content = content;
			this.weihuType = weihuType;
			this.unitPrice=unitPrice;
			this.totalPrice=totalPrice;
			this.huxingName=huxingName;
			this.orderTime=orderTime;
			this.orderNumber=orderNumber;
			this.status=status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				// Thirteen positional strings must line up with maintainXiaoding's parameters;
				// they are forwarded in the order the constructor received them.
				CustomerManager.maintainXiaoding(username, 
						type, money, sourceId, img, content, weihuType,unitPrice,totalPrice,huxingName,
						orderTime,orderNumber,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("新建失败", context);
			}
		}
	}
	
	/**
	 * Takes the same inputs as MainTainXdAsync but calls maintainDading. Only MyException failures
	 * produce output; other exceptions end silently.
	 */
	private class MainTainDdAsync extends BaseAsync{
		
		private String username;
		private String type;
		private String money;
		private String sourceId;
		private String img;
		private String content;
		private String weihuType;
		private String unitPrice;
		private String totalPrice;
		private String huxingName;
		private String orderTime;
		private String orderNum;
		private String status;

		public MainTainDdAsync(String username, String type, String money,
				String sourceId, String img, String content, String weihuType,
				String unitPrice, String totalPrice, String huxingName,
				String orderTime, String orderNum,String status) {
			super(context,"正在添加大定信息维护，请稍等");
			this.username = username;
			this.type = type;
			this.money = money;
			this.sourceId = sourceId;
			this.img = img;
			this.content = content;
			this.weihuType = weihuType;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.huxingName = huxingName;
			this.orderTime = orderTime;
			this.orderNum = orderNum;
			this.status=status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.maintainDading(username, type, 
						money, sourceId, img, content, weihuType,unitPrice,totalPrice,huxingName,orderTime,orderNum,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
	}
	
	/**
	 * Records a qianyue entry. Unlike the other order tasks, the image travels as a Bitmap handed
	 * to maintainQianyue rather than as a string.
	 */
	private class MainTainQyAsync extends BaseAsync{
		
		private String username;
		private String type;
		private String discountPrice;
		private String sourceId;
		private String img;
		private String discount;
		private String paymentType;
		private String downPayment;
		private String downPaymentPer;
		private String hasPayed;
		/**
		 * Held by reference until doInBackground passes it on, so the Bitmap must stay usable
		 * until the task has run.
		 */
		private Bitmap bitmap;
		private String content;
		private String orderId;
		private String peoples;
		private String yuanJia;
		private String discountType;
		
		
		
		public MainTainQyAsync(String username, String type,
				String discountPrice, String sourceId, String discount,
				String paymentType, String downPayment,
				String downPaymentPer, String hasPayed, Bitmap bitmap,
				String content, String orderId, String peoples,
				String yuanJia, String discountType) {
			super(context,"正在添加签约信息维护，请稍等");
			this.username = username;
			this.type = type;
			this.discountPrice = discountPrice;
			this.sourceId = sourceId;
			this.discount = discount;
			this.paymentType = paymentType;
			this.downPayment = downPayment;
			this.downPaymentPer = downPaymentPer;
			this.hasPayed = hasPayed;
			this.bitmap = bitmap;
			this.content = content;
			this.orderId = orderId;
			this.peoples = peoples;
			this.yuanJia = yuanJia;
			this.discountType = discountType;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.maintainQianyue(username, type, discountPrice, sourceId, 
						discount, paymentType, downPayment, downPaymentPer, 
						hasPayed, bitmap, content, orderId, peoples, yuanJia, discountType);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
	}
	
	/**
	 * Starts a customer-list load. Call it on the main thread, as AsyncTask.execute requires, and
	 * read the result through getEcList once refreshCustomerList fires.
	 */
	public void getCustomerList(String status,String name,boolean isFresh,String managerId,String qianyueType,String paymentStatus){
		new GetCustomerListAsync(status, name, isFresh, managerId, qianyueType,paymentStatus).execute();
	}
	
	/**
	 * The detail reaches updateCustomerDetail only if the request succeeds.
	 */
	public void getCustomerById(String id){
		new GetCustomerByIdAsync(id).execute();
	}
	
	/**
	 * All twelve values pass unchanged into AddCustomerBySaleAsync. The result comes back through
	 * ifAddCustomer(customerid, customerstatus).
	 */
	public void addCustomerBySale(String name,String sex,String status,String sourceType,
			String address,String tel,String customerLevel,String comeFrom,String managerId,
			String workProvinceId,String workCityId,String workCountryId){
		new AddCustomerBySaleAsync(name, sex, status, sourceType, address, tel, customerLevel, comeFrom, managerId,workProvinceId,workCityId,workCountryId).execute();
	}
	
	/**
	 * The answer comes back through checkAddCustomer only on success.
	 */
	public void checkAddCustomer(String username){
		new CheckAddCustomerAsync(username).execute();
	}
	
	/**
	 * Parameter order matches EditCustomerInfoAsync's constructor, which forwards the values to
	 * edidUserInfo in the same order.
	 */
	public void editUserInfo(String name,String sex,String id,String address,String tel,
			String sourceType,String comeFrom,String managerId,String provinceId,String cityId,String countryId){
		new EditCustomerInfoAsync(name, sex, id,address,tel,sourceType,comeFrom, managerId,provinceId,cityId,countryId).execute();
	}
	
	public void mainTainNormal(String username,String des,String weiHuTpye){
		new MainTainNormalAsync(username, des, weiHuTpye).execute();
	}
	
	public void mainTainYx(String username,String likeHouse,String money,String content){
		new MainTainYxAsync(username, likeHouse, money, content).execute();
	}
	
	public void mainTainKf(String username,String likeHouse,String SourceName,String
			BuildName,String BuildArea,String money,String customerLevel, String buildTypeName){
		new MainTainkfAsync(username, likeHouse, SourceName, BuildName, BuildArea, money, customerLevel, buildTypeName).execute();
	}
	
	/**
	 * Creates the xiaoding order; the view hears back through ifAddCustomer() or an error output.
	 */
	public void mainTainXd(String username,String type,String money,String sourceId,
			 String img,String content,String weihuType,String unitPrice,String totalPrice,
				String huxingName,String orderTime,String orderNumber,String status){
		new MainTainXdAsync(username, type, money, sourceId, img, content, weihuType, unitPrice, totalPrice, huxingName, orderTime,orderNumber,status).execute();
	}
	
	public void mainTainDd(String username,String type,String money,String sourceId,
			 String img,String content,String weihuType,String unitPrice,String totalPrice,
				String huxingName,String orderTime,String orderNum,String status){
		new MainTainDdAsync(username, type, money, sourceId, img, content, weihuType, unitPrice, totalPrice, huxingName, orderTime,orderNum,status).execute();
	}
	
	/**
	 * The Bitmap is handed over as is and read later on the worker thread.
	 */
	public void mainTainQy(String username, String type,
			String discountPrice, String sourceId, String discount,
			String paymentType, String downPayment,
			String downPaymentPer, String hasPayed, Bitmap bitmap,
			String content, String orderId, String peoples,
			String yuanJia, String discountType){
		new MainTainQyAsync(username, type, discountPrice, sourceId, discount, paymentType, 
				downPayment, downPaymentPer, hasPayed, bitmap, content, orderId, peoples, yuanJia, discountType).execute();
	}
	
	/**
	 * Fetches a CustomerReportModel for a manager between two dates and delivers it to
	 * customReport. It needs a presenter built with ICustomerReport, and a failure gives no
	 * callback.
	 */
	private class GetCustomerReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String managerId;
		private String startDate;
		private String endDate;
		private CustomerReportModel model;
		
		public GetCustomerReportAsync(String managerId,String startDate,String endDate){
			this.managerId=managerId;
			this.startDate=startDate;
			this.endDate=endDate;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				model=CustomerManager.getCustomerReportByManagerId(managerId, startDate, endDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomerReport.customReport(model);
			}
		}
		
	}
	
	public void getCustomerReport(String buildId,String startDate,String endDate){
		new GetCustomerReportAsync(buildId, startDate, endDate).execute();
	}
	
	/**
	 * Runs GetCustomerReportAsync, which calls getCustomerReportByManagerId with these three
	 * values.
	 */
	public void getCustomerReportByManagerId(String managerId,String startDate,String endDate){
		new GetCustomerReportAsync(managerId, startDate, endDate).execute();
	}
	
	/**
	 * Loads channel report rows for a building and date range and passes them to ChannelReport on
	 * iChnanelReport. A failure produces no callback.
	 */
	private class GetChnanelReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String buildId;
		private String startDate;
		private String endDate;
		private List<ComeFromModel> list;
		
		public GetChnanelReportAsync(String buildId,String startDate,String endDate){
			this.buildId=buildId;
			this.startDate=startDate;
			this.endDate=endDate;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				list=CustomerManager.getChannelReport(buildId, startDate, endDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iChnanelReport.ChannelReport(list);
			}
		}
		
	}
	/**查询渠道报表**/
	public void getChnanelReport(String buildId,String startDate,String endDate){
		// Needs a presenter built with an IChnanelReport, because the task's result goes only
		// there.
		new GetChnanelReportAsync(buildId, startDate, endDate).execute();
	}
	
	/**
	 * Pages overdue customers 30 at a time into overdueList, following the same refresh, offset
	 * and always-notify rules as GetCustomerListAsync.
	 */
	private class GetOverdueCustomerAsync extends AsyncTask<Void, Void, Exception>{
		private List<EnterpriseCustomerModel> tasks;
		private boolean isFresh;
		
		public GetOverdueCustomerAsync(boolean isFresh){
			this.isFresh=isFresh;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				if(isFresh){
					tasks=CustomerManager.getOverdueCustomerList("0", "30");
				}else{
					// Example: with 30 overdue customers held, the next page asks for offset "30"
					// and count "30".
					tasks=CustomerManager.getOverdueCustomerList(String.valueOf(overdueList.size()), "30");
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					overdueList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					overdueList.add(tasks.get(i));
					overdueList=CityUtil.getEnterpriseCustomerList(overdueList);
				}
			}
			// Shares refreshCustomerList with the other customer lists, so the view must remember
			// which list it asked for and read that getter.
			iCustomer.refreshCustomerList();
		}
	}
	
	public void getOverdueCustomer(boolean isFresh){
		new GetOverdueCustomerAsync(isFresh).execute();
	}
	
	/**
	 * Same paging as GetOverdueCustomerAsync, but over beOverdueList and getBeOverdueCustomerList.
	 */
	private class GetBeOverdueCustomerAsync extends AsyncTask<Void, Void, Exception>{
		private List<EnterpriseCustomerModel> tasks;
		private boolean isFresh;
		
		public GetBeOverdueCustomerAsync(boolean isFresh){
			this.isFresh=isFresh;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				if(isFresh){
					tasks=CustomerManager.getBeOverdueCustomerList("0", "30");
				}else{
					tasks=CustomerManager.getBeOverdueCustomerList(String.valueOf(beOverdueList.size()), "30");
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					beOverdueList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					beOverdueList.add(tasks.get(i));
					beOverdueList=CityUtil.getEnterpriseCustomerList(beOverdueList);
				}
			}
			// Fires whether or not the load succeeded.
			iCustomer.refreshCustomerList();
		}
		
	}
	
	public void getBeOverdueCustomer(boolean isFresh){
		new GetBeOverdueCustomerAsync(isFresh).execute();
	}

	/**
	 * Fetches the come-from channels for one manager's customers and hands them to
	 * saleCusChannels. A failure is silent.
	 */
	private class GetSaleCustomerChannelAsync extends AsyncTask<Void, Void, Exception>{
		private List<ComeFromModel> list;
		private String managerId;
		
		public GetSaleCustomerChannelAsync(String managerId){
			this.managerId=managerId;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				list=CustomerManager.getSaleCustomerChannel(managerId);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.saleCusChannels(list);
			}
		}
		
	}
	
	public void getSaleCustomerChannel(String managerId){
		new GetSaleCustomerChannelAsync(managerId).execute();
	}
	
	/**
	 * Creates a renchou order. Success calls newAndEditOrder, the signal shared by the order
	 * create and edit tasks; the add, delete and invalidate tasks use ifAddCustomer() instead.
	 */
	private class NewAddRenchouAsync extends BaseAsync{
		
		private String username;
		private String orderNum;
		private String money;
		private String content; 
		private String img;
		private String status;

		public NewAddRenchouAsync(String username, String orderNum, String money,
				String content, String img, String status) {
			super(context,"正在新建认筹订单，请稍等！");
			this.username = username;
			this.orderNum = orderNum;
			this.money = money;
			this.content = content;
			this.img = img;
			this.status = status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.newRenchouOrder(username, orderNum, 
						money, content, img, status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
	}
	
	public void newAddRenchouInfo(String username,String orderNum,String money,String content,String img,String status){
		new NewAddRenchouAsync(username, orderNum, money, content, img, status).execute();
	}
	
	/**
	 * Pages one customer's renchou orders into renchouList. Rows are appended exactly as returned,
	 * without the CityUtil pass the customer lists get.
	 */
	private class RenchouListAsync extends AsyncTask<Void, Void, Exception>{
		private String customerId;
		private List<RenchouModel> tasks;
		private boolean isFresh;
		
		public RenchouListAsync(String customerId,boolean isFresh){
			this.customerId=customerId;
			this.isFresh=isFresh;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.renchouOrderList(customerId, "0", "30");
				}else{
					// The offset counts the rows held for whichever customer was loaded last, so a
					// new customer must start with isFresh true.
					tasks=CustomerManager.renchouOrderList(customerId, String.valueOf(renchouList.size()), "30");
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					renchouList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					renchouList.add(tasks.get(i));
				}
			}
			// Fires after both success and failure, so the view redraws from renchouList either
			// way.
			iCustomer.renchouList();
		}
		
	}
	
	public void renchouList(String customerId,boolean isFresh){
		new RenchouListAsync(customerId, isFresh).execute();
	}
	
	/**
	 * Edits a renchou order by id. Success goes to newAndEditOrder, and any failure produces
	 * either a coded error output or a fixed message.
	 */
	private class UpdateRenchouAsync extends BaseAsync{
		
		private String id;
		private String money;
		private String content; 
		private String img;
		private String orderNum;
		private String status;
		
		public UpdateRenchouAsync(String id,String money,String content,String img,
				String orderNum,String status){
			super(context,"正在修改认筹订单，请稍等！");
			this.id=id;
			this.money=money;
			this.content=content;
			this.img=img;
			this.orderNum=orderNum;
			this.status=status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.updateRenchouOrder(id, money, content, img, orderNum, status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改认筹订单失败！", context);
			}
		}
		
	}
	
	public void updateRenchouInfo(String id,String money,String content,String img,String orderNum,String status){
		new UpdateRenchouAsync(id, money, content, img, orderNum, status).execute();
	}
	
	/**
	 * Pages one customer's xiaoding orders into xiaodingList, following the same rules as
	 * RenchouListAsync and ending with xiaodingList().
	 */
	private class XiaodingListAsync extends AsyncTask<Void, Void, Exception>{
		private String customerId;
		private List<XiaodingModel> tasks;
		private boolean isFresh;
		
		public XiaodingListAsync(String customerId,boolean isFresh){
			this.customerId=customerId;
			this.isFresh=isFresh;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.xiaodingOrderList(customerId, "0", "30");
				}else{
					tasks=CustomerManager.xiaodingOrderList(customerId, String.valueOf(xiaodingList.size()), "30");
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					xiaodingList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					xiaodingList.add(tasks.get(i));
				}
			}
			iCustomer.xiaodingList();
		}
		
	}
	
	public void xiaodingList(String customerId,boolean isFresh){
		new XiaodingListAsync(customerId, isFresh).execute();
	}
	
	/**
	 * Pages one customer's dading orders into dadingList and then calls dadingList() whatever the
	 * outcome.
	 */
	private class DadingListAsync extends AsyncTask<Void, Void, Exception>{
		
		private String customerId;
		private List<DadingModel> tasks;
		private boolean isFresh;
		
		public DadingListAsync(String customerId, boolean isFresh) {
			super();
			this.customerId = customerId;
			this.isFresh=isFresh;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.dadingOrderList(customerId, "0", "30");
				}else{
					tasks=CustomerManager.dadingOrderList(customerId, String.valueOf(dadingList.size()), "30");
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					dadingList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					dadingList.add(tasks.get(i));
				}
			}
			iCustomer.dadingList();
		}
		
	}
	
	public void dadingList(String customerId,boolean isFresh){
		new DadingListAsync(customerId, isFresh).execute();
	}

	/**
	 * Pages one customer's kanfang records into kanfangList and then calls kanfangList() whatever
	 * the outcome.
	 */
	private class KanfangListAsync extends AsyncTask<Void, Void, Exception>{
		
		private String customerId;
		private List<KanfangModel> tasks;
		private boolean isFresh;
		
		public KanfangListAsync(String customerId, boolean isFresh) {
			super();
			this.customerId = customerId;
			this.isFresh=isFresh;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.kanfangOrderList(customerId, "0", "30");
				}else{
					tasks=CustomerManager.kanfangOrderList(customerId, String.valueOf(kanfangList.size()), "30");
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					kanfangList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					kanfangList.add(tasks.get(i));
				}
			}
			iCustomer.kanfangList();
		}	
	}
	
	public void kanfangList(String customerId,boolean isFresh){
		new KanfangListAsync(customerId, isFresh).execute();
	}
	
	/**
	 * Edits a kanfang maintenance record by id. The class has the same lowercase name as the
	 * public updateKanfangInfo method; Java keeps types and methods in separate namespaces, so the
	 * new expression below resolves to this class.
	 */
	private class updateKanfangInfo extends BaseAsync{
		
		private String id;
		private String money;
		private String content;
		private String weihuType;
		private String buildArea;
		private String sourceName;
		private String buildTypeName;
		private String buildName;
		private String customerLevel;
		
		public updateKanfangInfo(String id,String money,String content,String weihuType,
				String buildArea,String sourceName,String buildTypeName,String buildName,String customerLevel){
			super(context,"正在修改看房维护，请稍等！");
			this.id=id;
			this.money=money;
			this.content=content;
			this.weihuType=weihuType;
			this.buildArea=buildArea;
			this.sourceName=sourceName;
			this.buildTypeName=buildTypeName;
			this.buildName=buildName;
			this.customerLevel=customerLevel;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				 // Nine strings are forwarded to updateKfOrder in constructor order.
				 CustomerManager.updateKfOrder(id, money, content, weihuType, buildArea, sourceName, 
							buildTypeName, buildName, customerLevel);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改看房维护失败！", context);
			}
		}
		
	}
	
	public void updateKanfangInfo(String id,String money,String content,String weihuType,String buildArea,
			String sourceName,String buildTypeName,String buildName,String customerLevel){
		// The new keyword makes this a construction of the inner class, not a recursive call to
		// this method.
		new updateKanfangInfo(id,money,content,weihuType,buildArea,sourceName,buildTypeName,buildName,customerLevel).execute();
	}

	/**
	 * Edits the describe text and weihuType of one maintenance entry by id, with the three-way
	 * result handling: callback, coded error or fixed message.
	 */
	private class updateMainInfoAsync extends BaseAsync{
		
		private String id;
		private String describe;
		private String weihuType;
		
		public updateMainInfoAsync(String id,String describe,String weihuType){
			super(context,"正在修改维护信息，请稍等！");
			this.id=id;
			this.describe=describe;
			this.weihuType=weihuType;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.updateMaintainInfo(id, describe, weihuType);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改维护信息失败！", context);
			}
		}
		
	}
	
	public void updateMaintainInfo(String id,String describe,String weihuType){
		new updateMainInfoAsync(id, describe, weihuType).execute();
	}
	
	/**
	 * Deletes a maintenance entry by id. Success calls ifAddCustomer(), so the view reloads the
	 * same way it does after an add.
	 */
	private class deleterMainInfoAsync extends BaseAsync{
		
		private String id;
		
		public deleterMainInfoAsync(String id){
			super(context,"正在删除该条维护信息，请稍等！");
			this.id=id;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.deleteMaintainInfo(id);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("删除该条维护信息失败！", context);
			}
		}
		
	}
	
	public void deleteMaintainInfo(String id){
		new deleterMainInfoAsync(id).execute();
	}
	
	/**
	 * Calls CustomerManager.invalidKf for one id; the public entry point is invalidKanfang.
	 */
	private class deleteKfAsync extends BaseAsync{
		
		private String id;
		
		public deleteKfAsync(String id){
			super(context,"正在删除该条看房信息，请稍等！");
			this.id=id;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.invalidKf(id);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("删除该条维护信息失败！", context);
			}
		}
	}
	
	public void invalidKanfang(String id){
		new deleteKfAsync(id).execute();
	}
	
	/**
	 * Calls invalidRenchou for one id, then calls ifAddCustomer() on success or produces error
	 * output.
	 */
	private class deleteRenchouAsync extends BaseAsync{
		
		private String id;
		
		public deleteRenchouAsync(String id){
			super(context,"正在退订该认筹信息，请稍等！");
			this.id=id;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.invalidRenchou(id);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("退订该条认筹信息失败！", context);
			}
		}
	}
	
	public void invalidRenchou(String id){
		new deleteRenchouAsync(id).execute();
	}
	
	/**
	 * Invalidates an order identified by customer, type, source and weihuType through
	 * CustomerManager.invalidOeder.
	 */
	private class invalidOrderAsync extends BaseAsync{
		
		private String customerId;
		private String type;
		private String sourceId;
		private String weihuType;
		
		public invalidOrderAsync(String customerId,String type,String sourceId,String weihuType){
			super(context,"正在退订小订订单，请稍等！");
			this.customerId=customerId;
			this.type=type;
			this.sourceId=sourceId;
			this.weihuType=weihuType;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.invalidOeder(customerId, type, sourceId, weihuType);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("退订该条订单失败！", context);
			}
		}
	}
	
	public void invalidOrder(String customerId,String type,String sourceId,String weihuType){
		new invalidOrderAsync(customerId, type, sourceId, weihuType).execute();
	}
	
	/**
	 * Pages one customer's qianyue orders, filtered by paymentType, into qinayueList and then
	 * calls qianyueList().
	 */
	private class QinayueListAsync extends AsyncTask<Void, Void, Exception>{
		private String customerId;
		private List<SignModel> tasks;
		private boolean isFresh;
		private String paymentType;
		
		public QinayueListAsync(String customerId, boolean isFresh,
				String paymentType) {
			super();
			this.customerId = customerId;
			this.isFresh = isFresh;
			this.paymentType = paymentType;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.qianyueOrderList(customerId, "0", "30",paymentType);
				}else{
					// Example: with 30 rows held for paymentType "2", a load-more sends offset
					// "30" together with "2".
					tasks=CustomerManager.qianyueOrderList(customerId, String.valueOf(qinayueList.size()), "30",paymentType);
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					qinayueList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					qinayueList.add(tasks.get(i));
				}
			}
			iCustomer.qianyueList();
		}	
	}
	
	/**
	 * The public name differs from the task's; the results are read through getQinayueList.
	 */
	public void signList(String customerId,boolean isFresh,String paymentType){
		new QinayueListAsync(customerId, isFresh, paymentType).execute();
	}
	
	/**
	 * Creates a qianyue sign order from 24 positional strings. The view hears back through
	 * ifAddCustomer(), a coded error output or a fixed message.
	 */
	private class AddQianyueSignOrderAsync extends BaseAsync{
		
		private String username;
		private String type;
		private String discountPrice;
		private String sourceId;
		private String img;
		private String discount;
		private String paymentType;
		private String hasPayed;
		private String content;
		private String orderId;
		private String peoples;
		private String yuanJia;
		private String discountType;
		private String weihuType;
		private String differencePrice;
		private String AnjieMoney;
		private String ShoufuMoney;
		private String timeDisplay;
		private String payInfo;
		private String orderTime;
		private String unitPrice;
		private String totalPrice;
		private String huxingName;
		private String status;

		public AddQianyueSignOrderAsync(String username, String type,
				String discountPrice, String sourceId, String img,
				String discount, String paymentType, String hasPayed,
				String content, String orderId, String peoples,
				String yuanJia, String discountType, String weihuType,
				String differencePrice,String AnjieMoney, String ShoufuMoney,
				String timeDisplay, String payInfo, String orderTime,
				String unitPrice, String totalPrice, String huxingName,
				String status) {
			super(context,"正在创建签约订单，请稍等~~~");
			this.username = username;
			this.type = type;
			this.discountPrice = discountPrice;
			this.sourceId = sourceId;
			this.img = img;
			this.discount = discount;
			this.paymentType = paymentType;
			this.hasPayed = hasPayed;
			this.content = content;
			this.orderId = orderId;
			this.peoples = peoples;
			this.yuanJia = yuanJia;
			this.discountType = discountType;
			this.weihuType = weihuType;
			this.differencePrice = differencePrice;
			this.AnjieMoney = AnjieMoney;
			this.ShoufuMoney = ShoufuMoney;
			this.timeDisplay = timeDisplay;
			this.payInfo = payInfo;
			this.orderTime = orderTime;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.huxingName = huxingName;
			this.status=status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				// Every argument is a String, so this order must match newSignInfo position for
				// position; a swap compiles and sends the wrong values.
				CustomerManager.newSignInfo(username, 
						type, discountPrice, sourceId, img, discount, paymentType, hasPayed, 
						content, orderId, peoples, yuanJia, discountType,weihuType,differencePrice,
						AnjieMoney,ShoufuMoney,timeDisplay,payInfo,orderTime,unitPrice,totalPrice,huxingName,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("添加签约订单失败！", context);
			}
		}
		
	}
	
	public void addQianyueSignOrder(String username, String type, String discountPrice, 
			String sourceId, String img, String discount, String paymentType, String hasPayed, 
			String content, String orderId, String peoples, String yuanJia, 
			String discountType,String weihuType,String differencePrice,String AnjieMoney,
			String ShoufuMoney,String timeDisplay,String payInfo,String orderTime,
			String unitPrice,String totalPrice,String huxingName, String status){
		new AddQianyueSignOrderAsync(username, type, discountPrice, sourceId, img, discount, paymentType, hasPayed, content, orderId, peoples, yuanJia, 
				discountType,weihuType,differencePrice,AnjieMoney,ShoufuMoney,timeDisplay,payInfo,orderTime,unitPrice,
				totalPrice,huxingName,status).execute();
	}
	
	/**
	 * Loads one xiaoding order and the resource it points to, builds a XiaodingModel and a
	 * ResourceInfoModel from the JSON, and delivers both together to xDOrderDetail.
	 */
	private class XdOrderDetailAsync extends AsyncTask<Void, Void, Exception>{
		private String orderId;
		private XiaodingModel model;
		private ResourceInfoModel resourceInfoModel;
		
		public XdOrderDetailAsync(String orderId){
			this.orderId=orderId;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				// The response must hold "orderInfo" and "resourceInfo" objects. Any missing key
				// makes getJSONObject or getString throw JSONException; the whole parse is then
				// abandoned and no callback fires.
				JSONObject myJson=CustomerManager.getXdOrderDetail(orderId);
				JSONObject orderInfoJson=myJson.getJSONObject("orderInfo");
				// Nineteen orderInfo keys fill the constructor in order; the twentieth argument is
				// always an empty string here.
				model=new XiaodingModel(orderInfoJson.getString("CREATER"), 
						orderInfoJson.getString("CREATE_DATE"), 
						orderInfoJson.getString("LAST_DATE"), 
						orderInfoJson.getString("content"), 
						orderInfoJson.getString("customerId"), 
						orderInfoJson.getString("huxingName"), 
						orderInfoJson.getString("id"), 
						orderInfoJson.getString("img"), 
						orderInfoJson.getString("managerId"), 
						orderInfoJson.getString("money"), 
						orderInfoJson.getString("orderFangName"), 
						orderInfoJson.getString("orderNumber"),
						orderInfoJson.getString("orderTime"), 
						orderInfoJson.getString("preSourceId"), 
						orderInfoJson.getString("sourceId"), 
						orderInfoJson.getString("status"), 
						orderInfoJson.getString("totalPrice"), 
						orderInfoJson.getString("type"), 
						orderInfoJson.getString("unitPrice"), 
						"");
				// imgDisplay is set through its setter because the constructor does not take it.
				model.setImgDisplay(orderInfoJson.getString("imgDisplay"));
				JSONObject resourceInfoJson=myJson.getJSONObject("resourceInfo");
				// The three basic resource fields are set for every type. Only types "1", "2" and
				// "3" add details below; any other type leaves just these three.
				resourceInfoModel=new ResourceInfoModel(resourceInfoJson.getString("sourceId"), 
						resourceInfoJson.getString("type"), 
						resourceInfoJson.getString("resourceTypeDesc"));
				// type must be read before the next line points resourceInfoJson at the nested
				// "resource" object, which every branch reads from.
				String type=resourceInfoJson.getString("type");
				resourceInfoJson=resourceInfoJson.getJSONObject("resource");
				// Type "1" adds huXingDes on top of the same seventeen keys that type "3" sets.
				// Type "2" uses setResourceShopInfo with garageArea and houseImg in place of the
				// area, floor, image and per-price keys.
				if(type.equals("1")){
					resourceInfoModel.setHuXingDes(resourceInfoJson.getString("huXingDes"));
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("2")){
					// Fourteen keys; buildingArea, floor, houseArea, imgId and perPrice are not
					// read for this type.
					resourceInfoModel.setResourceShopInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("garageArea"), 
							resourceInfoJson.getString("houseImg"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("3")){
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.xDOrderDetail(model,resourceInfoModel);
			}
		}
		
	}
	
	public void xDOrderDetail(String orderId){
		new XdOrderDetailAsync(orderId).execute();
	}
	
	/**
	 * Same parse as XdOrderDetailAsync, but reads from getDdOrderDetail into a DadingModel and
	 * delivers the result to dDOrderDetail.
	 */
	private class DdOrderDetailAsync extends AsyncTask<Void, Void, Exception>{
		
		private String orderId;
		private DadingModel model;
		private ResourceInfoModel resourceInfoModel;
		
		public DdOrderDetailAsync(String orderId){
			this.orderId=orderId;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				JSONObject myJson=CustomerManager.getDdOrderDetail(orderId);
				JSONObject orderInfoJson=myJson.getJSONObject("orderInfo");
				model=new DadingModel(orderInfoJson.getString("CREATER"), 
						orderInfoJson.getString("CREATE_DATE"), 
						orderInfoJson.getString("LAST_DATE"), 
						orderInfoJson.getString("content"), 
						orderInfoJson.getString("customerId"), 
						orderInfoJson.getString("huxingName"), 
						orderInfoJson.getString("id"), 
						orderInfoJson.getString("img"), 
						orderInfoJson.getString("managerId"), 
						orderInfoJson.getString("money"), 
						orderInfoJson.getString("orderFangName"), 
						orderInfoJson.getString("orderNumber"),
						orderInfoJson.getString("orderTime"), 
						orderInfoJson.getString("preSourceId"), 
						orderInfoJson.getString("sourceId"), 
						orderInfoJson.getString("status"), 
						orderInfoJson.getString("totalPrice"), 
						orderInfoJson.getString("type"), 
						orderInfoJson.getString("unitPrice"), 
						"");
				model.setImgDisplay(orderInfoJson.getString("imgDisplay"));
				JSONObject resourceInfoJson=myJson.getJSONObject("resourceInfo");
				resourceInfoModel=new ResourceInfoModel(resourceInfoJson.getString("sourceId"), 
						resourceInfoJson.getString("type"), 
						resourceInfoJson.getString("resourceTypeDesc"));
				// As in the xiaoding detail, type is read before the variable moves to the nested
				// "resource" object.
				String type=resourceInfoJson.getString("type");
				resourceInfoJson=resourceInfoJson.getJSONObject("resource");
				if(type.equals("1")){
					resourceInfoModel.setHuXingDes(resourceInfoJson.getString("huXingDes"));
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("2")){
					resourceInfoModel.setResourceShopInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("garageArea"), 
							resourceInfoJson.getString("houseImg"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("3")){
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.dDOrderDetail(model,resourceInfoModel);
			}
		}
		
	}
	
	public void dDOrderDetail(String orderId){
		new DdOrderDetailAsync(orderId).execute();
	}
	
	/**
	 * Loads a qianyue order with its payment details, signers and resource, and delivers five
	 * values to qYOrderDetail.
	 */
	private class qYOrderDetailAsync extends AsyncTask<Void, Void, Exception>{
		private String orderId;
		private OrderInfoModel model;
		private ResourceInfoModel resourceInfoModel;
		private List<SignPeopleModel> signPeopleModelList;
		/**
		 * Stays null unless paymentType is "2", so the view must handle a null here.
		 */
		private AnjieInfoModel anjieInfoModel;
		private List<FenqiModel> fenqiModelList;
		
		
		public qYOrderDetailAsync(String orderId){
			this.orderId=orderId;
			// Both lists are created here, so the callback always receives non-null lists; an
			// order with no fenqi rows passes an empty list.
			signPeopleModelList=new ArrayList<SignPeopleModel>();
			fenqiModelList=new ArrayList<FenqiModel>();
			
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				JSONObject myJson=CustomerManager.getQyOrderDetail(orderId);
				JSONObject orderInfoJson=myJson.getJSONObject("orderInfo");
				// paymentType decides which extra block is read. "2", the value of ANJIE, reads
				// the "anjie" object; "3", the value of FENQI, reads "fenqiList"; any other value,
				// such as QUANKUAN's "1", reads neither.
				String paymentType=orderInfoJson.getString("paymentType");
				if(paymentType.equals("2")){
					JSONObject anjieInfoJson=myJson.getJSONObject("anjie");
					anjieInfoModel=new AnjieInfoModel(anjieInfoJson.getString("anjieMoney"), 
							anjieInfoJson.getString("anjieTime"), 
							anjieInfoJson.getString("caiwuId"), 
							anjieInfoJson.getString("confirmAnjieMoney"), 
							anjieInfoJson.getString("confirmShoufuMoney"), 
							anjieInfoJson.getString("id"), 
							anjieInfoJson.getString("name"), 
							anjieInfoJson.getString("paymentType"), 
							anjieInfoJson.getString("qianyueId"), 
							anjieInfoJson.getString("shoufuMoney"), 
							anjieInfoJson.getString("status"), 
							anjieInfoJson.getString("totalMoney"));
				}else if(paymentType.equals("3")){
					JSONArray fenqiListArray=myJson.getJSONArray("fenqiList");
					// Each array element becomes one FenqiModel with its id set after
					// construction; the rows keep the array's order.
					for(int i=0;i<fenqiListArray.length();i++){
						JSONObject fenqi=fenqiListArray.getJSONObject(i);
						// This local variable shadows the task's model field, which is assigned
						// only after the people loop.
						FenqiModel model=new FenqiModel(fenqi.getString("fenqiTime"), 
								fenqi.getString("level"), 
								fenqi.getString("money"), 
								fenqi.getString("status"));
						model.setId(fenqi.getString("id"));
						fenqiModelList.add(model);
					}
				}
				// peopleList is read for every payment type, so a response without it fails the
				// whole load.
				JSONArray peopleArray=myJson.getJSONArray("peopleList");
				for(int i=0;i<peopleArray.length();i++){
					JSONObject people=peopleArray.getJSONObject(i);
					SignPeopleModel model=new SignPeopleModel(people.getString("name"), 
							people.getString("tel"), 
							people.getString("cardId"), 
							people.getString("cardImg"), 
							people.getString("cardImg2"), 
							people.getString("cardImgDisplay"), 
							people.getString("cardImg2Display"));
					model.setId(people.getString("id"));
					signPeopleModelList.add(model);
				}
				// Twenty-seven orderInfo keys fill the constructor in order. Here imgDisplay is
				// passed directly, while the xiaoding and dading detail tasks set it afterwards.
				model=new OrderInfoModel(orderInfoJson.getString("buildArea"), 
						orderInfoJson.getString("buildId"), 
						orderInfoJson.getString("buildImage"), 
						orderInfoJson.getString("content"), 
						orderInfoJson.getString("customerId"), 
						orderInfoJson.getString("differencePrice"), 
						orderInfoJson.getString("discount"), 
						orderInfoJson.getString("discountPrice"), 
						orderInfoJson.getString("discountType"), 
						orderInfoJson.getString("huxingName"), 
						orderInfoJson.getString("id"), 
						orderInfoJson.getString("img"), 
						orderInfoJson.getString("managerId"), 
						orderInfoJson.getString("orderFangName"), 
						orderInfoJson.getString("orderId"), 
						orderInfoJson.getString("orderTime"), 
						orderInfoJson.getString("paymentStatus"), 
						orderInfoJson.getString("paymentType"), 
						orderInfoJson.getString("preSourceId"), 
						orderInfoJson.getString("receiveMoney"), 
						orderInfoJson.getString("sourceId"), 
						orderInfoJson.getString("status"), 
						orderInfoJson.getString("totalPrice"), 
						orderInfoJson.getString("type"), 
						orderInfoJson.getString("unitPrice"), 
						orderInfoJson.getString("yuanJia"), 
						orderInfoJson.getString("imgDisplay"));
				// The resource is parsed exactly as in the other two detail tasks: type first,
				// then the nested object, then one branch per type.
				JSONObject resourceInfoJson=myJson.getJSONObject("resourceInfo");
				resourceInfoModel=new ResourceInfoModel(resourceInfoJson.getString("sourceId"), 
						resourceInfoJson.getString("type"), 
						resourceInfoJson.getString("resourceTypeDesc"));
				String type=resourceInfoJson.getString("type");
				resourceInfoJson=resourceInfoJson.getJSONObject("resource");
				if(type.equals("1")){
					resourceInfoModel.setHuXingDes(resourceInfoJson.getString("huXingDes"));
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("2")){
					resourceInfoModel.setResourceShopInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("garageArea"), 
							resourceInfoJson.getString("houseImg"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}else if(type.equals("3")){
					resourceInfoModel.setResourceOtherInfo(resourceInfoJson.getString("CREATER"), 
							resourceInfoJson.getString("CREATE_DATE"), 
							resourceInfoJson.getString("LAST_DATE"), 
							resourceInfoJson.getString("buildId"), 
							resourceInfoJson.getString("buildingArea"), 
							resourceInfoJson.getString("customerId"), 
							resourceInfoJson.getString("des"), 
							resourceInfoJson.getString("floor"), 
							resourceInfoJson.getString("houseArea"), 
							resourceInfoJson.getString("id"), 
							resourceInfoJson.getString("imgId"), 
							resourceInfoJson.getString("location"), 
							resourceInfoJson.getString("name"), 
							resourceInfoJson.getString("perPrice"), 
							resourceInfoJson.getString("resourceId"), 
							resourceInfoJson.getString("status"), 
							resourceInfoJson.getString("totalPricve"));
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// On failure nothing is delivered, even though the lists may already hold rows parsed
			// before the error.
			if(result==null){
				iCustomer.qYOrderDetail(model,resourceInfoModel,signPeopleModelList,anjieInfoModel,fenqiModelList);
			}
		}
		
	}
	
	public void qYOrderDetail(String orderId){
		new qYOrderDetailAsync(orderId).execute();
	}
	
	/**
	 * Edits a qianyue sign order by id with the same 24-field layout as AddQianyueSignOrderAsync,
	 * but reports success through newAndEditOrder.
	 */
	private class UpdateQianyueSignOrderAsync extends BaseAsync{
		
		private String id;
		private String type;
		private String discountPrice;
		private String sourceId;
		private String img;
		private String discount;
		private String paymentType;
		private String hasPayed;
		private String content;
		private String orderId;
		private String peoples;
		private String yuanJia;
		private String discountType;
		private String weihuType;// 维护类型
		private String differencePrice;//差价
		private String AnjieMoney;//按揭款金额
		private String ShoufuMoney;//首付款金额
		private String timeDisplay;//已付款日期
		private String payInfo;//支付方式（分期）
		private String orderTime;
		private String unitPrice;// 单价
		private String totalPrice;// 总价
		private String huxingName;// 户型名称
		private String status;// 状态
		
		
		
		public UpdateQianyueSignOrderAsync(String id, String type,
				String discountPrice, String sourceId, String img,
				String discount, String paymentType, String hasPayed,
				String content, String orderId, String peoples,
				String yuanJia, String discountType, String weihuType,
				String differencePrice, String AnjieMoney, String ShoufuMoney,
				String timeDisplay, String payInfo, String orderTime,
				String unitPrice, String totalPrice, String huxingName,
				String status) {
			super(context,"正在修改全款信息，请稍等~~~");
			this.id = id;
			this.type = type;
			this.discountPrice = discountPrice;
			this.sourceId = sourceId;
			this.img = img;
			this.discount = discount;
			this.paymentType = paymentType;
			this.hasPayed = hasPayed;
			this.content = content;
			this.orderId = orderId;
			this.peoples = peoples;
			this.yuanJia = yuanJia;
			this.discountType = discountType;
			this.weihuType = weihuType;
			this.differencePrice = differencePrice;
			this.AnjieMoney = AnjieMoney;
			this.ShoufuMoney = ShoufuMoney;
			this.timeDisplay = timeDisplay;
			this.payInfo = payInfo;
			this.orderTime = orderTime;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.huxingName = huxingName;
			this.status = status;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				// Arguments must stay in modifySignInfo's parameter order; all are Strings, so the
				// compiler cannot catch a swap.
				CustomerManager.modifySignInfo(id, type, discountPrice, sourceId,
						img, discount, paymentType, hasPayed, content, orderId, 
						peoples, yuanJia, discountType,weihuType,
						differencePrice,AnjieMoney,ShoufuMoney,timeDisplay,payInfo,
						orderTime,unitPrice,totalPrice,huxingName,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改签约订单失败！", context);
			}
		}
		
		
	}
	
	public void updateQianyueSignOrder(String id, String type,
			String discountPrice, String sourceId, String img,
			String discount, String paymentType, String hasPayed,
			String content, String orderId, String peoples,
			String yuanJia, String discountType, String weihuType,
			String differencePrice, String AnjieMoney, String ShoufuMoney,
			String timeDisplay, String payInfo, String orderTime,
			String unitPrice, String totalPrice, String huxingName,
			String status){
		new UpdateQianyueSignOrderAsync(id, type, discountPrice, sourceId, img, discount, paymentType, hasPayed, content, orderId, peoples, 
				yuanJia, discountType,weihuType,differencePrice,AnjieMoney,ShoufuMoney,timeDisplay,payInfo,orderTime,
				unitPrice,totalPrice,huxingName,status).execute();
	}
	
	/**
	 * Edits one fenqi row's money, level and time. As a plain AsyncTask it passes no waiting
	 * message, but it still reads the presenter context for its error output.
	 */
	private class UpdateFenqiInfoAsync extends  AsyncTask<Void, Void, Exception>{
		
		private String id;
		private String money;
		private String level;
		private String fenqiTimeDisplay;
		
		

		public UpdateFenqiInfoAsync(String id, String money, String level,
				String fenqiTimeDisplay) {
			super();
			this.id = id;
			this.money = money;
			this.level = level;
			this.fenqiTimeDisplay = fenqiTimeDisplay;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.updateFenqiInfo(id, money, level, 
						fenqiTimeDisplay);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改分期信息失败！", context);
			}
		}
		
	}
	
	public void updateFenqiInfo(String id,String money,String level,String fenqiTimeDisplay){
		new UpdateFenqiInfoAsync(id, money, level, fenqiTimeDisplay).execute();
	}
	
	/**
	 * Fetches the customer come-from types without any parameters and hands them to
	 * getCustomerComeFromType. Errors produce either a coded output or a fixed message.
	 */
	private class GetCustomerFromTypeAsync extends AsyncTask<Void, Void, Exception>{
		
		private List<CustomerFromModel> customerFromModels;
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				customerFromModels=CustomerManager.getSaleCustomerComeFromType();
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.getCustomerComeFromType(customerFromModels);
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("获取来客渠道信息失败！", context);
			}
		}
		
	}
	
	public void getCustomerFromType(){
		new GetCustomerFromTypeAsync().execute();
	}
	
	/**
	 * Sets the status of one anjie record by id, and reports success through newAndEditOrder.
	 */
	private class ModifyAnjieStatusAsync extends BaseAsync{
		
		private String id;
		private String status;
		
		public ModifyAnjieStatusAsync(String id,String status){
			super(context,"正在修改按揭状态，请稍等！");
			this.id=id;
			this.status=status;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.modifyAnjieStatus(id, status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改按揭状态信息失败！", context);
			}
		}
		
	}
	
	public void modifyAnjieStatus(String id,String status){
		new ModifyAnjieStatusAsync(id, status).execute();
	}
	
	/**
	 * Sets the status of one fenqi row through updateFenqiInfoStatus.
	 */
	private class ModifyFenqiStatusAsync extends BaseAsync{
		
		private String id;
		private String status;
		
		public ModifyFenqiStatusAsync(String id,String status){
			super(context,"正在修改分期状态，请稍等！");
			this.id=id;
			this.status=status;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.updateFenqiInfoStatus(id, status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}else{
				ToastUitls.toastMessage("修改分期状态信息失败！", context);
			}
		}
		
	}
	
	public void modifyFenqiStatus(String id,String status){
		new ModifyFenqiStatusAsync(id, status).execute();
	}
	
	/**
	 * All-time variant of the manager report. The ranged, monthly and daily tasks report through
	 * the same customReport, so the view has to remember which one it requested.
	 */
	private class GetCustomerAllReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String managerId;
		private String startDate;
		private String endDate;
		private CustomerReportModel model;
		
		public GetCustomerAllReportAsync(String managerId,String startDate,String endDate){
			this.managerId=managerId;
			this.startDate=startDate;
			this.endDate=endDate;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				model=CustomerManager.getCustomerAllReportByManagerId(managerId, startDate, endDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomerReport.customReport(model);
			}
		}
		
	}
	
	public void getCustomerAllReport(String managerId,String startDate,String endDate){
		new GetCustomerAllReportAsync(managerId, startDate, endDate).execute();
	}
	
	/**
	 * Monthly manager report, built from a single monthDate string.
	 */
	private class GetCustomerMonthReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String managerId;
		private String monthDate;
		private CustomerReportModel model;
		
		public GetCustomerMonthReportAsync(String managerId,String monthDate){
			this.managerId=managerId;
			this.monthDate=monthDate;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				model=CustomerManager.getCustomerMonthReportByManagerId(managerId, monthDate);
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomerReport.customReport(model);
			}
		}
		
		
	}
	
	
	public void getCustomerMonthReport(String managerId,String monthDate){
		new GetCustomerMonthReportAsync(managerId, monthDate).execute();
	}
	
	/**
	 * Daily manager report, built from a single startDate.
	 */
	private class GetCustomerDayReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String managerId;
		private String startDate;
		private CustomerReportModel model;

		public GetCustomerDayReportAsync(String managerId, String startDate) {
			super();
			this.managerId = managerId;
			this.startDate = startDate;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				model=CustomerManager.getCustomerDayReportByManagerId(managerId, startDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomerReport.customReport(model);
			}
		}
		
		
	}
	
	public void getCustomerDayReport(String managerId,String startDate){
		new GetCustomerDayReportAsync(managerId, startDate).execute();
	}
	
	/**
	 * Channel report across every building for a date range, delivered to ChannelReport.
	 */
	private class GetChnanelAllReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String startDate;
		private String endDate;
		private List<ComeFromModel> list;
		
		public GetChnanelAllReportAsync(String startDate,String endDate){
			this.startDate=startDate;
			this.endDate=endDate;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				list=CustomerManager.getAllChannelReport(startDate,endDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iChnanelReport.ChannelReport(list);
			}
		}
		
	}
	
	public void getChnanelAllReport(String startDate,String endDate){
		new GetChnanelAllReportAsync(startDate, endDate).execute();
	}
	
	/**
	 * Channel report for one month, delivered to ChannelReport.
	 */
	private class GetChnanelMonthReportAsync extends AsyncTask<Void, Void, Exception>{
		
		private String monthDate;
		private List<ComeFromModel> list;
		
		public GetChnanelMonthReportAsync(String monthDate) {
			super();
			this.monthDate = monthDate;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				list=CustomerManager.getMonthChannelReport(monthDate);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iChnanelReport.ChannelReport(list);
			}
		}
		
		
	}
	
	public void getChnanelMonthReport(String monthDate){
		new GetChnanelMonthReportAsync(monthDate).execute();
	}
	
	/**
	 * Loads one renchou order as a ready RenchouModel, whereas the xiaoding and dading details are
	 * parsed from JSON in this class.
	 */
	private class RcOrderDetailAsync extends AsyncTask<Void, Void, Exception>{
		
		private String orderId;
		private RenchouModel model;

		public RcOrderDetailAsync(String orderId) {
			super();
			this.orderId = orderId;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				model=CustomerManager.getRcOrderDetail(orderId);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.rCOrderDetail(model);
			}
		}
		
		
	}
	
	public void rCOrderDetail(String orderId){
		new RcOrderDetailAsync(orderId).execute();
	}
	
	/**
	 * Pages fenqi customers filtered by status into fenpeiList, 30 at a time, and shares the
	 * refreshCustomerList callback.
	 */
	private class GetFenqiCustomerAsync extends AsyncTask<Void, Void, Exception>{
		
		private List<EnterpriseCustomerModel> tasks;
		private boolean isFresh;
		private String status;
		
		
		public GetFenqiCustomerAsync(boolean isFresh,String status){
			this.isFresh=isFresh;
			this.status=status;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				if(isFresh){
					tasks=CustomerManager.getFenqiCustomerList("0", "30", status);
				}else{
					// Example: after a refresh returned 30 rows and one load-more returned 12, the
					// next request sends offset "42".
					tasks=CustomerManager.getFenqiCustomerList(String.valueOf(fenpeiList.size()), "30", status);
				}
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}
		
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					fenpeiList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					fenpeiList.add(tasks.get(i));
					fenpeiList=CityUtil.getEnterpriseCustomerList(fenpeiList);
				}
			}
			// Fires after both success and failure, like the other customer-list tasks.
			iCustomer.refreshCustomerList();
		}
		
	}
	
	public void getFenqiCustomer(boolean isFresh,String status){
		new GetFenqiCustomerAsync(isFresh, status).execute();
	}
	
	/**
	 * Pages one customer's orders of one type into comList. getCustomerXdOrder takes the offset
	 * and count before customerId and type.
	 */
	private class GetXdOrderListAsync extends AsyncTask<Void, Void, Exception>{
		private String customerId;
		private String type;
		private boolean isFresh;
		private List<CustomerOrderModel> tasks;
		
		public GetXdOrderListAsync(String customerId,String type,boolean isFresh){
			this.customerId=customerId;
			this.type=type;
			this.isFresh=isFresh;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				if(isFresh){
					tasks=CustomerManager.getCustomerXdOrder("0", "30", customerId,type);
				}else{
					tasks=CustomerManager.getCustomerXdOrder(String.valueOf(comList.size()), "30", customerId,type);
				}
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				if(isFresh){
					comList.clear();
				}
				for(int i=0;i<tasks.size();i++){
					comList.add(tasks.get(i));
				}
			}
			// Completion is signalled through ifAddCustomer() on both success and failure; read
			// the rows with getComList.
			iCustomer.ifAddCustomer();
		}
		
	}
	
	/**
	 * Returns comList itself. It is only cleared and appended, never reassigned, so a kept
	 * reference stays current.
	 */
	public List<CustomerOrderModel> getComList(){
		return comList;
	}
	
	
	public void getXdOrderList(String customerId,String type,boolean isFresh){
		new GetXdOrderListAsync(customerId, type, isFresh).execute();
	}
	
	/**
	 * Modifies an order using a Bitmap and a customerType. Success calls ifAddCustomer(), and only
	 * failures carrying a server code produce output.
	 */
	private class OrderModifyAsync extends AsyncTask<Void, Void, Exception>{
		
		private String id;
		private String type;
		private String money;
		private String sourceId;

		private JSONObject jsonObject;
		private Bitmap bitmap;
		private String customerType;

		public OrderModifyAsync(String id, String type, String money, String sourceId,
				Bitmap bitmap,String customerType) {
			super();
			this.id = id;
			this.type = type;
			this.money = money;
			this.sourceId = sourceId;
			this.bitmap = bitmap;
			this.customerType = customerType;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try{
				jsonObject=CustomerManager.orderModify(id, type, money, sourceId, bitmap, customerType);
			}catch(Exception e){
				exception=e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.ifAddCustomer();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
		
	}
	
	public void orderModify(String id, String type, String money, String sourceId,Bitmap bitmap,String customerType){
		new OrderModifyAsync(id, type, money, sourceId, bitmap,customerType).execute();
	}

	/**
	 * Edits a xiaoding order by id with the same fields MainTainXdAsync sends when creating one.
	 * Success calls newAndEditOrder, and only coded failures produce output.
	 */
	private class ModifyXiaodingOrderAsync extends  BaseAsync{
		
		private String id;
		private String type;
		private String money;
		private String sourceId;
		private String img;
		private String content;
		private String weihuType;
		private String unitPrice;
		private String totalPrice;
		private String huxingName;
		private String orderTime;
		private String orderNum;
		private String status;
		
		public ModifyXiaodingOrderAsync(String id, String type, String money,
				String sourceId, String img, String content, String weihuType,
				String unitPrice, String totalPrice, String huxingName,
				String orderTime, String orderNum,String status) {
			super(context,"正在修改小订信息维护，请稍等");
			this.id = id;
			this.type = type;
			this.money = money;
			this.sourceId = sourceId;
			this.img = img;
			this.content = content;
			this.weihuType = weihuType;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.huxingName = huxingName;
			this.orderTime = orderTime;
			this.orderNum = orderNum;
			this.status=status;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.modifyXiaoding(id, type, money, sourceId, img, content, weihuType,
						unitPrice, totalPrice, huxingName, orderTime, orderNum,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
		
	}
	
	public void modifyXiaodingOrder(String id, String type, String money,
			String sourceId, String img, String content, String weihuType,
			String unitPrice, String totalPrice, String huxingName,
			String orderTime, String orderNum,String status){
		new ModifyXiaodingOrderAsync(id, type, money, sourceId, img, content, weihuType, unitPrice, totalPrice, huxingName, orderTime, orderNum,status).execute();
	}
	
	/**
	 * Dading counterpart of ModifyXiaodingOrderAsync, calling modifyDading with the same thirteen
	 * strings in the same order.
	 */
	private class ModifyDadingOrderAsync extends BaseAsync{
		
		private String id;
		private String type;
		private String money;
		private String sourceId;
		private String img;
		private String content;
		private String weihuType;
		private String unitPrice;
		private String totalPrice;
		private String huxingName;
		private String orderTime;
		private String orderNum;
		private String status;

		public ModifyDadingOrderAsync(String id, String type, String money,
				String sourceId, String img, String content, String weihuType,
				String unitPrice, String totalPrice, String huxingName,
				String orderTime, String orderNum,String status) {
			super(context,"正在修改大定信息维护，请稍等");
			this.id = id;
			this.type = type;
			this.money = money;
			this.sourceId = sourceId;
			this.img = img;
			this.content = content;
			this.weihuType = weihuType;
			this.unitPrice = unitPrice;
			this.totalPrice = totalPrice;
			this.huxingName = huxingName;
			this.orderTime = orderTime;
			this.orderNum = orderNum;
			this.status=status;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			Exception exception=null;
			try {
				CustomerManager.modifyDading(id, type, money, sourceId, img, content, weihuType, unitPrice, totalPrice, huxingName, orderTime, orderNum,status);
			} catch (Exception e) {
				exception=e;
			}
			return exception;
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result==null){
				iCustomer.newAndEditOrder();
			}else if(result instanceof MyException){
				MyException.outputException(context, ((MyException) result).getCode());
			}
		}
	}
	
	public void modifyDadingOrder(String id, String type, String money,
			String sourceId, String img, String content, String weihuType,
			String unitPrice, String totalPrice, String huxingName,
			String orderTime, String orderNum,String status){
		// Call on the main thread. Each call builds a new task because an AsyncTask instance
		// executes only once.
		new ModifyDadingOrderAsync(id, type, money, sourceId, img, content, weihuType, unitPrice, totalPrice, huxingName, orderTime, orderNum,status).execute();
	}
}
