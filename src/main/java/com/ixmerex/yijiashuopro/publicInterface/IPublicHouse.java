/*
 * Callback whose three methods take the result types of getResourceDetail, queryList and
 * getResourceList.
 */
package com.ixmerex.yijiashuopro.publicInterface;

import java.util.List;

public interface IPublicHouse {
    void houseDetail(HouseDetailModel model);
    void refreshHouseList(List<HouseModel> list);
    void refreshHouseListList(List<HouseListModel> list);

}
