/*
 * Holds an id and a message string, both fixed by the constructor and readable only through
 * getters.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 消息的
 */
public class MessageObject {

    private String mId;
    private String mMsg;

    public MessageObject(String id,String msg) {
        this.mId = id;
        this.mMsg = msg;
    }

    public String getmId() {
        return mId;
    }

    public String getmMsg() {
        return mMsg;
    }
}
