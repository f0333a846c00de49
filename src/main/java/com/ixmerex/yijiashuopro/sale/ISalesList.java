/*
 * Callback through which a loaded list of sales consultants is handed back.
 */
package com.ixmerex.yijiashuopro.sale;

import com.ixmerex.yijiashuopro.model.SalesModel;

import java.util.List;

/**
 * 置业顾问列表的回调接口
 * 
 * 
 */
public interface ISalesList {

	void updateSalesInfo(List<SalesModel> salesList);
}
