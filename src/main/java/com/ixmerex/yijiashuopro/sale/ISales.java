/*
 * Callback through which a loaded list of customer work logs is handed back to the caller.
 */
package com.ixmerex.yijiashuopro.sale;

import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;

import java.util.List;

/**
 * 用户的我的客户日志的回调接口
 * 
 * 
 */
public interface ISales {

	void updateCustomerRizhi(List<CustomerRizhiModel> rizhiList);
}
