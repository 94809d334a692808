/*
 * Builds every server URL the app uses as static string constants, computed once when the class is
 * first initialised. Four host fields come first, then four helpers prefix a path: api adds the
 * interface host and "/kt_server/", pay the same host and "/sd-pay/api/v1/", web the H5 host and
 * share the share host. The constants are grouped by feature, and many are second names for the
 * same string, so a change to a base constant carries to its aliases.
 */
package com.alvalia.kt.ktandroid.api;

import android.text.TextUtils;

import com.alvalia.kt.util.util.PreferenceUtils;

/**
 * 服务器地址与接口路径。
 * <p>
 * The four hosts are read once per process from the preferences that ChangeHostActivity writes
 * ("local_host_mixer", "local_host_data", "local_host_h5", "local_host_h5_share"); that screen
 * restarts the process, so a new setting takes effect on the next start. An unset or empty key falls
 * back to the default host below. Every request path is a full URL (HttpRequester parses getPath()
 * as one): interface host + "/kt_server/" + module/action.
 */
public class ApiPaths {

    /**
     * 默认地址（与 ChangeHostActivity 的 ONLINE 选项一致）
     */
    private static final String DEFAULT_HOST_MIXER = "https://api.apphost.example";
    /**
     * The defaults have no path and no trailing slash: readHost returns them unchanged when the
     * key is unset, and every path appended later starts with a slash or follows one added by api
     * or pay.
     */
    private static final String DEFAULT_HOST_DATA = "https://trace.tracehost.example";
    private static final String DEFAULT_HOST_H5 = "https://web.apphost.example";
    private static final String DEFAULT_HOST_H5_SHARE = "https://share.sharehost.example";

    /**
     * 接口服务器
     */
    public static final String mixerHost = readHost("local_host_mixer", DEFAULT_HOST_MIXER);
    /**
     * 数据上报服务器
     */
    public static final String dataHost = readHost("local_host_data", DEFAULT_HOST_DATA);
    /**
     * H5 页面服务器
     */
    public static final String h5Host = readHost("local_host_h5", DEFAULT_HOST_H5);
    /**
     * H5 分享页服务器
     */
    public static final String h5ShareHost = readHost("local_host_h5_share", DEFAULT_HOST_H5_SHARE);

    private static String readHost(String key, String defaultHost) {
        // A null or empty result falls back to the default below; a stored value of just "/"
        // passes that check and comes out empty once its slash is cut.
        String host = PreferenceUtils.getInstance().getString(key, defaultHost);
        if (TextUtils.isEmpty(host)) {
            return defaultHost;
        }
        // a trailing slash would double the one every path starts with
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Static fields initialise in the order written, so mixerHost is set before any constant below
     * calls api; a constant moved above the host fields would read null and build
     * "null/kt_server/...". The same holds for aliases, which must stay below the field they copy.
     */
    private static String api(String path) {
        return mixerHost + "/kt_server/" + path;
    }

    /**
     * Uses mixerHost like api, so switching the interface server moves the pay paths too; only the
     * prefix differs.
     */
    private static String pay(String path) {
        return mixerHost + "/sd-pay/api/v1/" + path;
    }

    private static String web(String path) {
        return h5Host + path;
    }

    /**
     * Joins with no separator, as web does; links ending in "/" take an id appended after them,
     * e.g. share("/course/") followed by the course id.
     */
    private static String share(String path) {
        return h5ShareHost + path;
    }

    /* ---------------------------------- H5 页面 ---------------------------------- */

    public static final String BASE_URL = h5Host;
    /**
     * This field and the next two, like BASE_URL above, are the bare h5Host with no path.
     */
    public static final String WEB_HOST = h5Host;
    public static final String H5_BASE_URL = h5Host;
    public static final String LOCALHOST = h5Host;

    /**
     * Agreement and service pages live under "/webview/" on the H5 host, while the coupon pages
     * below sit at its root.
     */
    public static final String CUSTOMER_SERVICE_URL = web("/webview/custom_service");
    public static final String USER_AGREEMENT_URL = web("/webview/user_agreement");
    /**
     * The register and service agreement fields hold the same string as USER_AGREEMENT_URL, and
     * the two privacy aliases below hold PRIVACY_POLICY_URL's; each copy is taken at
     * initialisation.
     */
    public static final String XDSZ_REGISTER_AGREEMENT_URL = USER_AGREEMENT_URL;
    public static final String SERVICE_AGREEMENT_URL = USER_AGREEMENT_URL;
    public static final String PRIVACY_POLICY_URL = web("/webview/privacy_policy");
    public static final String PRIVACY_URL = PRIVACY_POLICY_URL;
    public static final String XDSZ_PRIVACY_POLICY_URL = PRIVACY_POLICY_URL;
    public static final String COMMUNITY_AGREEMENT_URL = web("/webview/community_agreement");
    public static final String COMMUNITY_USE_AGREEMENT_URL = COMMUNITY_AGREEMENT_URL;
    /**
     * Three names reach the community agreement page, and two the account merge page below.
     */
    public static final String GROUP_AGREEMENT_URL = COMMUNITY_AGREEMENT_URL;
    public static final String ACCOUNT_MERGE_AGREEMENT_URL = web("/webview/account_merge_agreement");
    public static final String MERGE_AGREEMENT_URL = ACCOUNT_MERGE_AGREEMENT_URL;
    public static final String VIP_AGREEMENT_URL = web("/webview/vip_agreement");
    public static final String LISTEN_VIP_AGREEMENT_URL = web("/webview/listen_vip_agreement");
    public static final String AUTO_RENEW_AGREEMENT_URL = web("/webview/auto_renew_agreement");
    public static final String CMCC_URL = web("/webview/cmcc_agreement");
    public static final String UNICOM_URL = web("/webview/unicom_agreement");
    public static final String TELECOM_URL = web("/webview/telecom_agreement");
    /**
     * COUPON_URL and COUPON_LIST_URL are H5 pages; the coupon interface paths with similar names
     * (COUPON_LIST, COUPON_DETAIL, LESSON_COUPON_LIST) are further down and use the interface
     * host.
     */
    public static final String COUPON_URL = web("/coupon");
    public static final String COUPON_LIST_URL = web("/coupon/list");
    /**
     * A web page on the H5 host; VERIFY_CODE_MSG and VERIFY_VERIFICATION_CODE are the interface
     * paths on the other host.
     */
    public static final String verifyCodeUrl = web("/webview/verify_code");

    /* ---------------------------------- 分享链接（后接 id） ---------------------------------- */

    public static final String SHARE_BASE_URL = share("/lesson/");
    /**
     * This field and the four below hold the same "/lesson/" prefix on the share host as
     * SHARE_BASE_URL, so the links built from any of them differ only by the id appended.
     */
    public static final String shareBaseUrl = SHARE_BASE_URL;
    public static final String LESSON_SHARE_URL = SHARE_BASE_URL;
    public static final String musicShareUrl = SHARE_BASE_URL;
    public static final String GROUP_PURCHASE_SHARE_URL = SHARE_BASE_URL;
    public static final String GROUPPURCHASE_SHARE_DOMAIN = SHARE_BASE_URL;
    /**
     * Ends in "?id=", so the id appended becomes a query value rather than a path segment.
     */
    public static final String shareUrl = share("/share?id=");
    public static final String COURSE_SHARE_URL = share("/course/");
    public static final String ARTICLE_SHARE_URL = share("/ten_book/");
    public static final String AUDIO_BOOK_SHARE_URL = share("/audio_book/");
    public static final String AUDIO_BOOK_GIFT_SHARE_URL = share("/audio_book/gift/");
    public static final String LISTEN_BOOK_SHARE_URL = share("/listen_book/");
    public static final String ATLAS_SHARE_URL = share("/atlas/");
    public static final String CHIP_SHARE_URL = share("/chip/");
    public static final String FEED_SHARE_URL = share("/feed/");
    public static final String COLUMN_SHARE_URL = share("/column/");
    public static final String COMB_PACKAGE_SHARE_URL = share("/comb_package/");
    public static final String EBOOK_SHARE_URL = share("/ebook/");
    /**
     * Same string as EBOOK_SHARE_URL; THOUGHT_SHARE_URL below extends that "/ebook/" prefix with
     * "thought/".
     */
    public static final String EBOOK_SHARE_URL_PREFIX = EBOOK_SHARE_URL;
    public static final String THOUGHT_SHARE_URL = share("/ebook/thought/");
    public static final String BOOK_LIST_SHARE_URL = share("/book_list/");
    public static final String LISTEN_LIST_SHARE_URL = share("/listen_list/");
    public static final String RANK_LIST_SHARE_URL = share("/rank_list/");
    /**
     * This field, WELFARE_SHARE_URL and SHARE_APP_URL end without a slash, unlike the id prefixes
     * above, so anything appended joins their last path segment directly.
     */
    public static final String LIFE_BOOK_SHARE_URL = share("/life_book");
    public static final String MEMBER_PUNCH_SHARE_URL = share("/member_punch/");
    public static final String WELFARE_SHARE_URL = share("/welfare");
    public static final String SHARE_APP_URL = share("/download");

    /* ---------------------------------- 数据上报 ---------------------------------- */

    public static final String TRACE_PAGE = dataHost + "/trace/page";
    /**
     * Both report paths are built on dataHost directly, with no "/kt_server/" prefix, and so move
     * with the data host setting rather than the interface host.
     */
    public static final String ACTIVITY_KEYWORDS_TRACE_PATH = dataHost + "/trace/activity_keywords";

    /* ---------------------------------- 公共 ---------------------------------- */

    public static final String CHECK_VERSION = api("common/examine_version");
    /**
     * With the default hosts this is DEFAULT_HOST_MIXER + "/kt_server/common/start_setting"; every
     * api(...) field follows that pattern with its own module and action.
     */
    public static final String startSettingPath = api("common/start_setting");
    public static final String AD_INFO_PATH = api("common/ad_info");
    public static final String HOME_PRIVACY = api("common/home_privacy");
    public static final String GET_PRIVACY = api("common/privacy");
    public static final String SHARE_DOMAIN = api("common/share_domain");
    public static final String SHARE_COUNTER = api("common/share_counter");
    public static final String SHARE_POINT = api("common/share_point");
    public static final String AUTH_SKIP = api("common/auth_skip");
    public static final String BIND_POPUPS = api("common/bind_popups");
    public static final String UPLOAD_IMG = api("common/upload_img");
    public static final String cosTmpsecret = api("common/cos_tmpsecret");
    public static final String feedback = api("common/feedback");
    /**
     * Sections group by feature rather than strictly by module: this path is under "gdt/" and the
     * next four under "push/", though all sit in the common section.
     */
    public static final String GDT_ACCESS_TOKEN = api("gdt/access_token");
    public static final String registerPath = api("push/register");
    public static final String pushSettingShowStatePath = api("push/setting_show_state");
    public static final String requestPushSettingPath = api("push/setting");
    public static final String settingPushPath = api("push/update_setting");

    /* ---------------------------------- 登录与账号 ---------------------------------- */

    public static final String LOGIN = api("user/login");
    public static final String USER_INFO = api("user/info");
    public static final String WX_LOGIN = api("user/wx_login");
    public static final String SY_LOGIN = api("user/sy_login");
    public static final String LOGIN_BY_AUTH_CODE = api("user/login_by_auth_code");
    public static final String LOGIN_BY_PASSWORD = api("user/login_by_password");
    public static final String LOGIN_IS_BIND_PHONE = api("user/is_bind_phone");
    public static final String SET_PASSWORD = api("user/set_password");
    public static final String SET_RECALL_TIME = api("user/set_recall_time");
    public static final String SEND_SMS = api("user/send_sms");
    public static final String VERIFY_CODE_MSG = api("user/verify_code_msg");
    public static final String VERIFY_VERIFICATION_CODE = api("user/verify_verification_code");
    public static final String LOG_OUT_MSG = api("user/log_out_msg");
    /**
     * Ends in "?captchaToken=", so the token is appended as a query value to form the image URL.
     */
    public static final String CAPTCHA_IMAGE_URL = api("user/captcha_image?captchaToken=");
    public static final String CHECK_USER_PHONE = api("user/check_phone");
    public static final String BIND_PHONE = api("user/bind_phone");
    public static final String BIND_PHONE_NEW_USER = api("user/bind_phone_new_user");
    public static final String BIND_WX_BY_PHONE = api("user/bind_wx_by_phone");
    public static final String COMBINE_WEIXIN = api("user/combine_weixin");
    public static final String MODIFY_MY_INFO = api("user/modify_info");
    public static final String UPLOAD_HEAD_FILE = api("user/upload_head");
    public static final String USER_PEND_POINTS = api("user/pend_points");
    public static final String BLACK_LIST = api("user/black_list");
    public static final String BLACK_USER = api("user/black_user");
    public static final String USER_FOLLOW = api("user/follow");
    public static final String GET_FOLLOW_LIST = api("user/follow_list");
    public static final String GET_FANS_LIST = api("user/fans_list");
    public static final String SEARCH_USER = api("user/search");
    /**
     * Holds the same string as SEARCH_USER, a "user/" path rather than one under "search/".
     */
    public static final String SEARCH_USER_URL = SEARCH_USER;
    public static final String GET_INTEREST_BEGIN = api("user/interest_begin");
    public static final String POST_INTEREST_BEGIN = api("user/submit_interest_begin");
    public static final String GET_INTEREST_FOLLOW = api("user/interest_follow");
    public static final String POST_INTEREST_FOLLOW = api("user/submit_interest_follow");
    /**
     * The young-mode paths sit in the account section; PASSWORD_VALIDATE, despite its general
     * name, is also under "young/".
     */
    public static final String YOUNG_HOME = api("young/home");
    public static final String YOUNG_MODE_OPEN = api("young/open");
    public static final String YOUNG_MODE_CLOSE = api("young/close");
    public static final String YOUNG_MODE_PASSWORD_CHANGE = api("young/change_password");
    public static final String PASSWORD_VALIDATE = api("young/password_validate");

    /* ---------------------------------- 我的 ---------------------------------- */

    public static final String MINE = api("mine/info");
    public static final String MINE_FRAGMENT_DATA = api("mine/fragment_data");
    public static final String NEW_PERSONAL_CENTER = api("mine/personal_center");
    public static final String ACTIVITY_BANNER = api("mine/activity_banner");
    public static final String ACTIVITY_SHARE = api("mine/activity_share");
    public static final String ANSWER_GIVING_BOOK_ENTRANCE = api("mine/answer_giving_book_entrance");
    public static final String CLEAR_NEW_FANS_RED_POINT = api("mine/clear_new_fans_red_point");
    public static final String WALLET_SHOW_STATE_PATH = api("mine/wallet_show_state");
    public static final String REWARD_DETAIL_PATH = api("mine/reward_detail");
    public static final String taskCenterPath = api("mine/task_center");
    public static final String PERSONAL_HOME = api("mine/personal_home");
    public static final String USER_DYNAMICS_PATH = api("mine/user_dynamics");
    public static final String USER_TOPICS_PATH = api("mine/user_topics");
    /**
     * The "message/" paths are kept with the mine section.
     */
    public static final String MESSAGE_PATH = api("message/list");
    public static final String MESSAGE_READ = api("message/read");
    public static final String NOTIFICATION_PATH = api("message/notification");
    public static final String GROUPBUY_MSG_READ = api("message/groupbuy_read");

    /* ---------------------------------- 首页 ---------------------------------- */

    public static final String HOME = api("home/index");
    /**
     * HOME ("home/index") and NEW_HOME_PATH ("home/new_index") are separate endpoints; upper-case
     * and camel-case names are built the same way.
     */
    public static final String NEW_HOME_PATH = api("home/new_index");
    public static final String HOME_BLOCKS = api("home/blocks");
    public static final String HOME_CHANNEL_LIST = api("home/channel_list");
    public static final String HOME_CHOSE = api("home/chose");
    public static final String HOME_LESSON_LIST = api("home/lesson_list");
    public static final String HOME_MAY_BE_LIKE = api("home/may_be_like");
    public static final String HOME_PERSON_STORY_FILTER = api("home/person_story_filter");
    public static final String HOME_PERSON_STORY_TAB = api("home/person_story_tab");
    public static final String HOME_POPUP = api("home/popup");
    public static final String HOME_RECOMMEND = api("home/recommend");
    public static final String HOME_RECOMMEND_FEED = api("home/recommend_feed");
    public static final String HOME_TAG_LIST = api("home/tag_list");
    public static final String HOME_LABEL_PATH = api("home/label");
    public static final String HOME_COUPON_LIST = api("home/coupon_list");
    /**
     * The label, knowledge, classification, member, gift_bag, day_sign, shidian and youzan paths
     * below also belong to the home section.
     */
    public static final String LABEL_INFO = api("label/info");
    public static final String LABEL_LIST = api("label/list");
    public static final String PAGER_HEADER = api("label/pager_header");
    public static final String PAGER_LIST = api("label/pager_list");
    public static final String KNOWLEDGE_HEAD = api("knowledge/head");
    public static final String KNOWLEDGE_RECOMMEND = api("knowledge/recommend");
    public static final String GET_CHANNEL_LIST = api("knowledge/channel_list");
    public static final String CLASSIFICATION_RECOMMEND_LIST = api("classification/recommend_list");
    public static final String MEMBER_HOME = api("member/home");
    public static final String MEMBER_LISTEN = api("member/listen");
    public static final String NEW_USER_GIFT_BAG = api("gift_bag/info");
    /**
     * NEW_USER_GIFT_BAG ("gift_bag/info") and NEW_USER_GIFT_BAG_PATH ("gift_bag/new_user") are
     * different actions despite the similar names.
     */
    public static final String NEW_USER_GIFT_BAG_PATH = api("gift_bag/new_user");
    public static final String NEW_USER_GIFT_SWITCH_PATH = api("gift_bag/switch");
    public static final String SEND_BOOK_POPUP = api("gift_bag/send_book_popup");
    public static final String DAY_SIGN = api("day_sign/info");
    public static final String NEW_DAY_SIGN_PATH = api("day_sign/new_info");
    public static final String DAY_SIGN_LIST_PATH = api("day_sign/list");
    public static final String BROADCAST_LIST = api("shidian/broadcast_list");
    public static final String SHIDIAN_ID_LIST = api("shidian/id_list");
    public static final String SHIDIAN_ID_CHANNEL_LIST = api("shidian/id_channel_list");
    public static final String YOUZAN_INFO = api("youzan/info");

    /* ---------------------------------- 搜索 ---------------------------------- */

    public static final String HEAT_WORDS = api("search/heat_words");
    /**
     * Only these three and HEAT_WORDS are under "search/"; user search and the pinterest search
     * list use the user and pinterest modules.
     */
    public static final String SEARCH_ASSOCIATED_PATH = api("search/associated");
    public static final String SEARCH_PAGE_RECOMMEND_PATH = api("search/page_recommend");
    /**
     * The path "search/pinterest" is a separate endpoint from PINTEREST_SEARCH_LIST
     * ("pinterest/search_list") further down.
     */
    public static final String PINTEREST_SEARCH = api("search/pinterest");

    /* ---------------------------------- 发现与动态 ---------------------------------- */

    public static final String DISCOVER = api("discover/index");
    public static final String FOLLOW_DISCOVER = api("discover/follow");
    public static final String NEW_DISCOVER_RECOMMEND = api("discover/new_recommend");
    public static final String PUBLIC_ACCOUNT = api("discover/public_account");
    public static final String LIKE = api("discover/like");
    public static final String RECOMMEND_LIST = api("discover/recommend_list");
    public static final String USER_PUBLISH_LIST = api("discover/user_publish_list");
    public static final String followFragmentPath = api("discover/follow_list");
    /**
     * Holds the same string as followFragmentPath, as RECOMMEND_FEED_URL below does with
     * RECOMMEND_FEED.
     */
    public static final String FOLLOW_FRAGMENT_URL = followFragmentPath;
    public static final String RECOMMEND_FEED = api("feed/recommend");
    public static final String RECOMMEND_FEED_URL = RECOMMEND_FEED;
    public static final String USER_MORE_FEED = api("feed/user_more");
    public static final String PINTEREST_DISCOVER_LIST = api("pinterest/discover_list");
    /**
     * Each pinterest list has two names, the second holding the first's string, so a path change
     * goes on the first of each pair.
     */
    public static final String DISCOVER_PINTEREST_LIST = PINTEREST_DISCOVER_LIST;
    public static final String PINTEREST_PERSONAL_LIST = api("pinterest/personal_list");
    public static final String PERSONAL_PINTEREST_LIST = PINTEREST_PERSONAL_LIST;
    public static final String PINTEREST_FAVORITE_LIST = api("pinterest/favorite_list");
    public static final String FAVORITE_PINTEREST_LIST = PINTEREST_FAVORITE_LIST;
    public static final String PINTEREST_SEARCH_LIST = api("pinterest/search_list");
    public static final String SEARCH_PINTEREST_LIST = PINTEREST_SEARCH_LIST;
    public static final String imageArticleDetail = api("pinterest/image_article_detail");
    public static final String ATLAS_DETAIL_PATH = api("pinterest/atlas_detail");
    public static final String CHIP_IMG_INFO = api("pinterest/chip_img_info");
    public static final String MUSIC_DETAILS = api("pinterest/music_detail");
    public static final String VIDEO_DETAILS = api("pinterest/video_detail");
    /**
     * The activity, theme_punch and check_in paths below are grouped with discover.
     */
    public static final String ACTIVITY_LIST_PATH = api("activity/list");
    public static final String ACTIVITY_DETAIL_PATH = api("activity/detail");
    public static final String THEME_PUNCH_PAGE = api("theme_punch/page");
    public static final String THEME_PUNCH_PUBLISH = api("theme_punch/publish");
    public static final String THEME_PUNCH_REPUBLISH = api("theme_punch/republish");
    public static final String THEME_PUNCH_DELETE = api("theme_punch/delete");
    public static final String THEME_PUNCH_BAN = api("theme_punch/ban");
    /**
     * The field name says PUBLIC but the action is "check_in/publish".
     */
    public static final String CHECK_IN_PUBLIC = api("check_in/publish");
    public static final String CHECK_IN_DELETE = api("check_in/delete");
    public static final String CHECK_IN_DYNAMICS_DETAIL = api("check_in/dynamics_detail");

    /* ---------------------------------- 课程 ---------------------------------- */

    public static final String LESSON_DETAIL = api("lesson/detail");
    /**
     * Course paths; HISTORY_DELETE and HISTORY_LAST_PLAY_ITEM among them use the "history/"
     * module.
     */
    public static final String LESSON_LIST = api("lesson/list");
    public static final String LESSON_INFO_LIST = api("lesson/info_list");
    public static final String LESSON_CHANNEL_LIST = api("lesson/channel_list");
    public static final String LESSON_PUNCH = api("lesson/punch");
    public static final String LESSON_PURCHASED_LIST = api("lesson/purchased_list");
    public static final String LESSON_HISTORY_LIST = api("lesson/history_list");
    public static final String GET_FREE_LESSON_DETAIL = api("lesson/free_detail");
    public static final String PUBLIC_COURSE_LIST = api("lesson/public_list");
    public static final String COURSE_LIST = api("lesson/course_list");
    public static final String COLUMN_DETAIL = api("lesson/column_detail");
    public static final String COLUMN_ARTICLE_LIST = api("lesson/column_article_list");
    public static final String COMB_PACKAGE_DETAIL = api("lesson/comb_package_detail");
    public static final String featuredPackageList = api("lesson/featured_package_list");
    public static final String RANK_PURCHASE_PATH = api("lesson/rank_purchase");
    public static final String PLAY_AUTH = api("lesson/play_auth");
    public static final String DOWNLOAD_AUTH = api("lesson/download_auth");
    public static final String LEARN_LESSON_PROCESS = api("lesson/learn_process");
    public static final String HISTORY_DELETE = api("history/delete");
    public static final String HISTORY_LAST_PLAY_ITEM = api("history/last_play_item");
    public static final String READ_STATUS = api("lesson/read_status");
    public static final String REPORT_READ_PATH = api("lesson/report_read");
    public static final String GIVE_BOOK = api("lesson/give_book");

    /* ---------------------------------- 文章 ---------------------------------- */

    public static final String ARTICLE_DETAIL = api("article/detail");
    /**
     * The article detail actions are split by type: the generic detail, plus audio, text and video
     * details below as separate endpoints.
     */
    public static final String ARTICLE_LIST = api("article/list");
    public static final String CHAPTER_LIST_PATH = api("article/chapter_list");
    public static final String ARTICLE_STATUS = api("article/status");
    public static final String UPDATE_ARTICLE_STATUS = api("article/update_status");
    public static final String ARTICLE_TRY_OVER = api("article/try_over");
    public static final String ARTICLE_WHALE_ID = api("article/whale_id");
    public static final String UPDATE_AP_BY_WHALE_ID = api("article/update_progress_by_whale_id");
    public static final String RELOAD_PLAY_URL = api("article/reload_play_url");
    public static final String LEARN_ARTICLE_PROCESS = api("article/learn_process");
    public static final String AUDIO_ARTICLE_DETAIL = api("article/audio_detail");
    public static final String TEXT_ARTICLE_DETAIL = api("article/text_detail");
    public static final String VIDEO_ARTICLE_DETAIL = api("article/video_detail");

    /* ---------------------------------- 评论 ---------------------------------- */

    public static final String COMMENT_LIST = api("comment/list");
    /**
     * Two sets of comment endpoints exist, "comment/" and "comment_new/"; SUBMIT_LIKE
     * ("comment/submit_like") and LIKE_SUBMIT ("comment_new/like") are different endpoints, and
     * LIKE is "discover/like".
     */
    public static final String ARTICLE_COMMENT_LIST = api("comment/article_list");
    public static final String SUBMIT_COMMENT = api("comment/submit");
    public static final String SUBMIT_NEW_COMMENT = api("comment/submit_new");
    public static final String SUBMIT_LIKE = api("comment/submit_like");
    public static final String DELETE_COMMENT = api("comment/delete");
    public static final String COMMENT_REPORT = api("comment/report");
    public static final String COMMENT_GET_ALL_LIST = api("comment_new/all_list");
    public static final String COMMENT_GET_MY_LIST = api("comment_new/my_list");
    public static final String COMMENT_GET_REPLY_LIST = api("comment_new/reply_list");
    public static final String COMMENT_PUBLISH = api("comment_new/publish");
    public static final String COMMENT_DEL_ITEM = api("comment_new/delete");
    public static final String COMMENT_DEL_REPLY = api("comment_new/delete_reply");
    public static final String LIKE_SUBMIT = api("comment_new/like");

    /* ---------------------------------- 听书 ---------------------------------- */

    public static final String audioBookDetail = api("audio_book/detail");
    /**
     * Audio book fields mix naming styles; CHANNEL_LIST here is "audio_book/category_list", not a
     * channel module.
     */
    public static final String audioBookCatalog = api("audio_book/catalog");
    public static final String audioBookPurchasedList = api("audio_book/purchased_list");
    public static final String AUDIOBOOK_LIST = api("audio_book/list");
    public static final String CHANNEL_LIST = api("audio_book/category_list");
    public static final String RECOMMEND_AUDIO_BOOK = api("audio_book/recommend");
    /**
     * Despite its name this is "book_list/detail"; RANK_LIST and RANKING_LIST_PATH are two
     * book_list actions, and rankingListPath in the ten-day group is a third, under "ten_book/".
     */
    public static final String LISTENNER_BOOK_DETAIL = api("book_list/detail");
    public static final String LIFE_BOOK_LIST = api("book_list/life_book_list");
    public static final String LIFE_BOOK_TAB = api("book_list/life_book_tab");
    public static final String RANK_LIST = api("book_list/rank_list");
    public static final String RANKING_LIST_PATH = api("book_list/ranking_list");
    public static final String LISTEN_LIST_DETAIL = api("listen_list/detail");
    public static final String LISTEN_LIST_ADD_AND_EDIT = api("listen_list/add_and_edit");
    public static final String LISTEN_LIST_DELETE = api("listen_list/delete");
    public static final String LISTEN_LIST_DEL_DETAIL_ITEM = api("listen_list/delete_item");
    public static final String LISTEN_LIST_MGR = api("listen_list/mgr");
    public static final String ADD_LISTENING = api("listen_list/add_listening");
    public static final String MY_LISTENING = api("listen_list/my_listening");
    public static final String RADIO_CHANNEL_LIST_PATH = api("radio/channel_list");
    public static final String RADIO_CHANNEL_PLAYLIST_PATH = api("radio/channel_playlist");

    /* ---------------------------------- 十天读本书 ---------------------------------- */

    public static final String TENDAY_LIST = api("ten_book/list");
    /**
     * TEN_DAY_DETAIL ("ten_book/detail") and tenDayBookDetail ("ten_book/console_detail") are
     * different actions.
     */
    public static final String TEN_DAY_DETAIL = api("ten_book/detail");
    public static final String tenDayBookDetail = api("ten_book/console_detail");
    public static final String tenDayBookCatalog = api("ten_book/catalog");
    public static final String tenDayBookCheckIn = api("ten_book/check_in");
    public static final String rankingListPath = api("ten_book/ranking_list");
    public static final String tendayPunchRankListHeadPath = api("ten_book/punch_rank_list_head");

    /* ---------------------------------- 会员打卡 ---------------------------------- */

    public static final String MEMBER_PUNCH_CALENDAR = api("member_punch/calendar");
    /**
     * All member punch paths are under "member_punch/"; its share link is MEMBER_PUNCH_SHARE_URL
     * on the share host.
     */
    public static final String MEMBER_PUNCH_CALENDAR_INFO = api("member_punch/calendar_info");
    public static final String MEMBER_PUNCH_DELETE = api("member_punch/delete");
    public static final String MEMBER_PUNCH_LAVE_COUNT = api("member_punch/lave_count");
    public static final String MEMBER_PUNCH_OTHER_DETAIL = api("member_punch/other_detail");
    public static final String MEMBER_PUNCH_SET_QUALITY = api("member_punch/set_quality");
    public static final String MEMBER_PUNCH_SUPPLEMENT = api("member_punch/supplement");

    /* ---------------------------------- 电子书与书架 ---------------------------------- */

    public static final String EBOOK_DETAIL = api("ebook/detail");
    /**
     * Ebook reading, idea, bookmark and thought paths all use the "ebook/" module.
     */
    public static final String EBOOK_CATALOG_LIST = api("ebook/catalog_list");
    public static final String EBOOK_PURCHASED_LIST = api("ebook/purchased_list");
    public static final String EBOOK_GET_READ_PROGRESS = api("ebook/read_progress");
    public static final String EBOOK_REPORT_PROGRESS = api("ebook/report_progress");
    public static final String EBOOK_ADD_IDEA = api("ebook/add_idea");
    public static final String EBOOK_REMOVE_IDEA = api("ebook/remove_idea");
    public static final String EBOOK_IDEA_OR_NOTICE_LIST = api("ebook/idea_or_notice_list");
    public static final String EBOOK_LIKE = api("ebook/like");
    public static final String BOOKMARK_LIST = api("ebook/bookmark_list");
    public static final String CHAPTER_THOUGHT_LIST = api("ebook/chapter_thought_list");
    public static final String THOUGHT_DETAIL = api("ebook/thought_detail");
    /**
     * ADD_BOOK_LIST here is a "book_shelf/" action, not a path of the "book_list/" module used
     * above.
     */
    public static final String BOOK_SHELF = api("book_shelf/list");
    public static final String ADD_BOOK_RACK = api("book_shelf/add");
    public static final String REMOVE_BOOK_RACK = api("book_shelf/remove");
    public static final String ADD_BOOK_LIST = api("book_shelf/add_book_list");
    public static final String DELETE_BOOK_LIST = api("book_shelf/delete_book_list");
    public static final String MOVE_TO_BOOK_LIST = api("book_shelf/move_to_book_list");
    public static final String UPDATE_LAST_READ_TIME = api("book_shelf/update_last_read_time");

    /* ---------------------------------- 答题送书 ---------------------------------- */

    public static final String ANSWER_QUESTIONS = api("answer_book/questions");
    /**
     * Answer-book paths; its entrance check, ANSWER_GIVING_BOOK_ENTRANCE, sits in the mine
     * section.
     */
    public static final String ANSWER_COMMIT = api("answer_book/commit");
    public static final String ANSWER_RESULT = api("answer_book/result");
    public static final String CLOSE_ANSWER_BOOK = api("answer_book/close");

    /* ---------------------------------- 会员 ---------------------------------- */

    public static final String VIP_IS_GIFT = api("vip/is_gift");
    /**
     * VIP paths; the address paths below are grouped with them though they use the "address/"
     * module.
     */
    public static final String VIP_FREE_RECEIVE = api("vip/free_receive");
    public static final String VIP_SCORE_ASSESS = api("vip/score_assess");
    public static final String GET_VIP_SCORE = api("vip/score");
    public static final String VIP_BUY_SUCCESS_DIALOG = api("vip/buy_success_dialog");
    public static final String VIP_BUY_DETAIL = api("vip/buy_detail");
    public static final String VIP_GIVE_FRIEND_LIST = api("vip/give_friend_list");
    public static final String VIP_GIVE_FRIEND_DETAIL = api("vip/give_friend_detail");
    public static final String VIP_GIVE_FRIEND_ACCEPT_DETAIL = api("vip/give_friend_accept_detail");
    public static final String VIP_GIVE_FRIEND_RECORD_DETAIL = api("vip/give_friend_record_detail");
    public static final String LOGISTICS = api("vip/logistics");
    public static final String ADDRESS_LIST = api("address/list");
    public static final String ADDRESS_ADD = api("address/add");
    public static final String ADDRESS_EDIT = api("address/edit");
    public static final String ADDRESS_EDIT_DEFAULT = api("address/edit_default");
    public static final String ADDRESS_BAR_POPUP = api("address/bar_popup");

    /* ---------------------------------- 订单、支付与拼团 ---------------------------------- */

    public static final String PAY_ORDER = api("order/pay");
    /**
     * PAY_ORDER and BATCH_ORDER are separate actions ("order/pay", "order/batch").
     */
    public static final String BATCH_ORDER = api("order/batch");
    public static final String QUERY_ORDER = api("order/query");
    public static final String AUTOMATIC_RENEWAL = api("order/automatic_renewal");
    public static final String ORDER_POINTS = api("order/points");
    public static final String NEW_PURCHASE_HISTORY = api("order/purchase_history");
    /**
     * Group-buy paths; the share link for a group purchase is GROUP_PURCHASE_SHARE_URL, the
     * "/lesson/" prefix.
     */
    public static final String GROUPPURCHASE_INFO = api("group_buy/info");
    public static final String MY_GROUPPURCHASE = api("group_buy/mine");
    public static final String MY_GROUPPURCHASE_JUMP_TYPE = api("group_buy/jump_type");
    public static final String RECEIVE_GOODS_INFO = api("group_buy/receive_goods_info");
    public static final String DETAIL_PAGE_GROUP_BUYING_INFO = api("group_buy/detail_page_info");
    /**
     * Interface paths on the interface host, distinct from the COUPON_URL and COUPON_LIST_URL
     * pages on the H5 host.
     */
    public static final String COUPON_LIST = api("coupon/list");
    public static final String COUPON_DETAIL = api("coupon/detail");
    public static final String LESSON_COUPON_LIST = api("coupon/lesson_list");
    /**
     * CODE_EXCHANGE ("exchange/code") and newCodeExchange ("exchange/new_code") are separate
     * endpoints.
     */
    public static final String CODE_EXCHANGE = api("exchange/code");
    public static final String newCodeExchange = api("exchange/new_code");
    public static final String exchangeCodeInfo = api("exchange/code_info");
    public static final String exchangeTips = api("exchange/tips");
    /**
     * Built by pay, so this is mixerHost + "/sd-pay/api/v1/hw_pay/currency_search", outside
     * "/kt_server/".
     */
    public static final String currencySearch = pay("hw_pay/currency_search");
    public static final String userMark = pay("hw_pay/user_mark");
    public static final String refundDesc = pay("hw_pay/refund_desc");

    /* ---------------------------------- 钱包 ---------------------------------- */

    public static final String WALLET_DETAIL = api("wallet/detail");
    /**
     * Wallet paths, all under "wallet/", complete the list; the ALIPAY_* and DISTRIBUTION_*
     * withdrawal paths are separate actions.
     */
    public static final String DISTRIBUTION_WALLET_DETAIL = api("wallet/distribution_detail");
    public static final String ALIPAY_INFORMATION = api("wallet/alipay_information");
    public static final String ALIPAY_WITHDRAWALS = api("wallet/alipay_withdrawals");
    public static final String ALIPAY_WITHDRAWALS_CHECK = api("wallet/alipay_withdrawals_check");
    public static final String ALIPAY_WITHDRAWALS_SHOW = api("wallet/alipay_withdrawals_show");
    public static final String DISTRIBUTION_WITHDRAWALS = api("wallet/distribution_withdrawals");
    public static final String DISTRIBUTION_WITHDRAWALS_SHOW = api("wallet/distribution_withdrawals_show");
}
