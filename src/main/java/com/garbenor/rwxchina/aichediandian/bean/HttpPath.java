/*
 * Collects the request URLs as public string constants, grouped by feature. All share one host and
 * port except INSURANCE_PATH. HOST_URL and IMAGE_URL hold only that base, so relative paths can be
 * appended to them. Many entries fix a query value (action, method, condition or cate_id), and
 * callers add any further parameters themselves.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class HttpPath {
    public static final String START_IMG_PATH = "http://203.0.113.1:8080/clientapi/index.php?action=guide";
    public static final String VALIDATION_QQ_PATH = "http://203.0.113.1:8080/userapi/login.php?method=login_thired";
    public static final String REQUEST_VERIFICATION = "http://203.0.113.1:8080/userapi/login.php?method=getTel";
    public static final String BOUND_PHONE_PATH = "http://203.0.113.1:8080/userapi/login.php?method=register";
    public static final String LOGIN = "http://203.0.113.1:8080/userapi/login.php";
    public static final String Zhuce = "http://203.0.113.1:8080/userapi/register.php";

    /**
     * Ends with a slash, so appended paths should not start with one. The row adapter builds photo
     * URLs as this plus the record's pic value.
     */
    public static final String HOST_URL = "http://203.0.113.1:8080/";
    /**
     * Same value as HOST_URL, but a separate constant, so each can be repointed on its own.
     */
    public static final String IMAGE_URL = "http://203.0.113.1:8080/";
    public static final String HOME_PATH = "http://203.0.113.1:8080/clientapi/index.php";
    /**
     * The only entry on a different host and port, so changing the shared base above does not move
     * it.
     */
    public static final String INSURANCE_PATH = "http://203.0.113.2:8097/API/UserRegService.asmx/RWXUserLogin";
    //活动列表
    public static final String Find_list = "http://203.0.113.1:8080/clientapi/find.php";
    /**
     * Fabiao, PingLUn and ZAn hold the same URL as Find_list. The URL alone does not tell them
     * apart; any difference must come from the parameters the caller sends.
     */
    public static final String Fabiao = "http://203.0.113.1:8080/clientapi/find.php";
    public static final String PingLUn = "http://203.0.113.1:8080/clientapi/find.php";
    public static final String ZAn = "http://203.0.113.1:8080/clientapi/find.php";


    //    商户详情
    public static final String BUSINESS_PATH = "http://203.0.113.1:8080/clientapi/store_info.php";

    //    品牌列表
    public static final String BRANDLIST_PATH = "http://203.0.113.1:8080/clientapi/index.php?action=brandlist";
    //    特价商品
    public static final String SALEGOODS_PATH = "http://203.0.113.1:8080/clientapi/index.php?action=goodslist";
    //    品牌详情
    public static final String BRANDINTELLIGENCE_PATH = "http://203.0.113.1:8080/clientapi/brand_goods.php";
    /**
     * These brand_goods.php entries differ only in their method value: scoremax, ordermax,
     * nearest, search, hot and idmin. BRANDINTELLIGENCE_PATH above fixes none.
     */
    public static final String BRANDNEREST_PATH = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=scoremax";
    public static final String BRANDRAISE_PATH = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=ordermax";
    public static final String BRANDMOST_PATH = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=nearest";
    public static final String BRAND_ID_SEARCH = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=search";
    public static final String BRAND_HOT_PAHT = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=hot";
    public static final String COMMODITY_PAHT = "http://203.0.113.1:8080/clientapi/brand_goods.php?method=idmin";

    //    商品详情
    public static final String GOODSDETAILS_PATH = "http://203.0.113.1:8080/clientapi/goods_detail.php";


    //    交警办理
    public static final String JIAOJING_ONE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=148";
    /**
     * The JIAOJING entries differ only in the cate_id value sent to commodity.php.
     */
    public static final String JIAOJING_TWO = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=149";
    public static final String JIAOJING_THREE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=150";
    public static final String JIAOJING_FOUR = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=151";
    //    加油站
    public static final String JIAYOU_YOU = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=152";
    /**
     * Same pattern as JIAYOU_YOU: commodity.php with one fixed cate_id each.
     */
    public static final String JIAYOU_HUA = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=153";
    public static final String JIAYOU_KE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=154";
    //    汽车服务
    public static final String SERVICECLASS_PATH = "http://203.0.113.1:8080/clientapi/service.php?condition=car_service";
    //    休闲娱乐
    public static final String ENTERTAINMENT_PAHT = "http://203.0.113.1:8080/clientapi/service.php?condition=entertainment";
    //    用户地址
    public static final String MYADDRESS_PATH = "http://203.0.113.1:8080/userapi/member_address.php";
    /**
     * These address constants all share one URL, so the operation has to come from the request the
     * caller builds.
     */
    public static final String ADDADDRESS_PATH = "http://203.0.113.1:8080/userapi/member_address.php";
    public static final String DELETEADDRESS_PATH = "http://203.0.113.1:8080/userapi/member_address.php";
    public static final String MODIFYADDRESS_PAHT = "http://203.0.113.1:8080/userapi/member_address.php";


    //    更多商品分类
    public static final String ORDERINTELLIGENCE_PATH = "http://203.0.113.1:8080/clientapi/commodity.php";
    /**
     * Same script as ORDERINTELLIGENCE_PATH, with one fixed condition value per constant.
     */
    public static final String ORDERMOST_PATH = "http://203.0.113.1:8080/clientapi/commodity.php?condition=ordermost";
    public static final String ORDERPRAISE_PATH = "http://203.0.113.1:8080/clientapi/commodity.php?condition=praise";
    public static final String ORDERNEREST_PATH = "http://203.0.113.1:8080/clientapi/commodity.php?condition=nearest";
    public static final String CATE_HOT_PATH = "http://203.0.113.1:8080/clientapi/commodity.php?condition=hot";
    public static final String CATE_ID_SEARCH = "http://203.0.113.1:8080/clientapi/commodity.php?condition=search";
    //地图坐标
    public static final String DITU_ALL = "http://203.0.113.1:8080/clientapi/commodity.php?condition=coordinate";
    //美食城
    public static final String MEISHI_ONE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=159";
    /**
     * Like MEISHI_ONE, only the cate_id value differs.
     */
    public static final String MEISHI_TWO = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=160";
    public static final String MEISHI_THREE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=161";
    //酒店
    public static final String JIUDIAN_FOUR = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=158";
    /**
     * The JIUDIAN entries also differ only in cate_id.
     */
    public static final String JIUDIAN_FIVE = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=157";
    public static final String JIUDIAN_KUAI = "http://203.0.113.1:8080/clientapi/commodity.php?cate_id=162";

    //    更多商圈
    public static final String BUSINESSDISTRICT_PATH = "http://203.0.113.1:8080/clientapi/store_info.php";

    //    bookorder预约接口
    public static final String ORDER_BOOK_PATH = "http://203.0.113.1:8080/index/subscribe.php?method=subscribe";
    /**
     * Uses the same subscribe.php as ORDER_BOOK_PATH. These two are the only constants under
     * index/.
     */
    public static final String ORDER_CANCEL_PATH = "http://203.0.113.1:8080/index/subscribe.php?method=cancle";
    //    用户接口
    public static final String ORDER_DOING_PATH = "http://203.0.113.1:8080/userapi/order.php?method=doing";
    /**
     * Each order.php entry from here on fixes its own method value, except where noted.
     */
    public static final String ORDER_COMPLETE_PATH = "http://203.0.113.1:8080/userapi/order.php?method=complete";
    public static final String ORDER_PAID_DEL = "http://203.0.113.1:8080/userapi/order.php?method=del";
    public static final String ORDER_CHANGESTATUS="http://203.0.113.1:8080/userapi/order.php?method=change_status";
    public static final String ORDER_SEARCH_PATH = "http://203.0.113.1:8080/userapi/order.php?method=search";
    public static final String USER_ORDER_CHANGE = "http://203.0.113.1:8080/userapi/order.php?method=order_change";
    /**
     * Shiyonmg_DaiJinJuan fixes no method, so the caller supplies it. DaiJinJuan sits under
     * clientapi, not userapi.
     */
    public static final String Shiyonmg_DaiJinJuan= "http://203.0.113.1:8080/userapi/order.php";
    public static final String DaiJinJuan= "http://203.0.113.1:8080/clientapi/voucher.php";


    /**
     * Fixes no method, unlike the order.php entries that follow it.
     */
    public static final String ORDER_EVALUATIONMERCHANT_PATH = "http://203.0.113.1:8080/userapi/order.php";
    public static final String ORDER_INTO_ORDER_PATH = "http://203.0.113.1:8080/userapi/order.php?method=into_order";
    public static final String ORDER_PAY_CHANGESTATUS = "http://203.0.113.1:8080/userapi/order.php?method=cha_status";
    public static final String USERCASH_PATH = "http://203.0.113.1:8080/userapi/order.php?method=cash_change";
    /**
     * XiuGai_pwd and GeREn below hold this same user.php URL.
     */
    public static final String USER_PATH = "http://203.0.113.1:8080/userapi/user.php";
    //    保险公司信息
    public static final String COMPANY_INFO = "http://203.0.113.1:8080/userapi/secure_com.php";
    /**
     * The COMPANY_INFO URL with method=detail added.
     */
    public static final String COMPANY_DETAILS = "http://203.0.113.1:8080/userapi/secure_com.php?method=detail";

    //    请求支付与支付
    public static final String CONFIRM_ORDER = "http://203.0.113.1:8080/userapi/order.php?method=confirm";
    public static final String INSERT_ORDER = "http://203.0.113.1:8080/userapi/order.php?method=order_insert";
    //    车辆信息
    public static final String PERFECT_CAR = "http://203.0.113.1:8080/userapi/car_info.php";
    /**
     * Same URL as PERFECT_CAR.
     */
    public static final String Update_My_Car = "http://203.0.113.1:8080/userapi/car_info.php";
    public static final String SET_CAR_INFO = "http://203.0.113.1:8080/userapi/secure_car.php";
    public static final String CarType = "http://203.0.113.1:8080/userapi/break_rule.php";
    /**
     * TRIAL_CAR and TRIAL_CAR_list both use car_info.php and differ only in their method value.
     */
    public static final String TRIAL_CAR = "http://203.0.113.1:8080/userapi/car_info.php?method=order_car";
    public static final String TRIAL_CAR_list = "http://203.0.113.1:8080/userapi/car_info.php?method=order_car_list";
    //    请求保险
    public static final String KETOU = "http://203.0.113.1:8080/userapi/secure.php?";
    /**
     * KETOU and query end with '?', so callers append key=value pairs directly, with no leading
     * '?' or '&'.
     */
    public static final String query = "http://203.0.113.1:8080/userapi/query.php?";
    public static final String INQUIRY_RENEWAL = "http://203.0.113.1:8080/userapi/secure.php?method=renewal";
    /**
     * Adds method=select to the SET_CAR_INFO URL.
     */
    public static final String INQUIRY_CAR_INFO = "http://203.0.113.1:8080/userapi/secure_car.php?method=select";
    public static final String COMPANY_LIMIT = "http://203.0.113.1:8080/userapi/secure_com.php?method=buy";
    //    我的车
    public static final String My_Car= "http://203.0.113.1:8080/userapi/car_info.php?method=mycar";
    //    获取验证码
    public static final String Get_code="http://203.0.113.1:8080/userapi/agency.php";
    //    找回密码
    public static final String ZhaoHui_pwd="http://203.0.113.1:8080/userapi/findpsw.php";
    /**
     * Same URL as ZhaoHui_pwd.
     */
    public static final String ZhaoHui_code="http://203.0.113.1:8080/userapi/findpsw.php";
    //    用户资料
    public static final String Look_ZhiLiao="http://203.0.113.1:8080/userapi/profile.php";
    /**
     * Same URL as Look_ZhiLiao.
     */
    public static final String XiuGai_ZhiLiao="http://203.0.113.1:8080/userapi/profile.php";
    public static final String XiuGai_pwd="http://203.0.113.1:8080/userapi/user.php";
    public static final String INVITING_CODE = "http://203.0.113.1:8080/userapi/share_code.php";
    //    个人中心
    public static final String GeREn="http://203.0.113.1:8080/userapi/user.php";
    //    个人钱包
    public static final String QianBao = "http://203.0.113.1:8080/userapi/user_wallet.php";
    public static final String JiFen = "http://203.0.113.1:8080/userapi/my_points.php";
    /**
     * Same agency.php URL as Get_code.
     */
    public static final String DaiLi = "http://203.0.113.1:8080/userapi/agency.php";
    //    服务协议
    public static final String XieYi ="http://203.0.113.1:8080/clientapi/agreement.php";
}
