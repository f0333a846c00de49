/*
 * Callback that hands a loaded message detail to its view.
 */
package com.ixmerex.yijiashuopro.message;

import com.ixmerex.yijiashuopro.model.MsgDetailModel;

public interface IMessageDetail {
    public void refreshMessageDetail(MsgDetailModel model);//消息细节接口
}
