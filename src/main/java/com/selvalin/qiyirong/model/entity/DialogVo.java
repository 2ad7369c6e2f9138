/*
 * Parses a JSON object into the title, content and time strings shown by a dialog.
 */
package com.selvalin.qiyirong.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogVo {
    public String title;
    public String content;
    public String time;
    /**
     * Absent keys leave their field null, and text that is not a JSON object throws JSONException.
     * The public default constructor also allows empty instances.
     */
    public static DialogVo getDialogInfo(String data) throws JSONException {
        DialogVo info=new DialogVo();
        JSONObject jo=new JSONObject(data);
        if(jo.has("title")){
            info.title=jo.getString("title");
        }
        if(jo.has("content")){
            info.content=jo.getString("content");
        }
        if(jo.has("time")){
            info.time=jo.getString("time");
        }
        return info;
    }
}
