/*
 * Builds and queues every HTTP call the partner app makes, on two NoHttp queues held in static
 * fields: one for string requests and one for file downloads. The two login methods send the user
 * name and password, either as a Basic Authorization header or as a JSON body. All the other
 * string-request methods read the saved access_token from SPUtils at call time and send it as a
 * Bearer header, so a token must be stored under that key before they are useful. Request methods
 * return at once; results arrive later through the OnResponseCallBack, tagged with the caller's
 * what value. Two helpers read the cached PartnerInfo JSON and map added-service codes to display
 * labels.
 */
package com.evverex.partner.net;

import android.text.TextUtils;
import android.util.Base64;

import com.evverex.partner.bean.PartnerInfo;
import com.evverex.partner.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Has no instance state; every member is static, so all callers in the process share the same two
 * queues and look up the same stored token.
 */
public class MyRequestMannager {

    /**
     * Shared queue for all string requests, created on first use by getRequestQueue; the request
     * methods reach it only through that getter, so they never see it as null.
     */
    private static RequestQueue requestQueue;
    /**
     * Separate queue filled only by downloadFile, so downloads and API calls are queued
     * independently of each other.
     */
    private static DownloadQueue downloadQueue;

    /**
     * 获取请求队列
     */
    private static RequestQueue getRequestQueue(){
        // Lazy creation: the first caller builds the queue with NoHttp's default settings and
        // every later call returns that same instance, so requests from all methods share one
        // queue.
        if(requestQueue == null){
            requestQueue = NoHttp.newRequestQueue();
        }
        return requestQueue;
    }

    //把下载队列转为单例模式
    private static DownloadQueue getDownloadQueue() {
        // Same lazy pattern as getRequestQueue: the first download creates the queue and later
        // downloads reuse it.
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }


    /**
     * Queues a download of url into fileFolder under filename; isRange and isDeleteOld are passed
     * unchanged to NoHttp's createDownloadRequest, and downloadListener receives the events for
     * this download tagged with what. The request object is returned so the caller keeps a handle
     * on the queued download.
     */
    public static DownloadRequest downloadFile(int what, String url,
                                               String fileFolder, String filename, boolean isRange,
                                               boolean isDeleteOld,
                                               DownloadListener downloadListener) {
        DownloadQueue downloadQueue = getDownloadQueue();
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
        downloadQueue.add(what, downloadRequest, downloadListener);
        return downloadRequest;
    }

    /**
     * Reads the PartnerInfo JSON cached in SPUtils and parses it with a new Gson each call.
     * Returns null when nothing is stored, because the default is the empty string, so callers
     * must check for null. Malformed JSON is not caught here and surfaces as Gson's parse
     * exception.
     */
    public static PartnerInfo getPartnerInfo(){
        String partner_info =  SPUtils.getString("PartnerInfo","");
        PartnerInfo partnerInfo = null;
        if(!TextUtils.isEmpty(partner_info)){
            partnerInfo  = new Gson().fromJson(partner_info,PartnerInfo.class);
        }
        return partnerInfo;
    }


    /**
     * Maps an added-service code to its Chinese display label. The match is exact and
     * case-sensitive, so "Cod" yields its label while "cod" or any unknown code falls through
     * every case and returns the empty string. A null argument throws NullPointerException,
     * because a switch on a String calls hashCode on it.
     */
    public static String getAdditionServiceName(String add_s){
        // Starts empty so that an unmatched code returns "" rather than null.
        String serviceName = "";
        switch (add_s){
            case "Delivery":
                serviceName = "送货上门";
                break;
            case "Pickup":
                serviceName = "上门取货";
                break;
            case "Insured":
                serviceName = "保价";
                break;
            case "Cod":
                serviceName = "代收货款";
                break;
            case "Receipt":
                serviceName = "回单";
                break;
            case "Handling":
                serviceName = "装卸货";
                break;
        }
        return  serviceName;
    }



    /**
     * 获取 token 根据交流得到token
     * @param what
     * @param s_user_name
     * @param s_user_pasw
     * @param onResponseCallBack
     */
    public static void requestGetToken(int what, String s_user_name, String s_user_pasw, OnResponseCallBack onResponseCallBack) {
        // Sends no Bearer header, because this call is how a token is obtained; it authenticates
        // with the raw credentials instead.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_GET_TOKEN;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        //转为byte数组，然后通过base64编码方式转化为string
        String credentials = new String( Base64.encode( (s_user_name + ":" + s_user_pasw).getBytes(), Base64.NO_WRAP ));
        // The credentials were Base64-encoded with NO_WRAP because the default flags append a line
        // break, which would break the header value. Example: user "a" and password "b" give
        // "a:b", bytes 61 3A 62, encoded as "YTpi", so the header becomes "Basic YTpi". getBytes()
        // uses the platform default charset.
        request.addHeader("Authorization", "Basic " + credentials);
        // Only queues the request; the token comes back later in the callback, and this class
        // never writes access_token itself, so saving it for the other methods is up to the
        // caller.
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 获取 token 根据交流得到token
     * @param what
     * @param s_user_name
     * @param s_user_pasw
     * @param onResponseCallBack
     */
    public static void requestGetTokens(int what, String s_user_name, String s_user_pasw, OnResponseCallBack onResponseCallBack) {
        // Serves the same purpose as requestGetToken but posts to PATH_GET_TOKENS and sends no
        // Authorization header; the credentials travel in the body instead.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_GET_TOKENS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        JsonObject jsonObject = new JsonObject();
        // addProperty escapes quotes and backslashes when the object is serialized, so a password
        // containing " still yields valid JSON; a null argument is written as a JSON null.
        jsonObject.addProperty("username",s_user_name);
        jsonObject.addProperty("password",s_user_pasw);
        // Example body for user "a" and password "b": {"username":"a","password":"b"}, sent with a
        // JSON content type.
        request.setDefineRequestBodyForJson(jsonObject.toString());
        requestQueue.add(what, request, onResponseCallBack);
    }








    /**
     * 获取Partner 分销商信息 通过token
     * @param what
     * @param onResponseCallBack
     */
    public static void requestPartnerInfo(int what, OnResponseCallBack onResponseCallBack) {
        // Fetches the partner profile for whoever the stored token belongs to; the method takes no
        // id.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_INFO;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // Read with an empty default, so before any token is saved the header is "Bearer " with
        // nothing after it. Every later method repeats this read, so each call picks up whatever
        // token is stored at that moment.
        String token =  SPUtils.getString("access_token","");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 分销商版本更新信息
     * @param what
     * @param os_version 系统版本
     * @param model   型号
     * @param device_id id
     * @param onResponseCallBack
     */
    public static void requestGetUpgradeInfo(int what, String os_version, String model, String device_id, OnResponseCallBack onResponseCallBack) {
        // This is a GET, so the values added below travel as query parameters; os_type is fixed to
        // Android, and the rest comes from the caller.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_GET_UPGRADE_INFO;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token =  SPUtils.getString("access_token","");
        request.addHeader("Authorization", "Bearer " + token);
        request.add("os_type","Android");
        request.add("os_version", os_version);
        request.add("model", model);
        request.add("device_id", device_id);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 更新终端信息
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerUpdateDevice(int what, String json, OnResponseCallBack onResponseCallBack) {
        // The json string is sent unchanged as the body with a JSON content type; this method
        // neither builds nor checks it, so its shape is set by the caller.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_UPDATEDEVICE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token =  SPUtils.getString("access_token","");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 根据筛选得到司机列表
     * @param what
     * @param onResponseCallBack
     */
    public static void requestPartnerDrivers(int what, boolean link, int index, int size, OnResponseCallBack onResponseCallBack) {
        // If no PartnerInfo is stored, nothing is queued and onResponseCallBack is never called
        // for this what, so a caller waiting on that response gets none. Otherwise link, index and
        // size go out as query parameters.
        RequestQueue requestQueue = getRequestQueue();
        //仅在已保存分销商信息时请求
        String partner_info = SPUtils.getString("PartnerInfo","");
        PartnerInfo partnerInfo = null;
        if(!TextUtils.isEmpty(partner_info)){
            partnerInfo  = new Gson().fromJson(partner_info,PartnerInfo.class);
            String url = RequestPath.PATH_PARTNER_DRIVERS;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
            String token =  SPUtils.getString("access_token","");
            request.addHeader("Authorization", "Bearer " + token);
            request.add("link",link);
            request.add("index",index);
            request.add("size",size);
            requestQueue.add(what, request, onResponseCallBack);
        }

    }
    /**
     * 分销商关联司机
     * @param what
     * @param driver_id
     * @param onResponseCallBack
     */
    public static void requestPartnerDriversAffiliate(int what,  long driver_id, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // The driver id becomes the last path segment, so driver 42 posts to
        // PATH_PARTNER_DRIVERS_AFFILIATE + "/42"; the POST carries no body.
        String url = RequestPath.PATH_PARTNER_DRIVERS_AFFILIATE + "/" + driver_id;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token =  SPUtils.getString("access_token","");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }
    /**
     * 分销商取消关联司机
     * @param what
     * @param driver_id
     * @param onResponseCallBack
     */
    public static void requestPartnerDriversSeparate(int what,  long driver_id, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Same shape as requestPartnerDriversAffiliate; only the path constant differs, so driver
        // 42 posts to PATH_PARTNER_DRIVERS_SEPARATE + "/42".
        String url = RequestPath.PATH_PARTNER_DRIVERS_SEPARATE + "/" + driver_id;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token =  SPUtils.getString("access_token","");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }


    /**
     * 根据 手机号码 姓名 ID 得到Vip
     *
     * @param what
     * @param phone
     * @param onResponseCallBack
     */
    public static void requestPartnerVips(int what, long user_id, String user_name, String  phone, int index, int size, OnResponseCallBack onResponseCallBack) {
        // Sends only the filters the caller actually supplied, followed by the paging values.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_VIPS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);

        // Each filter is optional: user_id is sent only when positive, and user_name and phone
        // only when non-empty, since TextUtils.isEmpty also treats null as empty. With user_id 0,
        // user_name null and phone "138", the query carries only the phone filter plus index and
        // size.
        if(user_id>0){
            request.add("user_id", user_id);
        }
        if(!TextUtils.isEmpty(user_name)){
            request.add("user_name", user_name);
        }
        if(!TextUtils.isEmpty(phone)){
            request.add("Phone", phone);
        }
        request.add("index",index);
        request.add("size",size);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 得到所属组织列表
     *
     * @param what
     * @param onResponseCallBack
     */
    public static void requestPartnerOrganizations(int what,  int index, int size, OnResponseCallBack onResponseCallBack) {
        // No filters besides index and size; the token header is the only other input.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_ORGANIZATIONS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);

        request.add("index",index);
        request.add("size",size);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 创建网点订单
     *
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerCreateOfficeOrder(int what, String json, OnResponseCallBack onResponseCallBack) {
        // The order JSON is passed through unchanged as the POST body; this class does not
        // validate it.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDER_CREATE_OFFICE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 创建包裹订单
     *
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerCreatePackageOrder(int what, String json, OnResponseCallBack onResponseCallBack) {
        // Same pattern as requestPartnerCreateOfficeOrder, posting the caller's JSON to
        // PATH_ORDER_CREATE_PACKAGE.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDER_CREATE_PACKAGE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }


    /**
     * 订单估价
     *
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderEstimate(int what, String json, OnResponseCallBack onResponseCallBack) {
        // Posts the caller's order JSON to PATH_ORDER_ESTIMATE; the result comes back only through
        // the callback.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDER_ESTIMATE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }



    /**
     * 取消订单
     *
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderCancle(int what, String order_no, String json, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // order_no becomes the last path segment, so order "A1" posts to PATH_ORDER_CANCEL +
        // "/A1", and the json argument is sent as the body.
        String url = RequestPath.PATH_ORDER_CANCEL + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }


    /**
     * 订单列表
     *
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerOrders(int what, JsonObject json, int index, int size, OnResponseCallBack onResponseCallBack) {
        // Copies each recognized filter key from json into a query parameter of a fixed type; keys
        // not checked below are ignored, and paging is always added at the end.
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDERS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // A null json means no filters at all: only index and size are sent.
        if(json !=null){
            if(json.has("status")){
                // A key present with a JSON null value passes has(), but the getter then throws,
                // so an unused filter must be left out of the object rather than set to null.
                request.add("status", json.get("status").getAsString());
            }
            if(json.has("order_no")){
                request.add("order_no", json.get("order_no").getAsString());
            }
            if(json.has("package_no")){
                request.add("package_no", json.get("package_no").getAsString());
            }
            if(json.has("office_id")){
                // Ids are read with getAsLong or getAsInt, so a number stored as a JSON string
                // such as "12" is still parsed, while a non-numeric value throws
                // NumberFormatException.
                request.add("office_id", json.get("office_id").getAsLong());
            }
            if(json.has("province_id")){
                request.add("province_id", json.get("province_id").getAsInt());
            }
            if(json.has("city_id")){
                request.add("city_id", json.get("city_id").getAsInt());
            }
            if(json.has("county_id")){
                request.add("county_id", json.get("county_id").getAsInt());
            }
            if(json.has("phone")){
                request.add("phone", json.get("phone").getAsString());
            }
            if(json.has("to_office_id")){
                request.add("to_office_id", json.get("to_office_id").getAsLong());
            }
            if(json.has("to_province_id")){
                request.add("to_province_id", json.get("to_province_id").getAsInt());
            }
            if(json.has("to_city_id")){
                request.add("to_city_id", json.get("to_city_id").getAsInt());
            }
            if(json.has("to_county_id")){
                request.add("to_county_id", json.get("to_county_id").getAsInt());
            }
            if(json.has("to_phone")){
                request.add("to_phone", json.get("to_phone").getAsString());
            }
            if(json.has("taked")){
                // For booleans, getAsBoolean on a string value returns true only for "true" in any
                // case, so a value like "yes" becomes false instead of failing. Example:
                // {"taked":true,"office_id":12} yields taked=true and office_id=12 before index
                // and size.
                request.add("taked", json.get("taked").getAsBoolean());
            }
            if(json.has("only_packageable")){
                request.add("only_packageable", json.get("only_packageable").getAsBoolean());
            }
            if(json.has("only_arrived")){
                request.add("only_arrived", json.get("only_arrived").getAsBoolean());
            }
            if(json.has("only_general_order")){
                request.add("only_general_order", json.get("only_general_order").getAsBoolean());
            }
            if(json.has("only_package_order")){
                request.add("only_package_order", json.get("only_package_order").getAsBoolean());
            }
            if(json.has("owner")){
                request.add("owner", json.get("owner").getAsString());
            }
        }

        // Paging is added after the filters whether or not json was given.
        request.add("index",index);
        request.add("size",size);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 订单详情
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderDetail(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Uses the same base path as the order list, with order_no as an extra path segment, so
        // detail and list share PATH_ORDERS.
        String url = RequestPath.PATH_ORDERS + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 订单取送货司机
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderDriver(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // GET with order_no as the last path segment of PATH_ORDER_DRIVER; the response arrives in
        // the callback.
        String url = RequestPath.PATH_ORDER_DRIVER + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }




    /**
     * 受理订单
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerReceivedOrder(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // A POST with no body: the order number in the path is the only input besides the token.
        String url = RequestPath.PATH_ORDER_TAKE + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }
    /**
     * 拒绝订单
     * @param what
     * @param order_no
     * @param json 拒绝原因 {"remark":...}，没有原因时为 null
     * @param onResponseCallBack
     */
    public static void requestPartnerRefuseOrder(int what, String order_no, String json, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDER_REJECT + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // With a null json no body is set and the POST goes out empty; any non-null string, even
        // "", is sent as the JSON body.
        if (json != null) {
            request.setDefineRequestBodyForJson(json);
        }
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 完成取货
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerPickupOrder(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_ORDER_PICKUP + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // Declares a JSON content type although no body is attached; the order number in the path
        // is the only input.
        request.addHeader("Content-Type", "application/json");
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 修改订单重量
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerChangeWeightOrder(int what, String order_no, String jsonObject, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // order_no selects the order in the path, and the caller's jsonObject string is sent
        // unchanged as the body.
        String urldata = RequestPath.PATH_ORDER_CHANGE_WEIGHT + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(urldata, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(jsonObject);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 标记订单已打单
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerPrintOrder(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Same body-less POST with a JSON content type as requestPartnerPickupOrder; only the path
        // constant differs.
        String url = RequestPath.PATH_ORDER_PRINT + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.addHeader("Content-Type", "application/json");
        requestQueue.add(what, request, onResponseCallBack);
    }


    /**
     * 开始配送
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerStartOrder(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Same body-less POST as requestPartnerPickupOrder, against PATH_ORDER_START.
        String url = RequestPath.PATH_ORDER_START + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.addHeader("Content-Type", "application/json");
        requestQueue.add(what, request, onResponseCallBack);
    }



    /**
     * 确认到达
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderArrive(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Same body-less POST as requestPartnerPickupOrder, against PATH_ORDER_ARRIVE.
        String url = RequestPath.PATH_ORDER_ARRIVE + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.addHeader("Content-Type", "application/json");
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 获取订单路由
     * @param what
     * @param order_no
     * @param onResponseCallBack
     */
    public static void requestPartnerOrderRoutes(int what, String order_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // GET with order_no as the last path segment of PATH_ORDER_ROUTES.
        String url = RequestPath.PATH_ORDER_ROUTES + "/" + order_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 按ID得到Office详细信息
     * @param what
     * @param office_id
     * @param onResponseCallBack
     */
    public static void requestPartnerOffice(int what, long office_id, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // The office id is appended to the same path that requestPartnerOffices queries, so id 7
        // requests PATH_PARTNER_OFFICES + "/7".
        String url = RequestPath.PATH_PARTNER_OFFICES + "/" + office_id;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 根据省市得到 Office列表，county_id 不参与筛选
     * @param what
     * @param province_id
     * @param city_id
     * @param county_id
     * @param onResponseCallBack
     */
    public static void requestPartnerOffices(int what, long province_id, long city_id, long county_id, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PARTNER_OFFICES;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // Both ids are always sent, even when 0, so a call cannot leave out the province or city
        // parameter.
        request.add("province_id", province_id);
        request.add("city_id", city_id);

        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 包裹列表
     * @param what
     * @param index
     * @param size
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerPackages(int what, int index, int size, JsonObject json, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PACKAGES;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // Optional filters are copied with the same has-then-typed-getter rules as
        // requestPartnerOrders, so the same null and type cases apply.
        if(json !=null){
            if(json.has("status")){
                request.add("status", json.get("status").getAsString());
            }
            if(json.has("package_no")){
                request.add("package_no", json.get("package_no").getAsString());
            }
            if(json.has("name")){
                request.add("name", json.get("name").getAsString());
            }
            if(json.has("to_office_id")){
                request.add("to_office_id", json.get("to_office_id").getAsLong());
            }
            if(json.has("exclude_ordered")){
                request.add("exclude_ordered", json.get("exclude_ordered").getAsBoolean());
            }
        }
        // Paging values are always appended, whether or not json was null.
        request.add("index", index);
        request.add("size", size);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 包裹详情
     * @param what
     * @param package_no
     * @param onResponseCallBack
     */
    public static void requestPartnerPackage(int what, String package_no, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // GET on PATH_PACKAGES with package_no as an extra path segment, the same base the list
        // call uses.
        String url = RequestPath.PATH_PACKAGES + "/" + package_no;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }
    /**
     * 包裹目的地列表
     * @param what
     * @param exclude
     * @param onResponseCallBack
     */
    public static void requestPartnerPackagesDestinations(int what, boolean exclude, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PACKAGES_DESTINATIONS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // exclude is always sent, as true or false, under the exclude_ordered key that the package
        // list filter also uses.
        request.add("exclude_ordered", exclude);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 支付渠道
     * @param what
     * @param onResponseCallBack
     */
    public static void requestPartnerPaymentsChannels(int what, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        String url = RequestPath.PATH_PAYMENTS_CHANNELS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        // order_type is fixed to Order, so every call sends the same order type and the caller
        // cannot change it.
        request.add("order_type", "Order");
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 创建支付订单
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerPaymentsCreate(int what, String json, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Posts the caller's JSON unchanged to PATH_PAYMENTS_CREATE; the payment details come back
        // only in the callback.
        String url = RequestPath.PATH_PAYMENTS_CREATE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }
    /**
     * 获取支付二维码
     * @param what
     * @param json
     * @param onResponseCallBack
     */
    public static void requestPartnerPaymentsQRCode(int what, String json, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Same body-passing POST pattern as requestPartnerPaymentsCreate, against
        // PATH_PAYMENTS_QRCODE.
        String url = RequestPath.PATH_PAYMENTS_QRCODE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, onResponseCallBack);
    }



    /**
     * 当前钱包
     * @param what
     * @param onResponseCallBack
     */
    public static void requestPartnerWalletsCurrentWallet(int what, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // GET with no parameters; the token header alone decides which wallet is asked for.
        String url = RequestPath.PATH_PARTNER_WALLETS_CURRENTWALLET;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 钱包明细
     * @param what
     * @param index
     * @param size
     * @param onResponseCallBack
     */
    public static void requestPartnerWalletsDetails(int what, int index, int size, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // Like the other list calls, sends index and size as query parameters with no other
        // filters.
        String url = RequestPath.PATH_PARTNER_WALLETS_DETAILS;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.add("index",index);
        request.add("size",size);
        requestQueue.add(what, request, onResponseCallBack);
    }

    /**
     * 提交反馈
     * @param what
     * @param jsson
     * @param onResponseCallBack
     */
    public static void requestPartnerFeedbacksCreate(int what, String jsson, OnResponseCallBack onResponseCallBack) {
        RequestQueue requestQueue = getRequestQueue();
        // The jsson string is sent unchanged as the JSON body, the same as in the other create
        // calls.
        String url = RequestPath.PATH_PARTNER_FEEDBACKS_CREATE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String token = SPUtils.getString("access_token", "");
        request.addHeader("Authorization", "Bearer " + token);
        request.setDefineRequestBodyForJson(jsson);
        requestQueue.add(what, request, onResponseCallBack);
    }



}
