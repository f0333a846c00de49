/*
 * Callback pair taking the HouseStatisticsModel and HouseStatisticsDayModel results that
 * PublicManager's statistics methods build.
 */
package com.ixmerex.yijiashuopro.publicInterface;

import com.ixmerex.yijiashuopro.model.HouseStatisticsDayModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;

/**
 * 统计
 */
public interface IPublicHouseReport {
    void houseReportStatistics(HouseStatisticsModel model);
    void houseReportStatisticsByDay(HouseStatisticsDayModel model);

}
