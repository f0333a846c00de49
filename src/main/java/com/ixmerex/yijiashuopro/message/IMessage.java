/*
 * Callback telling a view to redraw its message list.
 */
package com.ixmerex.yijiashuopro.message;

public interface IMessage {
    //消息接口
    public void refreshMessageInfo();
}
