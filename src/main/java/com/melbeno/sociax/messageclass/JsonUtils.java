/*
 * Turns a JSON array string into a list of ShareMessage items, one per array element, reading four
 * string keys from each.
 */
package com.melbeno.sociax.messageclass;

import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//解析从服务器获取的Json字符串
public class JsonUtils {

    /**
     * jsonString must be a top-level JSON array, and each element needs uname, ctime, content and
     * avatar_small, or getString throws.
     */
    public static  ListData<SociaxItem> getShareMessage(String jsonString) {
        ListData<SociaxItem> listShareMessage = new ListData<SociaxItem>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i <jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ShareMessage shareMessage = new ShareMessage();
                shareMessage.setUserName(jsonObject.getString("uname"));
                shareMessage.setcTime(jsonObject.getString("ctime"));
                shareMessage.setBody(jsonObject.getString("content"));
                shareMessage.setImgPath(jsonObject.getString("avatar_small"));
                listShareMessage.add(shareMessage);
            }
        } catch (JSONException e) {
            // A parse error ends the loop early, so the caller gets the items added before the bad
            // element, or an empty list.
            e.printStackTrace();
        }
        return listShareMessage;
    }


}
