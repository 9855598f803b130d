/*
 * Central constants: endpoint and image URLs built from one host, app identifiers, API method
 * names, SharedPreferences keys, resource and menu type codes, paging sizes and display strings.
 * Per their comments, the non-final statics (POLICEURL, IMAGEMSGURL, SECCODE, WECHAT_ID, CITY) are
 * filled at run time from the home response. Until then they stay null, or the default image
 * prefix for IMAGEMSGURL.
 */
package com.dravevel.android.quanyu.common;

/**
 * 常量：接口地址、类型码和SP的key
 */
public class Constant {

    /** 服务器地址，端口取系统属性quanyu.port */
    private static final String HOST = "http://127.0.0.1:" + System.getProperty("quanyu.port", "8090");

    // 接口地址
    public static final String ROOTURL = HOST + "/api";
    /** 报警接口，由首页接口下发，"#"时不显示报警入口 */
    public static String POLICEURL;
    public static final String IMAGEROOTURL = HOST + "/img/";
    /** 图片地址前缀，首页接口下发后替换 */
    public static String IMAGEMSGURL = HOST + "/img/";
    public static final String IMAGEORDERURL = HOST + "/img/";

    // 公共参数
    public static final String APPID = "quanyu";
    public static final String APPKEY = "quanyu_key";
    public static final String APPIDUPDATA = "quanyu";
    public static final String SHOPID = "1";
    // 首页接口下发
    public static String SECCODE;
    public static String WECHAT_ID;
    public static String CITY;

    // 接口method
    public static final String RESOURCELIST = "ResourceList";
    public static final String RESOURCEDETAIL = "ResourceDetail";
    public static final String SCENERYLIST = "SceneryList";

    // 微信登录
    public static final String WECHAT_APPID = "wxquanyu00000000";
    public static final String WECHAT_SECRET = "quanyusecret";
    public static final String WECHAT_CODE_URL = HOST + "/wechat/sns/oauth2/access_token";
    public static final String WECHAT_INFO_URL = HOST + "/wechat/sns/userinfo";

    // SP的key
    public static final String WECHAT_OPENID = "wechat_openid";
    public static final String WECHAT_USERINFO = "wechat_userinfo";
    public static final String WECHAT_HEADIMGURL = "wechat_headimgurl";
    public static final String WECHAT_ACCESS_TOKEN = "wechat_access_token";

    // 资源类型
    public static final String SCENERY = "scenery";
    public static final String HOTEL = "hotel";
    public static final String DINING = "dining";
    public static final String SHOPPING = "shopping";
    public static final String RECREATION = "recreation";
    public static final String RURALTOURISM = "rural";
    public static final String GOODS = "goods";
    public static final String VIDEO = "video";

    // 首页菜单
    public static final String MainTicket = "ticket";
    /**
     * The hotel and food menu keys reuse the resource type strings, so one string matches both.
     */
    public static final String MainHotel = HOTEL;
    public static final String MainFood = DINING;
    public static final String MainGongLue = "gonglue";
    public static final String MainSpecial = "special";

    /** 预订类型，与日历的TICKET/HOTEL一致 */
    public static final int ChargeTicket = 0;
    public static final int ChargeHotel = 1;

    // 分页
    public static final int pageSize = 10;
    /**
     * The string form of pageSize for request parameters; change both together.
     */
    public static final String ROWS = "10";
    public static final int CommentSize = 10;
    /** 推荐位最多几条 */
    public static final int ReCommontSize = 3;
    public static final int videoSize = 10;
    /** 地图点位最小间距(dp) */
    public static final int SearchSize = 30;

    public static final String MONEY = "¥";
    /**
     * Holds HTML font markup, so it needs HTML parsing before display or the tags show as text.
     */
    public static final String STR_NEARBY = "周边<font color='#FF7F00'>推荐</font>";
}
