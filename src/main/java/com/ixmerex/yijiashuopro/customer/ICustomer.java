/*
 * Declares the callbacks through which customer data is handed back to a view. Some methods take
 * no arguments and only signal that a list or a state has changed, so the implementer reads the
 * data from its own source. Others carry the loaded models directly, such as an enterprise
 * customer detail, a check result, or channel and source lists. Five no-argument list methods
 * cover the order stages, and four detail methods each deliver one order of a stage with its
 * related models.
 */
package com.ixmerex.yijiashuopro.customer;

import com.ixmerex.yijiashuopro.model.AnjieInfoModel;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.CustomerFromModel;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.OrderInfoModel;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.model.UserCheckModle;
import com.ixmerex.yijiashuopro.model.XiaodingModel;

import java.util.List;

public interface ICustomer {
	public void refreshCustomerList();
	public void updateCustomerDetail(EnterpriseCustomerModel model);
	public void checkAddCustomer(UserCheckModle checkModle);
	public void ifAddCustomer();
	public void ifAddCustomer(String name,String tel);
	public void saleCusChannels(List<com.ixmerex.yijiashuopro.model.ComeFromModel> comefromlist);
	public void getCustomerComeFromType(List<CustomerFromModel> customerFromModels);
	
	public void newAndEditOrder();
	
	public void kanfangList();
	public void dadingList();
	public void xiaodingList();
	public void renchouList();
	public void qianyueList();
	
	public void dDOrderDetail(DadingModel dadingModel,ResourceInfoModel resourceInfoModel);
	public void xDOrderDetail(XiaodingModel xiaodingModel,ResourceInfoModel resourceInfoModel);
	public void rCOrderDetail(RenchouModel renchouModel);
	public void qYOrderDetail(OrderInfoModel orderInfoModel,
								  ResourceInfoModel resourceInfoModel, List<SignPeopleModel> peopleDetailModels, AnjieInfoModel anjieInfoModel, List<FenqiModel> feqiModels);
	
}
