/*
 * Builds full request URLs for the SDK's server commands. Each Cmd constant carries a path,
 * getHost picks one of five host groups for it, and makeUrl joins the two. Every group has a
 * release host and a test host, and the choice between them follows the debug flag read once when
 * the class loads.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.util.MetaUtils;

public class Router {

    /**
     * Read once during class initialisation, so a later change to the metadata has no effect on
     * the hosts chosen afterwards.
     */
    private static boolean DEBUG_MODE = MetaUtils.isDebugMode();

    private static final String HOST_LOGIN_EA = "https://login-ea.sdk.example/mapi.asmx/";
    private static final String HOST_PASSPORT_EA = "https://passport-ea.sdk.example/mapi.asmx/";

    private static final String HOST_LOGIN_DEBUG = "http://login.test.example:800/mapi.asmx/";
    private static final String HOST_PASSPORT_DEBUG = "http://passport.test.example:800/mapi.asmx/";

    private static final String HOST_APPDATA_EA = "https://appdata-ea.sdk.example/api/";
    private static final String HOST_APPDATA_DEBUG = "http://appdata.test.example:800/api/";
    private static final String HOST_APPPAYCONFIRM_DEBUG = "http://paycheckapi.test.example:800/api/";
    private static final String HOST_APPPAYCONFIRM_EA = "https://paycheck-ea.sdk.example/api/";

    private static final String HOST_ORDER_EA = "https://p-m-ea.sdk.example/payment/";
    private static final String HOST_ORDER_DEBUG = "http://pay.test.example:800/payment/";

    /**
     * Plain concatenation works because each host ends with a slash and no path starts with one.
     * For example, LOGIN in release mode becomes the release login host followed by MUserLogOnV2.
     */
    public static String makeUrl(Cmd cmd) {
        return getHost(cmd) + cmd.getPath();
    }

    //是否为 Debug 模式
    public static boolean isDebugMode() {
        try {
            return DEBUG_MODE;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Commands not listed in any case, such as CONFIG, fall to the default branch and use the
     * passport host. A new Cmd constant therefore goes there unless a case is added for it.
     */
    public static String getHost(Cmd cmd) {
        String host;
        switch (cmd) {
            case MOpenUserLogOn:
            case MRefreshToken:
            case MGJUserBind:
            case MGJUserLogOn:
            case LOGIN:
            case CHECK_BIND:
                host = isDebugMode() ? HOST_LOGIN_DEBUG : HOST_LOGIN_EA;
                break;
            case LOG_START:
            case LOG_LOGIN:
            case LOG_USER_LEVEL:
            case LOG_PAYMENT:
            case AppSdkCodeSet:
                host = isDebugMode() ? HOST_APPDATA_DEBUG : HOST_APPDATA_EA;
                break;
            case HuaWeiOrderConfirm:
            case GoogleOrderConfirm:
            case OneStoreOrderConfirm:
            case AmazonOrderConfirm:
            case GenerateUrl:
            case SubOrderConfirm:
                host = isDebugMode() ? HOST_APPPAYCONFIRM_DEBUG : HOST_APPPAYCONFIRM_EA;
                break;
            case OrderAddUrl:
                host = isDebugMode() ? HOST_ORDER_DEBUG : HOST_ORDER_EA;
                break;
            default:
                host = isDebugMode() ? HOST_PASSPORT_DEBUG : HOST_PASSPORT_EA;
                break;
        }
        return host;
    }

    public enum Cmd {
        LOGIN("MUserLogOnV2"),
        CHECK_BIND("MCheckUserV2"),

        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        LOG_USER_LEVEL("AppLog/AddAppUserLevelLog"),
        LOG_PAYMENT("AppLog/AddAppPayLog"),

        CONFIG("MGetConfigData"),

        //支付订单创建
        MOpenUserLogOn("MOpenUserLogOn"),
        OrderAddUrl("MOrderAdd"),
        GenerateUrl("Catappult/GenerateUrl"),

        //发送sdk版本号
        AppSdkCodeSet("AppLog/AppSdkCodeSet"),

        //国际版本登陆
        MGJUserLogOn("MGJUserLogOn"),

        //国际化支付订单确认
        GoogleOrderConfirm("GooglePlay/PayOrderConfirm"),
        SubOrderConfirm("GooglePlay/SubOrderConfirm"),
        OneStoreOrderConfirm("OneStore/PayOrderConfirm"),
        AmazonOrderConfirm("Amazon/PayOrderConfirm"),
        HuaWeiOrderConfirm("HuaWei/PayOrderConfirm"),

        //绑定已存在的账号 id.
        MGJUserBind("MGJUserBindMuti"),
        MRefreshToken("MRefreshToken");

        /**
         * Relative to the host chosen by getHost. Paths for the api hosts carry a controller
         * segment such as AppLog/ or GooglePlay/, while the mapi.asmx hosts take a bare method
         * name.
         */
        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

}
