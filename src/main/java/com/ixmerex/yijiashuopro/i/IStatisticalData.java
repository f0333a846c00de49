/*
 * Declares one callback that delivers house statistics, a customer report, a list of FromListModel
 * entries and a date string together.
 */
package com.ixmerex.yijiashuopro.i;

import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.FromListModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;

import java.util.List;

public interface IStatisticalData {
	void  FirstPageData(HouseStatisticsModel h,CustomerReportModel r,List<FromListModel> m,String date);
}
