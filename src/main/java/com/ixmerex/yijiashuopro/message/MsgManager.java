/*
 * Fetches company messages from the server through HttpProxy. Each JSON response goes to
 * LoginManager.updateTokenData before its fields are parsed into models. Both methods block and
 * throw on any failure, so callers run them off the main thread, as MsgPrensenter does with
 * AsyncTask.
 */
package com.ixmerex.yijiashuopro.message;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.MsgDetailModel;
import com.ixmerex.yijiashuopro.model.MsgModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgManager {
    /**查询消息*/
    public static List<MsgModel> seleceAllcompanyMessage(String pageOffset, String pagesize) throws Exception {
        List<MsgModel> msgLists = new ArrayList<>();
        // 设置请求参数
        Map<String, String> map = new HashMap<>();
        // pageOffset is the number of items to skip, and MsgPrensenter sets it to the count
        // already loaded.
        map.put("pageOffset", pageOffset);
        map.put("pageSize", pagesize);
        JSONObject myJson = HttpProxy.excuteRequest("companyMessage/getMyMessageList.htm", map, null);
        // The token update runs before parsing, so it still happens when the list fields turn out
        // malformed.
        LoginManager.updateTokenData(myJson);
        JSONArray msgListArray=myJson.getJSONArray("list");
        for(int i=0;i<msgListArray.length();i++){
            JSONObject jObject=msgListArray.getJSONObject(i);
            // org.json getString throws when a key is missing, so one bad entry fails the whole
            // page and no partial list is returned.
            MsgModel model=new MsgModel(jObject.getString("tilte"),jObject.getString("id"),jObject.getString("createDate"),
                    jObject.getString("status"),jObject.getString("type"));
            msgLists.add(model);
        }
        return msgLists;
    }

    public static MsgDetailModel getMsgDetail(String msgId) throws Exception{
        Map<String, String> map = new HashMap<>();
        map.put("id", msgId);
        JSONObject myJson = HttpProxy.excuteRequest("companyMessage/getMessageDetail.htm", map, null);
        LoginManager.updateTokenData(myJson);
        // A missing "detail" object or field throws here, and no model is returned.
        JSONObject jobj=myJson.getJSONObject("detail");
        MsgDetailModel model=new MsgDetailModel(jobj.getString("buildId"),jobj.getString("createDate"),
                jobj.getString("detail"),jobj.getString("id"),jobj.getString("logoImg"),
                jobj.getString("managerId"),jobj.getString("sendName"),jobj.getString("status"),
                jobj.getString("title"),jobj.getString("type"));
        return model;
    }


}
