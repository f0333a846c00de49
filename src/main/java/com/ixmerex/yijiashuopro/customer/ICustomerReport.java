/*
 * Callback that receives one customer report model to display.
 */
package com.ixmerex.yijiashuopro.customer;

import com.ixmerex.yijiashuopro.model.CustomerReportModel;

public  interface  ICustomerReport {
	public void customReport(CustomerReportModel model);
}
