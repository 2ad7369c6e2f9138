/*
 * Turns one JSON object for a saved project into a holder with public string fields. The private
 * constructor makes getProjectInfo the only way to get an instance. That method parses the text
 * once and copies each of the fourteen keys it knows into the field of the same name.
 */
package com.selvalin.qiyirong.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏项目
 */
public class CollectionProjectInfo {
    public String id;//收藏项目id
    public String user_id;//用户id
    public String project_id;//项目id
    public String add_time;//收藏时间
    public String  type;//项目类型
    public String project_name;//项目名称
    public String mode;//合作方式
    public String href;//项目url
    public String thumb;//项目封面
    public String appr;//估值
    public String financing;//融资金额
    public String investment;//投资金额
    public String status;//与我相关项目状态
    public String invest_type;//已投资回报类型

    /**
     * Private, so instances come only from getProjectInfo.
     */
    private CollectionProjectInfo(){

    }
    /**
     * Throws JSONException if the text is not a JSON object. An absent key leaves its field null
     * and unknown keys are ignored, so {"id":7} gives id "7" with every other field null.
     */
    public static CollectionProjectInfo getProjectInfo(String jsonObject) throws JSONException {
        CollectionProjectInfo info =  new CollectionProjectInfo();
        JSONObject jo=new JSONObject(jsonObject);
        if(jo.has("id")){
            info.id=jo.getString("id");
        }
        if(jo.has("user_id")){
            info.user_id=jo.getString("user_id");
        }
        if(jo.has("project_id")){
            info.project_id=jo.getString("project_id");
        }
        if(jo.has("add_time")){
            info.add_time=jo.getString("add_time");
        }
        if(jo.has("type")){
            info.type=jo.getString("type");
        }
        if(jo.has("project_name")){
            info.project_name=jo.getString("project_name");
        }
        if(jo.has("mode")){
            info.mode=jo.getString("mode");
        }
        if(jo.has("href")){
            info.href=jo.getString("href");
        }
        if(jo.has("thumb")){
            info.thumb=jo.getString("thumb");
        }
        if(jo.has("appr")){
            info.appr=jo.getString("appr");
        }
        if(jo.has("financing")){
            info.financing=jo.getString("financing");
        }
        if(jo.has("investment")){
            info.investment=jo.getString("investment");
        }
        if(jo.has("status")){
            info.status=jo.getString("status");
        }
        if(jo.has("invest_type")){
            info.invest_type=jo.getString("invest_type");
        }

        return info;
    }
}
