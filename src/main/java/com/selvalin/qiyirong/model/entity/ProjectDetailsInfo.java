/*
 * Turns one project-detail JSON object into a holder with public string fields. The private
 * constructor makes getProjectInfo the only factory. That method parses the text once and gives
 * each of the twenty-five fields its own read, guarded by has(). Every value, including amounts,
 * percentages, ids and dates, stays text exactly as the server sends it, and a key that is absent
 * leaves its field null.
 */
package com.selvalin.qiyirong.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 */
public class ProjectDetailsInfo {
    public String id;//项目id
    public String mode;//投资模式
    public String project_name;//项目名称
    public String company_name;//公司名称
    public String project_light;//项目亮点
    public String thumb;//项目封面
    public String status;//项目状态
    public String type;//项目类别
    public String trade;//项目行业
    /**
     * Province and city are ids, not names; nothing here resolves them.
     */
    public String province_id;//省份
    public String city_id;//城市
    public String address;//项目详细地址
    public String stage;//项目发展阶段
    public String project_video;//项目视频
    public String predict_profit;//预测利润
    public String web_url;//项目官网
    public String end_date;//到期时间
    public String userid;//主题人id
    public String leaderid;//跟投人ID
    /**
     * A number as text in the unit stated in its note; parse it before doing arithmetic.
     */
    public String appr;//融资前估值/亿元
    public String financing;//融资金额
    /**
     * The percentage arrives as text, so "20" and "20.0" are different strings.
     */
    public String sell_shares;//出让股权：%
    public String purpose;//资金用途
    public String investment;//投资金额
    public String invest_type;//已投资回报类型

    /**
     * Private, so instances come only from getProjectInfo.
     */
    private ProjectDetailsInfo(){

    }
    /**
     * Text that is not a JSON object throws JSONException. Reads do not depend on key order, so
     * {"appr":"1.5","sell_shares":10} sets appr "1.5" and sell_shares "10" and leaves the rest
     * null.
     */
    public static ProjectDetailsInfo getProjectInfo(String jsonObject) throws JSONException {
        ProjectDetailsInfo info =  new ProjectDetailsInfo();
        JSONObject jo=new JSONObject(jsonObject);
        if(jo.has("id")){
            info.id=jo.getString("id");
        }
        if(jo.has("mode")){
            info.mode=jo.getString("mode");
        }
        if(jo.has("project_name")){
            info.project_name=jo.getString("project_name");
        }
        if(jo.has("company_name")){
            info.company_name=jo.getString("company_name");
        }
        if(jo.has("project_light")){
            info.project_light=jo.getString("project_light");
        }
        if(jo.has("thumb")){
            info.thumb=jo.getString("thumb");
        }
        if(jo.has("status")){
            info.status=jo.getString("status");
        }
        if(jo.has("type")){
            info.type=jo.getString("type");
        }
        if(jo.has("trade")){
            info.trade=jo.getString("trade");
        }
        if(jo.has("province_id")){
            info.province_id=jo.getString("province_id");
        }
        if(jo.has("city_id")){
            info.city_id=jo.getString("city_id");
        }
        if(jo.has("address")){
            info.address=jo.getString("address");
        }
        if(jo.has("stage")){
            info.stage=jo.getString("stage");
        }
        if(jo.has("project_video")){
            info.project_video=jo.getString("project_video");
        }
        if(jo.has("predict_profit")){
            info.predict_profit=jo.getString("predict_profit");
        }
        if(jo.has("web_url")){
            info.web_url=jo.getString("web_url");
        }
        if(jo.has("end_date")){
            info.end_date=jo.getString("end_date");
        }
        if(jo.has("userid")){
            info.userid=jo.getString("userid");
        }
        if(jo.has("leaderid")){
            info.leaderid=jo.getString("leaderid");
        }
        if(jo.has("appr")){
            info.appr=jo.getString("appr");
        }
        if(jo.has("financing")){
            info.financing=jo.getString("financing");
        }
        if(jo.has("sell_shares")){
            info.sell_shares=jo.getString("sell_shares");
        }
        if(jo.has("purpose")){
            info.purpose=jo.getString("purpose");
        }
        if(jo.has("investment")){
            info.investment=jo.getString("investment");
        }
        if(jo.has("invest_type")){
            info.invest_type=jo.getString("invest_type");
        }
        return info;
    }
}
