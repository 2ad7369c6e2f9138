/*
 * Holds a shared table of numeric tags that label server requests, plus the request and result
 * codes used between screens. Most requests have a string tag and an int twin with the same
 * digits, for example LOGIN_TAG "10000" and LOGIN 10000, so Integer.parseInt of a string tag
 * equals its int twin. The int tags sit in the 10000–10047 range, while the screen codes use small
 * values (10–20, 100, 101, 1000, 1001), so the two sets never collide. Nothing is computed except
 * the image cache directory.
 */
package com.selvalin.qiyirong.apiconfig;

import android.os.Environment;

import java.io.File;

public class RequsterTag {

    /**
     * This field is not final, so any class can reassign it at runtime, and it cannot be used as a
     * switch case label. The int twins below are final and can be.
     */
    public static String LOGIN_TAG = "10000";// 登录的参数
    public static String REGISTER_TAG = "10001";// 注册
    /**
     * Final String constants like this one are compile-time constants, so their values are copied
     * into the classes that use them; changing one means recompiling those callers.
     */
    public static final String HEAD_IMAGE_TAG = "10010";
    public static final String HOME_PROJECT_BANNER = "10011";// banner
    public static final String HOME_PROJECT_PRAISE = "10012";// 点赞接口
    public static final int HOME_PROJECT_PRAISE_NUMBER = 0;//首页点赞接口基值
    public static final String SAVE_ADDRESS_ = "10013";//省市区的保存
    public static String INIT_BENEFIT = "10014";//权益中心
    public static String PROJECT_DETAIL = "10015";//项目详情
    public static String LOGOUT_ = "10016";//登出
    public static String PROJECT_DETAIL_TEAM = "10017";//项目详情团队
    public static String PROJECT_APPLICATION_FOR_LEAD = "10018";//申请带领
    public static String PROJECT_GO_TO_QUESTION = "10019";//去提问
    public static String IS_LOGOUTIN_ = "10020";//判断是否登录
    public static String HOME_CHECK_INVESTMENT = "10021";//获取用户投资信息
    public static String HOME_APPLAY_INVESTMENT = "10022";//立即投资
    public static String GET_BONUS_ = "10023";//我的奖金
    public static String PROJECT_DETAIL_COMMUNICATION = "10024";//项目详情交流
    public static String USER_LIST_ = "10025";//列表
    public static String ADD_ATTENTION_ = "10026";//添加关注
    public static String USER_DETAIL_ = "10027";//投资人详情
    public static String INFOMATIOM_ACTION = "10028";
    public static String CANCEL_ATTENTION_ = "10029";//取消关注
    public static String INSTITUTIONS_LIST_ = "10030";//机构列表
    public static String INSTITUTIONS_LIST_DETAIL = "10031";//机构详情
    public static String INVSTMENT_LIST = "10032";//投资列表
    /**
     * This has the same value as INSTITUTIONS_LIST_DETAIL, and the int twins FFINANCING_NEEDS and
     * INSTITUTIONSLISTDETAIL are both 10031, so code that compares values cannot tell the two
     * requests apart.
     */
    public static String FINANCING_NEEDS = "10031";//寻求融资
    public static String IDENTIFY_CODE = "10033";//验证码
    public static String YIBAO_REGISTER = "10034";//注册易宝接口
    public static String YIBAO_QUERY = "10035";//易宝认证
    public static String YIBAO_TIE_CARD = "10047";//易宝绑卡 捷宝

    public static String RED_INVESTMENT_ = "10036";//红包投资
    public static String GET_NEWUSERS_ = "10037";//获取新注册用户
    public static String USER_RED = "10038";//用户定制2
    public static String INVESTMENT_COMPLATE = "10039";//用户投资意向完成签协议
    /**
     * ATTENTION_LIST_ shares "10038" with USER_RED, and INVESTMENT_CHANGE below shares "10039"
     * with INVESTMENT_COMPLATE. Their int twins repeat the same values.
     */
    public static String ATTENTION_LIST_ = "10038";/**我的关注列表*/
    public static String INVESTMENT_CHANGE = "10039";//用户变更协议
    public static String USER_ATTENTION_PROJECT_ = "10040";//用户那些页面看过
    public static String PUBLISH_PROJECT_ = "10041";/**发布项目*/

    public static String SEND_NOTICE_ = "10042";/**用户发送公告*/
    public static String INVEST_GOVLIST_ = "10043";/**账户列表*/

    public static String INVEST_CANCELORDER_ = "10044";/**取消订单*/
    public static String CODE_LOGIN_ = "10045";//验证码登陆
    public static String ADD = "10046";

    public static final int Record_Request = 10;//获取相机请求码
    public static final int HandPass_Request = 15;//手势密码设置页面
    public static final int HandPass_Request2 = 16;//在设置页面手势密码开关

    /**
     * This is evaluated once, when the class is first loaded, as the external storage root plus
     * "qiyirong", the platform separator and "ImageCache". It is only a File path; nothing here
     * creates the directory.
     */
    public static final File IMAGE_DISK_CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "qiyirong" + File.separator + "ImageCache");
    public static final String INFORMATION = "information";//新闻模块字段
    public static final String QUERYINFO = "queryInfo";

    /**
     * This has the same value as USER_LIST_, and HOMEPROJECTOLLEC and USERLIST are both 10025 too.
     */
    public static final String HOME_PROJECT_COLLEC = "10025";//收藏接口
    public static final int HOME_PROJECT_COLLECT_NUMBER = 34501;//收藏基数

    public static String IMAGE_TAG = "10003";
    public static String PHONE_CODE = "10004";

    /**
     * This is the int twin of FINANCING_NEEDS, and it is equal to INSTITUTIONSLISTDETAIL.
     */
    public static final int FFINANCING_NEEDS = 10031;//寻求融资

    public static String INIT_HOME = "10002";
    public static String CHECK_PHONE = "10005";
    public static String USER_REGISTER_ = "10006";
    public static String RESET_PASS = "10007";
    public static String SETHAND_PASS = "10008";
    public static String USER_INFO_ = "10009";

    public static final int Address = 20;//返回的省市区code

    /**
     * These form two request/result pairs (100 with 1000, and 101 with 1001). The value a screen
     * returns through setResult must match the code its caller checks in onActivityResult.
     */
    public static final int REQUSTCODE = 100;
    public static final int RESULTCODE = 1000;
    public static final int REQUSTCODE_CONDITION = 101;
    public static final int RESULTCODE_CONDITION = 1001;

    public static final int RQ_CROPE = 11;//裁剪页面请求码
    public static final int RQ_PICK_A_PICTURE = 12;//相册选择照片请求码
    public static final int RQ_TAKE_A_PHOTO = 13;//相机拍照请求码

    public static final int LOGOUT = 10016;
    public static final int HOMEPROJECTBANNER = 10011;
    public static final int HOMEPROJECTPRASE = 10012;
    public static final int HOMEPROJECTOLLEC = 10025;
    public static final int SAVEADDRESS = 10013;
    public static final int HOMEBENEFIT = 10014;
    public static final int PROJECTDETAIL = 10015;
    public static final int USERREGISTER = 10006;
    public static final int HEADIMAGETAG = 10010;
    public static final int ISLOGOUTIN = 10020;
    public static final int GETBONUS = 10023;
    public static final int USERATTENTIONPROJECT = 10040;//用户关注过那些项目
    public static final int INFOMATIOMACTION = 10028;
    public static final int ATTENTIONLIST = 10038;/**我的关注列表*/
    public static final int INVESTGOVLIST = 10043;/**账户列表*/
    public static final int INVESTCANCELORDER = 10044;/**取消订单*/

    public static final int SENDNOTICE = 10042;/**用户发送公告*/

    public static final int PUBLISHPROJECT = 10041;/**发布项目*/

    public static final int IMAGE = 10003;
    public static final int PHONECODE = 10004;
    public static final int HOME = 10002;
    public static final int CHECKPHONE = 10005;
    public static final int RESETPASS = 10007;
    public static final int SETHANDPASS = 10008;
    public static final int USERINFO = 10009;
    public static final int LOGIN = 10000;
    public static final int REGISTER = 10001;
    public static final int HOMEAPPLAYINVESTMENT = 10022;
    public static final int PROJECTDETAILTEAM = 10017;

    public static final int PROJECTAPPLICATIONFORLEAD = 10018;
    public static final int PROJECTGOTOQUESTION = 10019;
    public static final int PROJECTCOMMUNICATION = 10024;
    public static final int USERLIST = 10025;
    public static final int ADDATTENTION = 10026;
    public static final int HOMECHECKINVESTMENT = 10021;
    public static final int USERDETAIL = 10027;
    public static final int CANCELATTENTION = 10029;

    public static final int INSTITUTIONSLIST = 10030;
    public static final int INSTITUTIONSLISTDETAIL = 10031;
    public static final int INVSTMENTLIST = 10032;
    public static final int IDENTIFYCODE = 10033;
    public static final int YIBAOREGISTER = 10034;
    public static final int YIBAOQUERY = 10035;

    public static final int REDINVESTMENT = 10036;//红包投资
    public static final int GETNEWUSERS = 10037;//新用户列表
    public static final int USERRED = 10038;//用户定制2
    public static final int INVESTMENTCOMPLATE = 10039;//用户投资意向完成签协议
    /**
     * This is equal to INVESTMENTCOMPLATE (10039), so a single switch cannot list both as separate
     * cases; the Java compiler rejects duplicate case labels.
     */
    public static final int INVESTMENTCHANGE = 10039;//用户变更协议

    public static final int CODELOGIN = 10045;//验证码登陆
    public static final int ADD_NUMBER = 10046;
    public static final int YIBAOTIECARD = 10047;//易宝绑卡 捷宝

}
