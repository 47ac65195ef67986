/*
 * Shared static constants: preference keys, intent extra keys, permission request codes, payment
 * channel and broadcast names, authorization header parts, order mode and payer values, and
 * numeric order-source categories. All are static final constants, so their values are inlined at
 * compile time wherever they are used.
 */
package com.evverex.partner.bean;

/**
 * 该类装载一些常量值
 */

public class Constants {
    /**
     * SplashActivity reads IS_FIRST_OPEN and ACCESS_TOKEN from preferences and stores the
     * partner-info body under PARTNERINFO.
     */
    public final static String IS_FIRST_OPEN = "is_first_open";
    public final static String PARTNERINFO = "PartnerInfo";
    public final static String ACCESS_TOKEN = "access_token";
    public final static String PUSH_TOKEN = "push_token";
    public final static String EXTRA_TOKEN_IS_EXPIRED = "token_is_expired";
    public final static String PHONE = "phone";
    public final static String PASSWORD = "password";
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static final String SINA_ID = "YOUR_SINA_ID";
    public static final String TYPE = "Weibo";


    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    //   用户提交权限请求之后的返回码
    public static final int REQUEST_PERMISSION_STORAGE_CODE = 101;
    /**
     * SplashActivity switches on the storage, phone-state and location codes to tell which request
     * was answered.
     */
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE_CODE = 102;
    public static final int REQUEST_PERMISSION_ACCESS_COARSE_LOCATION = 103;
    public static final int REQUEST_PERMISSION_CALL_PHONE_CODE = 103;
    //渠道id
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    /*支付结果的广播*/
    public static final String ACTION_PAY_RESULT = "android.adh.wxapi.PAY_RESULT";
    /**
     * Extra key for the result code that goes with the ACTION_PAY_RESULT broadcast.
     */
    public static final String EXTRA_PAY_RESULT_CODE = "pay_result_code";
    /*表明支付渠道的id*/
    public static final String PAY_CHANNEL_ID_WEIXIN = "Weixin";
    public static final String PAY_CHANNEL_ID_ALIPAY = "Alipay";
    public static final String PAY_CHANNEL_ID_BALANCE = "Balance";

    /**
     * Header name and scheme prefixes. BEARER and BASIC end with a space so a credential can be
     * appended directly; for example, BEARER + token gives "Bearer " followed by the token.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String BEARER = "Bearer ";
    public static final String BASIC = "Basic ";

    //  创建订单，根据模式
    public static final String MODE_OVEROFFICE = "OverOffice";
    public static final String MODE_HITCHHIKE = "Hitchhike";

    /*Intent携带联系人信息时使用的key*/
    public static final String EXTRA_CONTACTINFO = "contactinfo";
    public static final String EXTRA_CONTACTINFO_TYPE = "contactinfo_type";
    /*运费支付者的取值*/
    public static final String PAYER_SHIPPER = "Shipper";
    public static final String PAYER_RECEIVER = "Receiver";

    public static final String SWITCH_VOICE = "switch_voice";
    public static final String SWITCH_VIBRATE = "switch_vibrate";
    public static final String TO_PUSH_HANDLE = "to_push_hander";
    /*Intent携带支付二维码信息时使用的key*/
    public static final String EXTRA_PAYMENT_QRCODE = "payment_qrcode";
    public static final String EXTRA_ORDER_NO = "order_no";
    public static final String EXTRA_PACKAGE_NO = "package_no";

    /**
     * The user id is appended after uid= to form the client link.
     */
    public static final String SINA_CLIENT_URL = "sinaweibo://userinfo?uid=";  //新浪微博客户端
    public static final String SINA_WEB_URL = "http://weibo.com/u/";             //新浪微博网页地址

    /*邮寄管理包含的板块*/
    public static final String PARTNER_VIP_MANAGEMENT_INFO = "VipManagement"; //客户管理
    public static final String PARTNER_DEPARTMENT_INFO = "Organization";    //网点信息
    public static final String PARTNER_DIVER_INFO = "DriverInfo";   //常用司机




    /**
     * Order-source categories numbered 1 to 4, one for each office or package and from or to
     * pairing.
     */
    public static final int FROM_OFFICE_ORDER = 1;
    public static final int TO_OFFICE_ORDER = 2;
    public static final int FROM_PACKAGE_ORDER = 3;
    public static final int TO_PACKAGE_ORDER = 4;
}
