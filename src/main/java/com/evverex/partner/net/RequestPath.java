/*
 * Holds the partner API endpoint URLs as string constants. Each constant is built once, when the
 * class is initialized, by appending a path to PATH.
 */
package com.evverex.partner.net;

public class RequestPath {
    /**
     * The base address comes from the partner.server system property, or from the fixed default if
     * the property is not set. Every other constant concatenates PATH during class initialization.
     * The property must therefore be set before RequestPath is first used, and changing it later
     * has no effect.
     */
    public static final String PATH = System.getProperty("partner.server", "http://172.21.2.100:16000");
    /**
     * This endpoint already carries the query parameter sim=true, so any further parameters must
     * follow with & rather than ?.
     */
    public static final String PATH_GET_TOKEN = PATH + "/api/token?sim=true";
    public static final String PATH_GET_TOKENS = PATH + "/api/v1/partner/Admins/Logon";
    /**
     * The order actions below extend this base path with a sub-resource such as Driver, Take or
     * Estimate.
     */
    public static final String PATH_ORDERS = PATH + "/api/v1/partner/Orders";
    public static final String PATH_ORDER_DRIVER = PATH + "/api/v1/partner/Orders/Driver";
    public static final String PATH_ORDER_ROUTES = PATH + "/api/v1/partner/Orders/Routes";
    public static final String PATH_ORDER_ARRIVE = PATH + "/api/v1/partner/Orders/Arrive";
    public static final String PATH_ORDER_TAKE = PATH + "/api/v1/partner/Orders/Take";
    public static final String PATH_ORDER_REJECT = PATH + "/api/v1/partner/Orders/Reject";
    public static final String PATH_ORDER_CANCEL = PATH + "/api/v1/partner/Orders/Cancel";
    public static final String PATH_ORDER_PICKUP = PATH + "/api/v1/partner/Orders/Pickup";
    public static final String PATH_ORDER_START= PATH + "/api/v1/partner/Orders/Start";
    public static final String PATH_ORDER_CHANGE_WEIGHT= PATH + "/api/v1/partner/Orders/ChangeWeight";
    public static final String PATH_ORDER_CREATE_OFFICE= PATH + "/api/v1/partner/Orders/CreateOfficeOrder";
    public static final String PATH_ORDER_CREATE_PACKAGE= PATH + "/api/v1/partner/Orders/CreatePackageOrder";
    public static final String PATH_ORDER_ESTIMATE= PATH + "/api/v1/partner/Orders/Estimate";
    public static final String PATH_ORDER_PRINT= PATH + "/api/v1/partner/Orders/Print";
    public static final String PATH_PAYMENTS_CHANNELS= PATH + "/api/v1/partner/Payments/Channels";
    public static final String PATH_PACKAGES= PATH + "/api/v1/partner/Packages";
    public static final String PATH_PACKAGES_DESTINATIONS= PATH + "/api/v1/partner/Packages/Destinations";
    public static final String PATH_PARTNER_DRIVERS= PATH + "/api/v1/partner/Drivers";
    public static final String PATH_PARTNER_ORGANIZATIONS= PATH + "/api/v1/partner/Organizations";
    /**
     * Offices and Feedbacks/Create leave out the /partner segment, unlike the other v1 endpoints
     * listed here.
     */
    public static final String PATH_PARTNER_OFFICES= PATH + "/api/v1/Offices";
    public static final String PATH_PARTNER_INFO= PATH + "/api/v1/partner/Admins/Current";
    public static final String PATH_PARTNER_UPDATEDEVICE= PATH + "/api/v1/partner/Admins/UpdateDevice";


    public static final String PATH_PARTNER_VIPS= PATH + "/api/v1/partner/Vips";
    //钱包明细
    public static final String PATH_PARTNER_WALLETS_DETAILS = PATH + "/api/v1/partner/Wallets/Details";
    /**
     * Wallet endpoints: Details and Current both sit under the same Wallets segment.
     */
    public static final String PATH_PARTNER_WALLETS_CURRENTWALLET = PATH + "/api/v1/partner/Wallets/Current";
    public static final String PATH_PAYMENTS_QRCODE=PATH+"/api/v1/partner/Payments/QRCode";
    public static final String PATH_PAYMENTS_CREATE=PATH+"/api/v1/partner/Payments/Create";


    //修改司机挂靠状态
    public static final String PATH_PARTNER_DRIVERS_AFFILIATE= PATH + "/api/v1/partner/Drivers/Affiliate";
    //解除挂靠司机
    public static final String PATH_PARTNER_DRIVERS_SEPARATE= PATH + "/api/v1/partner/Drivers/Separate";
    //意见反馈
    public static final String PATH_PARTNER_FEEDBACKS_CREATE= PATH + "/api/v1/Feedbacks/Create";
    //检查更新
    public static final String PATH_PARTNER_GET_UPGRADE_INFO= PATH + "/api/v1/partner/Admins/Upgrade";

}
