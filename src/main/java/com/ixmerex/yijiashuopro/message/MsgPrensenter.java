/*
 * Loads message lists and message details on AsyncTasks and reports back to a view callback on the
 * main thread. Each constructor sets one callback and leaves the other null, so the list methods
 * work only with the IMessage constructor and the detail method only with the IMessageDetail one.
 * msgList collects pages across calls: a refresh replaces it, and a load-more appends to it.
 */
package com.ixmerex.yijiashuopro.message;

import android.content.Context;
import android.os.AsyncTask;

import com.talterel.android.util.NetworkUtils;
import com.ixmerex.yijiashuopro.model.MsgDetailModel;
import com.ixmerex.yijiashuopro.model.MsgModel;

import java.util.ArrayList;
import java.util.List;

public class MsgPrensenter {
    /**
     * Grows page by page and is cleared only by a successful refresh.
     */
    private List<MsgModel> msgList=new ArrayList<>();//消息列表
    private Context context;//上下文
    private IMessage iMessage;//声明接口
    private IMessageDetail iMessageDetail;
    public MsgPrensenter(Context context, IMessage msg) {//有参构造
        this.context=context;
        this.iMessage=msg;
    }
    /**
     * With this constructor iMessage stays null, so getMsgList must be used only through the
     * IMessage constructor.
     */
    public MsgPrensenter(Context context, IMessageDetail iMessageDetail) {
        this.context=context;
        this.iMessageDetail=iMessageDetail;
    }

    public List<MsgModel> getMsgLists(){
        return msgList;
    }

    public void getMsgList(boolean isFresh){
        new GetMsgListAsync(isFresh).execute();
    }

    public void getMessageDetail(String msgId){
        // Without a network connection nothing runs and no callback fires.
        if(NetworkUtils.testNetworkStatus(context))
            new GetMsgDetailAsync(msgId).execute();
    }

    private class GetMsgListAsync extends AsyncTask<Void, Void, Exception> {
        private List<MsgModel> tasks;

        private boolean isFresh;

        public GetMsgListAsync(boolean isFresh) {
            this.isFresh = isFresh;

        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                if (isFresh) {
                    tasks = MsgManager.seleceAllcompanyMessage("0", "30");
                } else {
                    // The load-more offset is the current size: with 30 loaded, the request asks
                    // for offset 30, size 30.
                    tasks = MsgManager.seleceAllcompanyMessage(String.valueOf(msgList.size()), "30");
                }
                return null;
            } catch (Exception exception) {
                return exception;
            }
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                if(isFresh)
                    msgList.clear();
                for(int i=0;i<tasks.size();i++)
                    msgList.add(tasks.get(i));
            }
            // Fires after failures too, and in that case the list is left unchanged.
            iMessage.refreshMessageInfo();
        }
    }

    private class GetMsgDetailAsync extends AsyncTask<Void,Void,Exception>{
        private MsgDetailModel model;
        private String id;

        public GetMsgDetailAsync(String id) {
            this.id = id;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                model=MsgManager.getMsgDetail(id);
                return null;
            } catch (Exception exception) {
                return exception;
            }
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            // Failures are dropped without calling the view.
            if (result == null) {
                iMessageDetail.refreshMessageDetail(model);
            }
        }

    }
}
