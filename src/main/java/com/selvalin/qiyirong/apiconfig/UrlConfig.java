package com.selvalin.qiyirong.apiconfig;

public class UrlConfig {

    /**
     * getRequestUrl does not use this host. Requests built with that method go to URLPublic
     * instead.
     */
    public static final String URL = "http://api.dev.app.example";

    public static final String URLPublic = "http://mobapi.app.example";//微信公众号的接口
    public static final String weixinPublic = "http://mob.app.example";//微信公众号的访问地址

    public static final String share_url = "http://mob.app.example/news/detail.html";//新闻分享地址
    public static final String share_url_qiyirong = "http://www.app.example/download/index.html";//企益荣下载界面分享地址
    public static final String share_url_project = weixinPublic + "/project/detail.html";//项目的分享地址
    public static final String share_url_public = weixinPublic + "/project/pub_detail.html";//公版项目的分享地址
    public static final String url_change_code = "http://www.app.example/download/qiyirong_pujiaosuo.apk";

    // 拼接完整的接口地址
    public static String getRequestUrl(String api) {
        return URLPublic + api;
    }

    /**
     * A member interface is implicitly static and its fields are implicitly public static final,
     * so these constants are read as UrlConfig.MobileAPI.NAME without any instance.
     */
    public static interface MobileAPI{
        public static final String HOME_INDEX = "/v2/mobileApi/index/index"; //  首页
        public static final String SMS = "/v2/mobileApi/user/regPhoneSendCode"; //  注册短信验证码
        /**
         * HOME_INDEX and HOME_PAGE are both commented as the home page but point to different
         * families ("/v2/mobileApi/index/index" and "/Home/project/projectlist"), so they reach
         * different server handlers.
         */
        public static final String HOME_PAGE = "/Home/project/projectlist"; //  首页
        public static final String TEST_GOLD="/v2/mobileApi/ziChan/tYJ";
        public static final String FIND_PWD_SET = "/v2/mobileApi/user/pwdFindSet";//找回登录密码
        public static final String USER_CREATE = "/v2/mobileApi/user/regCreateUser";           //手机注册
        public static final String PROJECT_AGREEMENT = "/Home/project/getProtocolinfo";//项目详情签协议的接口
        public static final String INVESTMENT_AGREEMENT = "/Home/investlog/agreementFieldsInfo";//进行第一步签协议的接口
        public static final String USER_NAME_IS_REGISTER = "/Home/user/nicknamecheck";//判断用户名是否注册的接口
        /**
         * This path is identical to CHECK_PHONE_CODE ("/Home/user/check"). The two are separate
         * constants, so editing one leaves the other unchanged.
         */
        public static final String USER_PHONE_IS_REGISTER = "/Home/user/check";//判断用户手机号码是否注册的接口
        /**
         * The image fetch (VERIF_IMAGE) and its check (PICTURE_VERIFICATION) both live under
         * "/common/captcha", outside the "/Home" and "/v2/mobileApi" families.
         */
        public static final String PICTURE_VERIFICATION = "/common/captcha/verify"; //校验图片验证码
        public static final String VERIF_IMAGE = "/common/captcha/image"; //获取图片验证码
        public static final String USER_LIST = "/Home/investor/userlist";//投资人列表的接口
        public static final String USER_DETAIL = "/Home/investor/userdetail";//投资人详情接口
        public static final String CANCEL_ATTENTION = "/Home/friends/cancelAttention";//取消关注
        public static final String ADD_ATTENTION = "/Home/friends/addAttention";//添加关注
        public static final String NOTICE = "/v2/mobileApi/index/notice";//首页公告信息
        public static final String OPINION = "/v2/mobileApi/index/opinion";//意见反馈
        public static final String GOODS = "/v2/mobileApi/index/goods";//产品详情
        public static final String GOOD_INFO = "/v2/mobileApi/index/goodInfo";//产品详情
        public static final String GOOD_TENDER = "/v2/mobileApi/index/goodTender";//产品投资
        public static final String GOOD_TENDER_CHECK = "/v2/mobileApi/index/goodTenderCheck";//产品投资校验
        /**
         * REALNAME_AUTH, REAL_CARDID and SET_REAL_NAME_APPROVID all hold
         * "/v2/mobileApi/user/realCardId". Callers may use any of the three names, so a changed
         * path must be updated in every copy.
         */
        public static final String REALNAME_AUTH = "/v2/mobileApi/user/realCardId";//实名认证 参数证件id ，type 证件类型
        public static final String REAL_CARDID = "/v2/mobileApi/user/realCardId";//实名认证 参数证件id ，type 证件类型
        public static final String REAL_BANK_DO = "/v2/mobileApi/user/realBankDo";//添加银行卡开户行
        public static final String REAL_BANK_DOCHECK = "/v2/mobileApi/user/realBankDoCheck";//银行卡二次验证
        public static final String REAL_BANK_GETNAME = "/v2/mobileApi/user/realBankGetBankName";//获取开户行名称
        public static final String CHECK_REAL_PHONECODE = "/v2/mobileApi/user/realPhoneCheckCode";//校验短信验证码
        public static final String RECHARGE_LOG = "/v2/mobileApi/ziChan/rechargeLog";//个人中心-资产中心-充值记录
        public static final String CASH_LOG = "/v2/mobileApi/ziChan/cashLog";//个人中心-资产中心-提现记录
        public static final String INDEX = "/v2/mobileApi/ziChan/index";//资产中心
        public static final String ACCOUNT = "/v2/mobileApi/ziChan/account";//账户信息
        public static final String TENDER = "/v2/mobileApi/ziChan/tender";//投资记录
        /**
         * These tender endpoints share the "/v2/mobileApi/ziChan/tender" prefix and differ only by
         * a suffix for each product or transfer state (ZB, LC, Borrow, YiBao, ZZAllow, ZZWork,
         * ZZEnd, ZZBuy).
         */
        public static final String TENDER_ZB = "/v2/mobileApi/ziChan/tenderZB";//参与猪宝借款 密码 (pwd )
        public static final String TENDER_LC = "/v2/mobileApi/ziChan/tenderLC";//参与柠檬理财 密码 (pwd )
        public static final String TENDER_BORROW = "/v2/mobileApi/ziChan/tenderBorrow";//参与产品后的借款 密码 (pwd )
        public static final String TENDER_YIBAO = "/v2/mobileApi/ziChan/tenderYiBao";//参与易宝理财 密码 (pwd )
        public static final String TENDER_ZZALLOW = "/v2/mobileApi/ziChan/tenderZZAllow";//参与债转可售 密码 (pwd )
        public static final String TENDER_ZZWORK = "/v2/mobileApi/ziChan/tenderZZWork";//参与债转转投中 密码 (pwd )
        public static final String TENDER_ZZEND = "/v2/mobileApi/ziChan/tenderZZEnd";//参与债转成功 密码 (pwd )
        public static final String TENDER_ZZBUY = "/v2/mobileApi/ziChan/tenderZZBuy";//参与债转购买 密码 (pwd )
        public static final String MINE_URL = "/v2/mobileApi/user/myIndex";           //个人中心主页
        public static final String SAFE_CENTER_URL = "/v2/mobileApi/user/mySafeIndex";           //安全中心主页
        public static final String CHANGE_LOGIN_PWD = "/v2/mobileApi/user/mySafeUPwd";           //安全中心-修改登陆密码url
        public static final String CHANGE_TRANSACTION_PWD = "/v2/mobileApi/user/mySafeUPayPwd";           //安全中心-新增修改交易密码
        public static final String RESET_TRANSACTION_PWD = "/v2/mobileApi/user/mySafeSPayPwd";           //安全中心-新增重置交易密码
        /**
         * SET_PAY_PWD and SET_TRANSATION_PWD below both hold "/v2/mobileApi/user/payPwdSet", so
         * the two names reach the same handler.
         */
        public static final String SET_PAY_PASSWORD_SMS="/v2/mobileApi/user/mySafeSPayPwdPhone";           //安全中心-设置支付密码时发送短信验证码 入参:mob
        public static final String SET_PAY_PWD="/v2/mobileApi/user/payPwdSet";           //会员中心-设置支付密码 入参:pwd secpwd
        public static final String SET_REAL_NAME_APPROVID="/v2/mobileApi/user/realCardId";           //设置身份证号码
        /**
         * The phone-rebinding paths all start with "/v2/mobileApi/user/mySafeUPhone", except
         * CHANGE_PHONE_BIND_NEW_BY_SENDMSG, which reuses "realPhoneSendCode" from the real-name
         * flow.
         */
        public static final String CHANGE_PHONE_AUTH_URL="/v2/mobileApi/user/mySafeUPhoneBefore";           //安全中心-绑定手机-校验支付密码url
        public static final String CHANGE_PHONE_AUTH_BY_IDCARD_URL="/v2/mobileApi/user/mySafeUPhoneRealName";           //安全中心-绑定手机-校验真实姓名-身份证号码url
        public static final String CHANGE_PHONE_AUTH_BY_SEND_VERIFY_URL="/v2/mobileApi/user/mySafeUPhoneOldSend";           //安全中心-绑定手机-发送验证码url
        public static final String CHANGE_PHONE_AUTH_BY_CHECK_VERIFY_URL="/v2/mobileApi/user/mySafeUPhoneOldCheck";           //安全中心-绑定手机-校验验证码url
        public static final String CHANGE_PHONE_BIND_NEW_BY_SENDMSG="/v2/mobileApi/user/realPhoneSendCode";           //安全中心-绑定手机-更换绑定新号码-发送短信验证码url
        public static final String CHANGE_PHONE_BIND_NEW_BY_PHONENUM="/v2/mobileApi/user/mySafeUPhoneNewPhone";           //安全中心-绑定手机-更换绑定新号码url
        /**
         * This is the same path as GET_BANK_LIST. Likewise, DELETE_BANK and DELETE_BANK_ITEM both
         * hold "/v2/mobileApi/user/mySafeBankDelete".
         */
        public static final String BANK_MANAGE="/v2/mobileApi/user/mySafeBanks";           //安全中心-银行卡管理-获取绑定的银行卡列表url
        public static final String ERWEI_CODE="/v2/mobileApi/user/erWeiCode";           //生成二维码url
        public static final String APP_UPDATE="/v2/mobileApi/user/myVersion";           //检测app版本更新url
        public static final String SET_TRANSATION_PWD="/v2/mobileApi/user/payPwdSet";           //设置交易密码
        public static final String YIBI = "/v2/mobileApi/ziChan/yiBi";//易币
        public static final String DELETE_BANK="/v2/mobileApi/user/mySafeBankDelete";           //解绑银行卡
        public static final String DELETE_BANK_ITEM="/v2/mobileApi/user/mySafeBankDelete";           //安全中心-银行卡管理-解绑银行卡url
        public static final String GET_BANK_LIST = "/v2/mobileApi/user/mySafeBanks";//获取绑定银行卡列表
        /**
         * The recharge endpoints (rechargeBefore, rechargePhone, recharge, rechargeCheck) all sit
         * under "/v2/mobileApi/ziChan/", next to RECHARGE_LOG.
         */
        public static final String CHARGE_BANK_LIST = "/v2/mobileApi/ziChan/rechargeBefore"; //充值之前，获取用户信息
        public static final String GET_MSM_CAPTCH = "/v2/mobileApi/ziChan/rechargePhone"; //获取汇付充值短信验证码
        public static final String CHARGE = "/v2/mobileApi/ziChan/recharge";            //充值
        public static final String CHARGE_RESULT = "/v2/mobileApi/ziChan/rechargeCheck";            //充值结果查询
        public static final String COLLECTION_PROJECT="/Home/user/collectloglist";//我的收藏列表
        public static final String INFOMATION_BANNER = "/Home/adver/adverlist";//信息中心的广告
        public static final String INFOMATION_LIST = "/Home/news/getNewslist";//信息中心的列表
        public static final String INFOMATION_LIST_DETAIL = "/Home/news/newsinfo";//信息详情
        public static final String USER_ATTENTION_PROJECT = "/Home/investor/userAttentionProject";//用户留意过的项目
        public static final String FRIEND_INDEX = "/v2/mobileApi/friend/index";            //无忧邀请主页
        public static final String MORE_LIST="/Home/news/getCateList";//更多模块列表
        public static final String MORE_MAKE_COMPLAINTS = "/Home/guestbook/addadvise";//更多模块吐槽
        /**
         * PROVINCE_LIST and CITY_LIST use the "/Home/area" family, while AREA_LIST uses
         * "/v2/mobileApi/common/area", so the two area lookups go to different handlers.
         */
        public static final String PROVINCE_LIST = "/Home/area/province";//获取省份列表
        public static final String CITY_LIST = "/Home/area/area";//获取市级别列表
        public static final String AREA_LIST = "/v2/mobileApi/common/area";//   获取省市区
        public static final String APP_XIEYI = "/v2/mobileApi/index/xieYi";            //小猪借款协议url
        public static final String INVESTMENT_LIST = "/Home/project/getPaylist";//项目的投资记录
        public static final String GET_PHONE_CODE = "/common/mobile/getcode";//获取手机验证码
        public static final String RETURN_LIST_INFO_CHANGE = "/Home/project/saveReturn";//维护项目的回报信息
        public static final String RETURN_LIST_INFO = "/Home/project/getReturnInfoByid";//单条回报信息
        public static final String RETURN_LIST= "/Home/project/getReturnList";//项目的回报详情
        public static final String HOME_APPLICATION_FOR_LEAD = "/Home/project/addapplyleader";//申请带领
        public static final String PUBLISH_PROJECT = "/Home/user/projectlist";//发布项目
        public static final String HOME_LEAVE_MESSAGE = "/Home/guestbook/getListbypid";//项目留言列表
        public static final String HOME_GO_TO_QUSTION = "/Home/guestbook/addguest";//项目提问
        public static final String HOME_PRAISE = "/Home/project/addcollect";//收藏
        public static final String HOME_PROJECT_TEAM = "/Home/project/teamlist";//项目团队
        public static final String HOME_PAGE_DETAIL = "/Home/project/projectdetail";//首页详情
        public static final String HOME_APPLAY_INVESTMENT = "/Home/user/userinvest";//申请投资意向
        public static final String HOME_CHECK_INVESTMENT = "/Home/user/getuserinvest";//获取用户投资意向
        public static final String INVEST_CANCELORDER = "/Home/user/investcancelorder";/**取消订单*/
        public static final String INVEST_LOGLIST = "/Home/user/investloglist";/**投资记录*/
        public static final String INVEST_GOVLIST = "/Home/user/Investgovlist";/**账户列表接口*/
        public static final String INVESTMENT_INFO = "/Home/investlog/saveInvestLog";//项目跳出的接口
        public static final String ORDER_CONFIRMATION = "/Home/investlog/getConfirmInfo";//订单确认信息
        public static final String LOGOUT = "/Home/user/logout";//注销
        public static final String CODE_LOGIN = "/Home/user/codelogin";//验证码登录
        public static final String IS_LOGIN = "/Home/user/info";//查询用户信息的
        public static final String HOME_BAANER = "/Home/index/getindexinfo";//首页banner
        public static final String USER_INFO = "/Home/user/userinfo";//获取用户信息
        /**
         * GET_BONUS ("/Home/user/getbonus") and GET_MYINVITERS ("/Home/friends/getMyInviters")
         * carry the same comment, but they are distinct paths.
         */
        public static final String GET_BONUS = "/Home/user/getbonus";//我的邀请
        public static final String HEAD_IMAGE = "/Home/user/saveinfo";//上传头像
        public static final String USER_LOGIN = "/Home/user/passwdlogin";//登录
        public static final String USER_REGISTER = "/Home/user/register";//注册
        public static final String SAVE_ADDRESS = "/Home/user/saveaddress";//省市区找code
        public static final String RESET_PASS = "/Home/user/resetpass";//重设密码
        public static final String SETHAND_PASSWORD = "/Home/user/sethandpassword";//设置手势密码
        public static final String CHECK_PHONE_CODE = "/Home/user/check";//验证验证码
        public static final String VERSION_UPDATE = "/Home/news/getAppVersion";//更新版本
        /**
         * The withdrawal endpoints (cash, cashBefore, cashJiSuan) share the
         * "/v2/mobileApi/ziChan/cash" prefix. YIBAO_WITHDRAWALS is a separate path under
         * "/Home/yeepay/".
         */
        public static final String WITHDRAWALS = "/v2/mobileApi/ziChan/cash";//提现
        public static final String WITHDRAWALS_BEFORE = "/v2/mobileApi/ziChan/cashBefore";//提现之前，获取用户信息
        public static final String GET_WITHDRAWALS_FEE = "/v2/mobileApi/ziChan/cashJiSuan";//获取手续费信息
        public static final String ADD_BANKCARD_INFO = "/v2/mobileApi/ziChan/bankOtherInfo"; //获取其它新增银行卡信息
        public static final String CULULATIVE_GAIN = "/v2/mobileApi/ziChan/interest"; //累计收益
        public static final String INVEST_RANKING = "/v2/mobileApi/index/colRanking";//集360圈中／／集360充值排名


        /**
         * The YIBAO_* endpoints all sit under "/Home/yeepay/". They differ from TENDER_YIBAO,
         * which is in the "/v2/mobileApi/ziChan/" family.
         */
        public static final String YIBAO_REGISTER = "/Home/yeepay/register";//注册易宝接口
        public static final String YIBAO_TIE_CARD = "/Home/yeepay/bindbankcard";//易宝绑定银行卡
        public static final String SEND_NOTICE = "/Home/notice/sendnotice";/**项目发布公告*/
        public static final String SYSTEM_MESSEGE_LIST = "/Home/notice/getnoticelist";//系统消息列表
        public static final String SYSTEM_MESSAGE_DETAIL = "/Home/notice/noticedetail";//系统消息详情
        public static final String SYSTEM_MESSAGE_DELETE = "/Home/notice/deletenotice";//删除系统消息
        /**
         * This sits under "/v2/mobileApi/index/" together with GOODS, GOOD_INFO, GOOD_TENDER and
         * GOOD_TENDER_CHECK.
         */
        public static final String GOODS_ADD = "/v2/mobileApi/index/goodsAdd";//无忧项目投资购买
        public static final String INVESTMENT_AGREEMENT_CHANGE = "/Home/investlog/updateInvestStatus";//签协议变更协议
        public static final String YIBAO_QUERY = "/Home/yeepay/loginfo";//易宝查询接口
        public static final String YIBAO_RECHARGE = "/Home/yeepay/recharge";//易宝充值接口
        public static final String YIBAO_TRANSFER_ACCOUNTS = "/Home/yeepay/transaction";//易宝转账接口
        public static final String YIBAO_WITHDRAWALS = "/Home/yeepay/withdraw";//易宝提现接口


        public static final String INVESTMENT_RED = "/Home/activite/getActivityList";/**红包投资*/
        /**
         * GET_NEWUSERS, ATTENTION_LIST and GET_MYINVITERS share the "/Home/friends/" prefix with
         * ADD_ATTENTION and CANCEL_ATTENTION above.
         */
        public static final String GET_NEWUSERS = "/Home/friends/getNewUsers";
        public static final String ATTENTION_LIST = "/Home/friends/attentionList";/**我的关注列表*/
        public static final String GET_MYINVITERS = "/Home/friends/getMyInviters";/**我的邀请*/
        /**
         * This is the last path in MobileAPI and belongs to the "/Home/project/" family.
         */
        public static final String ADD_BROWSNUM = "/Home/project/addbrowsnum";//用户看过项目信息表
    }
}
