/*
 * Turns one JSON object describing a user's investment in a project into a holder with public
 * string fields. The private constructor leaves getProjectInfo as the only factory. It parses the
 * text once and copies each of the eighteen keys it knows into the field of the same name. Nothing
 * is converted or validated, so amounts, counts and states all stay text.
 */
package com.selvalin.qiyirong.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资项目信息
 */
public class InvestProjectInfo {
    public String id;//主键编号
    public String user_id; //用户编号
    public String project_id;//项目编号
    public String return_id;//回报
    public String invest_amount;//投资金额
    public  String sharea;//回报份数
    /**
     * Kept as text because it can hold a step like 1.5; Integer.parseInt on that value would throw
     * NumberFormatException.
     */
    public String status;//投资状态 	0未付款 1已付款1.5 领投人确认了该定金 2已退款
    public String add_time;//创建时间
    public String recharge_id;//充值(冲账)表id
    public String brokerage_type;//投资经纪人佣金类型:0无;1现金;2股权;3经纪人佣金现金直接奖励到用户账户
    public String bouns;//与回报对应的回报
    public String mode;//项目合作模式
    public String project_name;//项目名称
    public String thumb;//项目封面
    public String financing;//融资金额
    public String project_status;//项目状态
    public String return_content;//回报内容
    public String invest_type;//已投资回报类型

    /**
     * Private, so callers must go through getProjectInfo.
     */
    private InvestProjectInfo(){

    }
    /**
     * Malformed text throws JSONException. Each key is read only if present, so
     * {"status":"1.5","sharea":2} fills status "1.5" and sharea "2" and leaves the other fields
     * null.
     */
    public static InvestProjectInfo getProjectInfo(String jsonObject) throws JSONException {
        InvestProjectInfo info =  new InvestProjectInfo();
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
        if(jo.has("return_id")){
            info.return_id=jo.getString("return_id");
        }
        if(jo.has("invest_amount")){
            info.invest_amount=jo.getString("invest_amount");
        }
        if(jo.has("sharea")){
            info.sharea=jo.getString("sharea");
        }
        if(jo.has("status")){
            info.status=jo.getString("status");
        }
        if(jo.has("add_time")){
            info.add_time=jo.getString("add_time");
        }
        if(jo.has("recharge_id")){
            info.recharge_id=jo.getString("recharge_id");
        }
        if(jo.has("brokerage_type")){
            info.brokerage_type=jo.getString("brokerage_type");
        }
        if(jo.has("bouns")){
            info.bouns=jo.getString("bouns");
        }
        if(jo.has("mode")){
            info.mode=jo.getString("mode");
        }
        if(jo.has("project_name")){
            info.project_name=jo.getString("project_name");
        }
        if(jo.has("thumb")){
            info.thumb=jo.getString("thumb");
        }
        if(jo.has("financing")){
            info.financing=jo.getString("financing");
        }
        if(jo.has("project_status")){
            info.project_status=jo.getString("project_status");
        }
        if(jo.has("return_content")){
            info.return_content=jo.getString("return_content");
        }
        if(jo.has("invest_type")){
            info.invest_type=jo.getString("invest_type");
        }
        return info;
    }
}
