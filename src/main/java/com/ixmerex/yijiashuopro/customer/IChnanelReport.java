/*
 * Callback that receives a list of channel source entries for reporting.
 */
package com.ixmerex.yijiashuopro.customer;

import com.ixmerex.yijiashuopro.model.ComeFromModel;

import java.util.List;

public  interface  IChnanelReport {
	public void ChannelReport(List<ComeFromModel> models) ;
}
