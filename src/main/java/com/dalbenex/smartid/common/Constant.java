/*
 * Holds app-wide settings as static fields: the server base address, database and preference key
 * names, version and device details, storage path fragments and a long list of request addresses.
 * Most request addresses are built once, at class initialization, by appending a path to URL_HOST,
 * so they all follow whichever host was in effect when the class first loaded. A smaller group of
 * banner, logging and temporary addresses is written out in full and ignores URL_HOST. Nothing is
 * computed per call; callers only read the fields.
 */
package com.dalbenex.smartid.common;

/**
 * Has only static members and no instance state; the fields are grouped by purpose under banner
 * comments.
 */
public class Constant {
	/**
	 * Reads the JVM system property smartid.url_host and falls back to the built-in address when
	 * it is absent. The field is not final, but assigning it later changes nothing else here,
	 * because every URL_HOST-based constant below copies its value during class initialization.
	 * The property therefore has to be set before anything first touches this class.
	 */
	public static String URL_HOST = System.getProperty("smartid.url_host", "https://service.smartid.example/v1");
    /**
     * This is a compile-time constant, so javac inlines false into any code that reads it and can
     * drop branches guarded by it. Changing it therefore requires recompiling those callers, not
     * just this class.
     */
    public static final boolean DEBUG = false;

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "specalert.db";
    /**
     * These preference key names are only strings here, so two readers see the same stored value
     * only if both use these same fields.
     */
    public static final String RECENT_SEARCH_PREF = "searchRecent";
    public static final String SEARCH_SOURCE_PREF = "searchSourceUrl";
    public static final String SEARCH_PREF = "searchText";

    /**
     * This literal is inlined into callers at compile time like DEBUG, and is not read from the
     * installed package.
     */
    public static final String APP_VERSION = "6.1.3";
    /**
     * Unlike the literals, these three values come from android.os.Build when the class loads on
     * the device. They are not compile-time constants, so callers see the running device's model,
     * release string and SDK level.
     */
    public static final String DEVICE_NAME = android.os.Build.MODEL; // 제품명
    public static final String OS_NAME = "android";
    public static final String OS_VERSION = android.os.Build.VERSION.RELEASE;// 버전명
    public static final int OS_SDK_VERSION = android.os.Build.VERSION.SDK_INT;// SDK
                                                                              // Level
    // barcode start
    public static final int BARCODE_SCANNER_REQUEST = 1;
    // barcode end

    public static final String HTTP_OK_CODE = "200";

    /**
     * Both fragments start and end with a slash so they can sit between a base directory and a
     * file name without extra separators, as in base + "/.dalbenex/" + name. The leading dot marks
     * the folder as hidden on Unix-like file systems.
     */
    public static final String DOWN_LOAD_PATH = "/.dalbenex/";
    public static final String DOWN_LOAD_PATH_IMAGE = "/.image/";

    /************************************************************************************
     * HTTP SVC START.............
     ************************************************************************************
     */

    public static final String URL_GET_TOP_RANK = URL_HOST + "/rs/ar/get_top_rank.s";

    /**
     * The flag is kept as the text "N" rather than a boolean, so callers compare strings; as a
     * static final literal it is also inlined.
     */
    public static final String TEST_YN = "N";

    public static final String URL_GET_INIT = URL_HOST + "/check-info";
    public static final String URL_GET_SCHOOL_LIST = URL_HOST + "/schools";
    /**
     * The {type} segment is kept literally in the string. Nothing here substitutes it, so the
     * braces remain in the address unless the code that uses it replaces them.
     */
    public static final String URL_GET_MAJOR_FIELD = URL_HOST + "/majors/{type}/fields";
    public static final String URL_POST_EMAIL_AVAILABLE = URL_HOST + "/users/is-available-email";
    public static final String URL_POST_LOGIN = URL_HOST + "/users/login";
    public static final String URL_POST_FIND_PASSWORD = URL_HOST + "/users/find-password";
    public static final String URL_GET_DUTIES = URL_HOST + "/duties";
    public static final String URL_POST_SENDAUTHCODE = URL_HOST + "/users/send-auth-number-email";
    public static final String URL_POST_CODECHECK = URL_HOST + "/users/authorize-email";
    public static final String URL_POST_JOIN = URL_HOST + "/users";
    public static final String URL_GET_MENU = URL_HOST + "/menus";
    public static final String URL_GET_POPUP = URL_HOST + "/ads/popup";
    public static final String URL_GET_BACK = URL_HOST + "/ads/back";
    public static final String URL_GET_SPECLIST_TOPBANNER = URL_HOST + "/ads/slide";
    public static final String URL_GET_SPECLIST_RECOMMEND = URL_HOST + "/posts/recommendation";
    public static final String URL_GET_SPECLIST_NEW = URL_HOST + "/posts/new-release";
    public static final String URL_GET_SPECLIST_SPECIAL = URL_HOST + "/posts/special";
    public static final String URL_GET_SPECLIST_BEST = URL_HOST + "/posts/best";
    public static final String URL_GET_SPECLIST_EVENT = URL_HOST + "/posts/latest-event";
    public static final String URL_GET_SPECLIST_NEAREST = URL_HOST + "/posts/nearest-end-date";
    public static final String URL_GET_SPECLIST_WEEKLY = URL_HOST + "/posts/weekly";
    public static final String URL_GET_SUBJECT = URL_HOST + "/subjects";
    public static final String URL_GET_RECENT = URL_HOST + "/posts/recent";
    public static final String URL_GET_NOW = URL_HOST + "/posts";
    public static final String URL_GET_COUPON = URL_HOST + "/posts/coupon";
    public static final String URL_GET_KEYWORD = URL_HOST + "/keywords";
    public static final String URL_GET_CATEGORY = URL_HOST + "/categories";
    public static final String URL_GET_NOTIFICATION = URL_HOST + "/messages";
    public static final String URL_POST_LOGOUT = URL_HOST + "/users/logout";
    public static final String URL_GET_BOOSTER = URL_HOST + "/ads/boosters";

    /**
     * The older .s endpoints below share the same URL_HOST prefix as the paths above, so the
     * system property redirects both groups together.
     */
    public static final String URL_GET_SPEC_LINK_CLICK = URL_HOST + "/rs/spec/linkClicked.s";
    public static final String URL_GET_SCHOOL_INFO = URL_HOST + "/rs/school_info.s";
    public static final String URL_GET_REGIST = URL_HOST + "/rs/student_register.s";
    public static final String URL_GET_MODIFY_USER_INFO = URL_HOST + "/rs/student_modify.s";
    public static final String URL_GET_DELETE_ID_CARD = URL_HOST + "/rs/student_delete.s";
    public static final String URL_GET_PASSWORD_VALID = URL_HOST + "/rs/pwupdate_valid.s";
    public static final String URL_GET_PASSWORD_CHANGE = URL_HOST + "/rs/pwupdate_update.s";
    public static final String URL_GET_MYBARCODE = URL_HOST + "/rs/bcode_info.s";
    public static final String URL_GET_SPEC = URL_HOST + "/rs/spec/list.s";
    public static final String URL_GET_SPEC_AD = URL_HOST + "/rs/ad_list.s";
    public static final String URL_GET_SPECSEARCH = URL_HOST + "/rs/spec/search.s"; // 스펙
                                                                                    // 검색

    public static final String URL_GET_SPEC_DETAIL = URL_HOST + "/rs/spec/detail.s";
    public static final String URL_GET_MY_SPEC = URL_HOST + "/rs/myspec/list.s";
    public static final String URL_GET_MY_SPEC_ADD = URL_HOST + "/rs/myspec/add.s";
    /**
     * This resolves to the very same address as URL_GET_MY_SPEC_ADD, so both names reach one
     * endpoint.
     */
    public static final String URL_GET_SPEC_DOWN = URL_HOST + "/rs/myspec/add.s";
    public static final String URL_GET_SPEC_DELETE = URL_HOST + "/rs/myspec/delete.s";
    public static final String URL_GET_COUPON_DETAIL = URL_HOST + "/rs/coupon/detail_view.s";
    /**
     * The value is split over two lines but is still one concatenation, evaluated at class
     * initialization like the rest.
     */
    public static final String URL_GET_COUPON_DETAIL_BUSINESS = URL_HOST
            + "/rs/coupon/business_info.s";
    public static final String URL_GET_COUPON_DETAIL_NOTICE = URL_HOST + "/rs/coupon/warning.s";
    public static final String URL_GET_COUPON_DOWN = URL_HOST + "/rs/couponsafe/download.s";
    public static final String URL_GET_MY_COUPON = URL_HOST + "/rs/coupon/my_list.s";
    public static final String URL_GET_MY_COUPON_DEL = URL_HOST + "/rs/couponsafe/my_coupon_delete.s";
    public static final String URL_GET_MY_COUPON_USE = URL_HOST + "/rs/coupon/my_coupon_use.s";
    public static final String URL_GET_GROUP = URL_HOST + "/rs/gp/gp_list.s";
    public static final String URL_GET_GROUP_CREATE = URL_HOST + "/rs/gp/save_gp.s";
    public static final String URL_GET_GROUP_DETAIL_LIST = URL_HOST + "/rs/gp/board_list.s";
    public static final String URL_GET_GROUP_JOIN_APPLY = URL_HOST + "/rs/gp/join_drop_member.s";
    public static final String URL_GET_GROUP_MEMBER_LIST = URL_HOST + "/rs/gp/member_list.s";
    public static final String URL_GET_GROUP_MEMBER_STATUS_UPDATE = URL_HOST + "/rs/gp/update_member_status.s";
    public static final String URL_GET_GROUP_BOARD_WRITE = URL_HOST + "/rs/gp/save_board.s";
    public static final String URL_GET_GROUP_BOARD_LIKE = URL_HOST + "/rs/gp/board_favorite.s";
    public static final String URL_GET_GROUP_BOARD_REPLY_WRITE = URL_HOST + "/rs/gp/save_reply.s";
    public static final String URL_GET_GROUP_DETAIL_PHOTO_LIST = URL_HOST + "/rs/gp/board_image_list.s";
    public static final String URL_GET_GROUP_BOARD_REPLY_LIST = URL_HOST + "/rs/gp/reply_list.s";
    public static final String URL_GET_GROUP_BOARD_DETAIL = URL_HOST + "/rs/gp/board_detail.s";
    public static final String URL_GET_GROUP_DELETE = URL_HOST + "/rs/gp/delete_gp.s";
    public static final String URL_GET_GROUP_BOARD_REPLY_DELETE = URL_HOST + "/rs/gp/delete_reply.s";
    public static final String URL_GET_GROUP_BOARD_DELETE = URL_HOST + "/rs/gp/delete_board.s";

    public static final String URL_GET_USER_PROFILE_IMAGE = URL_HOST + "/rs/gp/update_profile_image.s";
    public static final String URL_GET_USER_POPUP_AD = URL_HOST + "/rs/popup_list.s";

    public static final String URL_GET_TARGET_LOCATION = URL_HOST + "/rs/ar/get_target_location.s";

    public static final String URL_GET_SPEC_CATELIST = URL_HOST + "/rs/spec/cate_list.s";

    /************************************************************************************
     * HTTP SVC END.............
     ************************************************************************************
     */

    /************************************************************************************
     * External HTTP SVC START.......
     ************************************************************************************
     */
    // spec_list
    public static final String URL_GET_SPEC_BANNER = "http://app.smartid.example/ads/banners";
    /**
     * These absolute http addresses, like the banner one above, are not built from URL_HOST, so
     * setting smartid.url_host does not move them. They are compile-time constants and get inlined
     * into callers.
     */
    public static final String URL_GET_SPEC_POPUP = "http://app.smartid.example/ads/popups";

    // connect
    public static final String URL_GET_CONNECT = "http://app.smartid.example/logs/connects/create";
    /**
     * There is one logging address per app menu, all sharing the same prefix and differing only in
     * the menu segment. Like the group above, they stay fixed regardless of URL_HOST.
     */
    public static final String URL_GET_CONNECT_SPEC = "http://app.smartid.example/logs/menus/spec/connects/create";
    public static final String URL_GET_CONNECT_GROUP = "http://app.smartid.example/logs/menus/group/connects/create";
    public static final String URL_GET_CONNECT_SHOP = "http://app.smartid.example/logs/menus/shop/connects/create";
    public static final String URL_GET_CONNECT_INFO = "http://app.smartid.example/logs/menus/info/connects/create";
    public static final String URL_GET_CONNECT_COUPON = "http://app.smartid.example/logs/menus/coupon/connects/create";
    public static final String URL_GET_CONNECT_BARCODE = "http://app.smartid.example/logs/menus/barcode/connects/create";

    // temp
    public static final String URL_GET_AR_PRODUCT_SMS_TEMP = "http://temp-host.example/ar_user.php";
    /**
     * Like the entry above, this is a fixed absolute address on a separate host, independent of
     * URL_HOST and of the system property.
     */
    public static final String URL_GET_AR_USER_APPLY_TEMP = "http://temp-host.example/ar_user_apply.php";

    /************************************************************************************
     * External HTTP SVC END.........
     ************************************************************************************
     */
}
