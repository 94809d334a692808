/*
 * Static helpers report app events to the Sensors Analytics SDK singleton. Most of them build a
 * new JSONObject from their arguments, using literal snake_case keys, and pass it with a literal
 * event name to SensorsDataAPI.sharedInstance().track. The class holds no fields, so no state is
 * shared between calls, and none of the shown methods must be called in any particular order. The
 * helpers ending in "Simple" call their full versions and fill the unused slots with empty
 * strings. loginUser is the one method that calls login and profilePushId instead of track.
 */
package com.alvalia.ds.sdtrace.event;

import android.text.TextUtils;

import com.alvalia.ds.sdtrace.model.ShenceActivityInfo;
import com.alvalia.ds.sdtrace.model.ShenceUtmInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods. Every event name and property key below is a literal
 * string, so changing the spelling, case or prefix of one changes what the analytics side receives
 * for that event.
 */
public class SensorsEventTracker {

    /**
     * 登录
     *
     * @param loginId login id
     */
    public static void loginUser(long loginId, String umengId) {
        // Zero or negative ids skip both SDK calls, so an unset id such as 0 neither logs in nor
        // records the push id. A positive id such as 12345 is sent as the string "12345".
        if (loginId > 0) {
            SensorsDataAPI.sharedInstance().login(String.valueOf(loginId));
            // Sits inside the same guard as login, so the push id is only recorded when a positive
            // login id was given. umengId itself is not checked here and is passed through as it
            // is.
            SensorsDataAPI.sharedInstance().profilePushId("umeng_id", umengId);
        }
    }

    /**
     * 首页TabBar点击
     *
     * @param tabName 首页TabBar模块名称
     */
    public static void trackHomeView(String tabName) {
        // The try covers both building and sending. A JSONException from put is printed and that
        // event is dropped rather than thrown to the caller, and the same pattern repeats in most
        // methods below.
        try {
            JSONObject properties = new JSONObject();
            // With Android's JSONObject, putting a null String removes the key instead of storing
            // JSON null. A null tabName therefore sends homeView with no tab_name at all.
            properties.put("tab_name", tabName);
            SensorsDataAPI.sharedInstance().track("homeView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告点击
     *
     * @param index        广告位置
     * @param adId         广告ID
     * @param positionName 广告位置名称
     * @param positionId   广告位置ID
     */
    public static void trackAdClick(int index, String adId, String positionName, String positionId) {
        try {
            JSONObject properties = new JSONObject();
            // index is an int and goes out as a JSON number, while the three ids and names go out
            // as strings. A null string argument drops its key from the payload.
            properties.put("index", index);
            properties.put("ad_id", adId);
            properties.put("position_name", positionName);
            properties.put("position_id", positionId);
            // ADClick and ADView (below) carry the same four keys; only the event name separates a
            // click from a view.
            SensorsDataAPI.sharedInstance().track("ADClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告位浏览
     *
     * @param index        广告位置
     * @param adId         广告ID
     * @param positionName 广告位置名称
     * @param positionId   广告位置ID
     */
    public static void trackAdView(int index, String adId, String positionName, String positionId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("index", index);
            properties.put("ad_id", adId);
            properties.put("position_name", positionName);
            properties.put("position_id", positionId);
            // Same payload as trackAdClick. Keep the two key sets in step if one of them changes.
            SensorsDataAPI.sharedInstance().track("ADView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页配读标签点击
     *
     * @param peiduName 配读名称
     * @param peiduId   配读id
     * @param episode   点击位置，从1开始
     * @param clickType 点击方式
     */
    public static void trackHomePeiduClick(String peiduName, String peiduId, int episode, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            // The two keys are sent exactly as written, including the capital X prefix. The other
            // fields in this event have no such prefix.
            properties.put("Xpeidu_name", peiduName);
            properties.put("Xpeidu_id", peiduId);
            // episode is an int and is sent as a JSON number. The javadoc says it counts from 1,
            // but nothing here checks that, so 0 or a negative value goes out unchanged.
            properties.put("episode", episode);
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("homePeiduClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页FM点击
     *
     * @param content 点击内容名称
     */
    public static void trackHomeFmClick(String content) {
        try {
            JSONObject properties = new JSONObject();
            // The single content key holds the clicked item's name as the caller passes it.
            properties.put("content", content);
            SensorsDataAPI.sharedInstance().track("homeFMClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页模块浏览
     *
     * @param moduleContent 模块类型
     * @param index         模块次序
     */
    public static void trackHomeModuleView(String moduleContent, int index) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("module_content", moduleContent);
            // The module's position is sent as a JSON number; trackOneBookDetailClick sends a
            // String under the same index key.
            properties.put("index", index);
            SensorsDataAPI.sharedInstance().track("homeModuleView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页模块浏览-分页面统计口径
     *
     * @param moduleContent 模块类型
     * @param index         模块次序
     * @param pageName      页面名称
     */
    public static void trackHomeModuleViewInPage(String moduleContent, int index, String pageName) {
        try {
            JSONObject properties = new JSONObject();
            // Same three base keys as trackHomeModuleView plus page_name.
            properties.put("module_content", moduleContent);
            properties.put("index", index);
            properties.put("page_name", pageName);
            // Uses the same "homeModuleView" event name as trackHomeModuleView. The only payload
            // difference is the extra page_name key, so the two calls are told apart only by
            // whether that key is present.
            SensorsDataAPI.sharedInstance().track("homeModuleView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页模块点击
     *
     * @param moduleContent 模块类型
     * @param itemType      内容类型：图书、听书、活动、妙荐
     * @param itemId        内容id
     * @param itemName      内容名称
     */
    public static void trackHomeModuleClick(String moduleContent, String itemType, String itemId, String itemName) {
        try {
            JSONObject properties = new JSONObject();
            // Key set of the plain module-click event; trackHomeModuleClickDetailed repeats these
            // four and adds two more.
            properties.put("module_content", moduleContent);
            properties.put("item_type", itemType);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            // Shares the "homeModuleClick" event with trackHomeModuleClickDetailed below.
            SensorsDataAPI.sharedInstance().track("homeModuleClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页模块点击-分页面统计口径
     *
     * @param moduleContent 模块类型
     * @param itemType      内容类型：图书、听书、活动、妙荐
     * @param itemId        内容id
     * @param itemName      内容名称
     * @param clickType     点击方式
     * @param pageName      页面名称
     */
    public static void trackHomeModuleClickDetailed(String moduleContent, String itemType, String itemId, String itemName, String clickType, String pageName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("module_content", moduleContent);
            properties.put("item_type", itemType);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            // click_type and page_name are the only additions over trackHomeModuleClick. Both
            // versions report under "homeModuleClick", so events without these keys come from the
            // shorter method.
            properties.put("click_type", clickType);
            properties.put("page_name", pageName);
            SensorsDataAPI.sharedInstance().track("homeModuleClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页浏览
     *
     * @param pageName          当前页面
     * @param itemId            内容id
     * @param itemName          内容名称
     * @param itemType          内容类型:有声书、有声剧、听书会、短播、FM、活动、Banner
     * @param label             内容标签
     * @param sourcePage        来源页
     * @param ifFreeTry         活动是否可免费试听
     * @param audioVipStatus    听书会是否可听
     * @param ifFree            内容是否免费
     * @param allowVipTypes     限免类型
     */
    public static void trackItemDetailsView(String pageName, String itemId, String itemName, String itemType, List label, String sourcePage, boolean ifFreeTry, String audioVipStatus, boolean ifFree, List allowVipTypes) {
        try {
            JSONObject properties = new JSONObject();
            // Both lists are turned into JSONArrays before any property is set. That way label and
            // allow_VIP_type go out as JSON arrays, not as the text of a List.
            JSONArray labels = new JSONArray(label);
            JSONArray vipTypes = new JSONArray(allowVipTypes);
            properties.put("page_name", pageName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            properties.put("label", labels);
            properties.put("source_page", sourcePage);
            // The two booleans go out as JSON true/false. audioVipStatus is a String here, while
            // trackMyPageView and trackMyPageOperateClick send ints under the same
            // audio_vip_status key.
            properties.put("if_free", ifFree);
            properties.put("if_free_try", ifFreeTry);
            // The key is mixed case, "allow_VIP_type", and is spelled the same way in
            // trackItemPlayView, trackItemOperate and trackPlayItem.
            properties.put("allow_VIP_type", vipTypes);
            properties.put("audio_vip_status", audioVipStatus);
            SensorsDataAPI.sharedInstance().track("itemDetailsView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页播放浏览
     *
     * @param itemId          内容id
     * @param itemName        内容名称
     * @param itemType        内容类型:有声书、有声剧、听书会、短播、FM、活动、Banner
     * @param label           内容标签
     * @param sourcePage      来源页
     * @param ifFreeTry       活动是否可免费试听
     * @param allowVipTypes   限免类型
     */
    public static void trackItemPlayView(String itemId, String itemName, String itemType, List label, String sourcePage, boolean ifFreeTry, List allowVipTypes) {
        try {
            JSONObject properties = new JSONObject();
            // Same list handling as trackItemDetailsView. This event omits page_name, if_free and
            // audio_vip_status.
            JSONArray labels = new JSONArray(label);
            JSONArray vipTypes = new JSONArray(allowVipTypes);
            // Unlike the details-view event, the key set here starts with item_id because there is
            // no page_name parameter.
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            properties.put("label", labels);
            properties.put("source_page", sourcePage);
            properties.put("if_free_try", ifFreeTry);
            properties.put("allow_VIP_type", vipTypes);
            SensorsDataAPI.sharedInstance().track("itemPlayView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页内容操作
     *
     * @param operateType       操作类型:点赞、收藏、取消、打赏、评论、分享、赠送、推荐
     * @param pageName          当前页面
     * @param itemId            内容id
     * @param itemName          内容名称
     * @param itemType          内容类型:有声书、有声剧、听书会、短播、FM、活动、Banner
     * @param label             内容标签
     * @param commentContent    评论内容
     * @param sharePlatform     分享平台
     * @param ifFreeTry         活动是否可听
     * @param allowVipTypes     限免类型
     */
    public static void trackItemOperate(String operateType, String pageName, String itemId, String itemName, String itemType, List label, String commentContent, String sharePlatform, boolean ifFreeTry, List<String> allowVipTypes) {
        try {
            JSONObject properties = new JSONObject();
            // allowVipTypes is typed List<String> here but is a raw List in the other methods. The
            // JSONArray constructor takes either as a Collection, so the payload shape is the
            // same.
            JSONArray labels = new JSONArray(label);
            JSONArray vipTypes = new JSONArray(allowVipTypes);
            properties.put("operate_type", operateType);
            properties.put("page_name", pageName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            properties.put("label", labels);
            // commentContent and sharePlatform are put for every operate type. Passing null for
            // one that does not apply, such as sharePlatform on a like, leaves that key out.
            properties.put("comment_content", commentContent);
            properties.put("share_platform", sharePlatform);
            properties.put("if_free_try", ifFreeTry);
            properties.put("allow_VIP_type", vipTypes);
            SensorsDataAPI.sharedInstance().track("itemOperate", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 电子书阅读
     *
     * @param itemId         内容id
     * @param itemName       内容名称
     * @param itemType       内容类型：有声书、有声剧、听书会、短播、FM、活动
     * @param label          内容标签
     * @param readDuration   阅读时长
     */
    public static void trackReadEbook(String itemId, String itemName, String itemType, List label, long readDuration) {
        try {
            JSONObject properties = new JSONObject();
            // Only the label list is an array here; this event has no allow_VIP_type.
            JSONArray labels = new JSONArray(label);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            properties.put("label", labels);
            // readDuration is a long sent as a JSON number. No unit conversion happens here, so
            // the value must already be in the unit the event expects.
            properties.put("read_duration", readDuration);
            SensorsDataAPI.sharedInstance().track("readEbook", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频播放
     *
     * @param itemId            内容id
     * @param itemName          内容名称
     * @param itemType          内容类型：有声书、有声剧、听书会、短播、FM、活动
     * @param label             内容标签
     * @param chapterDuration   内容时长
     * @param chapter           播放集数:所听部集，形如「1」
     * @param playDuration      播放时长秒
     * @param ifFinished        是否播完
     * @param playType          播放类型：0 试听、1 整本听
     * @param allowVipTypes     限免类型
     * @param chapterNumber     总集数
     * @param chapterName       当前章节
     * @param stopPlayingTime   结束事时间
     */
    public static void trackPlayItem(String itemId, String itemName, String itemType, List label, long chapterDuration, int chapter, long playDuration, boolean ifFinished, int playType, List allowVipTypes, int chapterNumber, String chapterName,String stopPlayingTime) {
        try {
            // Both arrays are built before the properties object, as in the other content events,
            // so both list fields go out as JSON arrays.
            JSONArray labels = new JSONArray(label);
            JSONArray vipTypes = new JSONArray(allowVipTypes);
            JSONObject properties = new JSONObject();
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            properties.put("label", labels);
            // chapter_duration and play_duration are longs sent unchanged. The javadoc gives play
            // time in seconds and nothing here converts units, so a value in milliseconds would be
            // reported 1000 times too large.
            properties.put("chapter_duration", chapterDuration);
            // chapter is the current episode and chapter_number (below) is the total. For example,
            // episode 3 of a 20-episode title sends chapter 3 and chapter_number 20.
            properties.put("chapter", chapter);
            properties.put("chapter_name", chapterName);
            properties.put("play_duration", playDuration);
            // stopPlayingTime is a caller-formatted String and is stored as is, with no parsing or
            // validation of its format.
            properties.put("stop_playing_time", stopPlayingTime);
            properties.put("if_finished", ifFinished);
            // The javadoc lists 0 for a trial and 1 for a full listen, but the int is not checked,
            // so any other value is sent unchanged.
            properties.put("play_type", playType);
            properties.put("allow_VIP_type", vipTypes);
            properties.put("chapter_number", chapterNumber);
            SensorsDataAPI.sharedInstance().track("playItem", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * FM播放
     *
     * @param audioChannelName  电台名称
     * @param contentName       节目名称
     * @param contentId         节目id
     * @param tenName           档位
     * @param playDuration      播放时长
     * @param ifFinished        是否播完
     */
    public static void trackFmPlay(String audioChannelName, String contentName, String contentId,String tenName,long playDuration,boolean ifFinished) {
        try {
            JSONObject properties = new JSONObject();
            // The six FM keys use content_* rather than item_*, so these events do not share the
            // item_id/item_name fields of the audiobook events.
            properties.put("audio_channel_name", audioChannelName);
            properties.put("content_name", contentName);
            properties.put("content_id", contentId);
            properties.put("ten_name", tenName);
            // play_duration is sent as a long, under the same key that trackPlayItem uses.
            properties.put("play_duration", playDuration);
            properties.put("if_finished", ifFinished);
            SensorsDataAPI.sharedInstance().track("fmPlay", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页购买按钮点击
     *
     * @param buttonName 购买按钮名称
     * @param pageName   页面名称
     * @param itemName   内容名称
     * @param itemId     内容id
     * @param itemType   内容类型:有声书、有声剧、听书会、短播、活动、FM
     */
    public static void trackItemDetailsBuyClick(String buttonName, String pageName, String itemName, String itemId, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            // All five values are plain strings. Unlike the item events, no label or VIP-type
            // arrays are attached to the buy-button click.
            properties.put("button_name", buttonName);
            properties.put("page_name", pageName);
            properties.put("item_name", itemName);
            properties.put("item_id", itemId);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("itemDetailsBuyClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP购买按钮点击
     *
     * @param buttonName 按钮名称:购买
     * @param vipType    VIP类型:听书会员、阅读会员、听书×阅读
     * @param vipSort    VIP套餐
     * @param pageName   当前页名称
     */
    public static void trackVipBuyClick(String buttonName, String vipType, String vipSort, String pageName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_name", buttonName);
            // VIP_type and VIP_sort keep their upper-case prefix, the same way as in
            // trackPaymentView, trackPaymentClick and trackPaySuccess.
            properties.put("VIP_type", vipType);
            properties.put("VIP_sort", vipSort);
            properties.put("page_name", pageName);
            SensorsDataAPI.sharedInstance().track("VIPBuyClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP购买页浏览
     *
     * @param sourcePage     来源页
     * @param tabName        打开的类别板块:推荐、听书会员、阅读会员、电子阅读会员
     * @param audioVipStatus 听书VIP状态
     */
    public static void trackVipBuyView(String sourcePage, String tabName, String audioVipStatus) {
        try {
            JSONObject properties = new JSONObject();
            // audioVipStatus is a String in this event, as in trackItemDetailsView.
            properties.put("source_page", sourcePage);
            properties.put("audio_vip_status", audioVipStatus);
            properties.put("tab_name", tabName);
            SensorsDataAPI.sharedInstance().track("VIPBuyView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 付费中间页浏览
     *
     * @param sourcePage  来源页
     * @param itemName    内容名称
     * @param itemId      内容id
     * @param itemType    内容类型:有声书、有声剧、听书会、短播、FM、活动
     * @param vipType     VIP类型:听书会员、阅读会员、听书×阅读
     * @param vipSort     VIP套餐
     */
    public static void trackPaymentView(String sourcePage, String itemName, String itemId, String itemType, String vipType, String vipSort) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_page", sourcePage);
            properties.put("item_name", itemName);
            properties.put("item_id", itemId);
            properties.put("item_type", itemType);
            properties.put("VIP_type", vipType);
            properties.put("VIP_sort", vipSort);
            // if_need_deposit is always the constant false, not taken from any argument, so every
            // paymentView event reports false.
            properties.put("if_need_deposit", false);
            SensorsDataAPI.sharedInstance().track("paymentView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买转化点击
     *
     * @param itemName  内容名称
     * @param itemId    内容id
     * @param itemType  内容类型:有声书、有声剧、听书会、短播、FM、活动
     * @param vipType   VIP类型:听书会员、阅读会员、听书×阅读
     * @param vipSort   VIP套餐
     */
    public static void trackPaymentClick(String itemName, String itemId, String itemType, String vipType, String vipSort) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_name", itemName);
            properties.put("item_id", itemId);
            properties.put("item_type", itemType);
            properties.put("VIP_type", vipType);
            properties.put("VIP_sort", vipSort);
            // The same fixed false as in trackPaymentView; the two payment events differ in that
            // only the view carries source_page.
            properties.put("if_need_deposit", false);
            SensorsDataAPI.sharedInstance().track("paymentClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功
     *
     * @param itemId       内容id
     * @param itemType     内容类型:有声书、有声剧、听书会、短播、FM、活动、Banner
     * @param vipType      VIP类型:听书会员、阅读会员、听书×阅读
     * @param payPrice     支付金额
     * @param shenceUtmInfo 神策UTM信息
     * @param vipSort      VIP套餐：听书会员一个月、三个月等
     * @param activityInfo  活动信息
     */
    public static void trackPaySuccess(String itemId, String itemType, String vipType, String payPrice, ShenceUtmInfo shenceUtmInfo,String vipSort,ShenceActivityInfo activityInfo) {
        try {
            JSONObject properties = new JSONObject();
            // payPrice stays a String and is sent as a JSON string, not a number. The amount is
            // whatever text the caller formatted, for example "30.00".
            properties.put("pay_price", payPrice);
            properties.put("item_id", itemId);
            properties.put("item_type", itemType);
            properties.put("VIP_type", vipType);
            // TextUtils.isEmpty is true for both null and "", and both become "". As a result
            // VIP_sort is always present: a null vipSort sends "VIP_sort": "" instead of removing
            // the key as a direct null put would.
            if (TextUtils.isEmpty(vipSort)) {
                properties.put("VIP_sort", "");
            }else {
                properties.put("VIP_sort", vipSort);
            }

            // The five UTM keys are only added when the object is non-null. Its fields are read
            // directly, and any null field drops just that key.
            if (shenceUtmInfo != null) {
                properties.put("$latest_utm_campaign", shenceUtmInfo.utmCampaign);
                properties.put("$latest_utm_content", shenceUtmInfo.utmContent);
                properties.put("$latest_utm_medium", shenceUtmInfo.utmMedium);
                properties.put("$latest_utm_source", shenceUtmInfo.utmSource);
                properties.put("$latest_utm_term", shenceUtmInfo.utmTerm);
            }
            // The activity id and name are attached only for purchases made with an activity
            // object; a null activityInfo leaves both keys out.
            if (activityInfo != null) {
                properties.put("activity_id", activityInfo.activityId);
                properties.put("activity_name", activityInfo.activityName);
            }
            // A paySuccess payload carries at most 12 keys: five base keys (VIP_sort always, the
            // others unless null), five UTM keys and two activity keys when those objects are
            // given.
            SensorsDataAPI.sharedInstance().track("paySuccess", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP购买页面操作点击
     *
     * @param clickType   点击内容：听书会员&阅读会员、听书会员、阅读会员、年度赠送
     */
    public static void trackVipBuyOperateClick(String clickType) {
        try {
            JSONObject properties = new JSONObject();
            // The whole event is one click_type string chosen by the caller.
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("VIPBuyOperateClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 好友赠送点击
     *
     * @param itemId        内容id
     * @param itemName      内容名称
     * @param label         内容标签
     * @param sharePlatform 分享平台：微信好友、朋友圈
     * @param giveScene     赠送场景：电子书旁赠送好友、赠送减免阅读礼金
     */
    public static void trackShareFreeBook(String itemId, String itemName, List label, String sharePlatform,String giveScene) {
        try {
            JSONArray labels = new JSONArray(label);
            JSONObject properties = new JSONObject();
            // free_good_type and item_type are both set to the same fixed literal whatever is
            // being shared. Callers cannot override them; they can only set the item, labels,
            // platform and scene.
            properties.put("free_good_type", "有声书");
            properties.put("give_scene", giveScene);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", "有声书");
            // label is the only array in this event.
            properties.put("label", labels);
            properties.put("share_platform", sharePlatform);
            SensorsDataAPI.sharedInstance().track("shareFreeBook", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 好友赠送VIP点击
     *
     * @param sharePlatform 分享平台：微信好友、朋友圈
     */
    public static void trackShareFreeVip(String sharePlatform) {
        try {
            JSONObject properties = new JSONObject();
            // Both free_good_type and give_scene are fixed literals, so only share_platform varies
            // between calls.
            properties.put("free_good_type", "听书会员10天体验卡");
            properties.put("give_scene", "我的页入口");
            properties.put("share_platform", sharePlatform);
            SensorsDataAPI.sharedInstance().track("shareFreeVIP", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一本抢点击
     *
     * @param pageName  页面名称:一本（图标）、回看、预告
     * @param itemId    内容id
     * @param itemName  内容名称
     * @param episode   期数
     * @param clickType 点击方式:点击推荐、点击分享、点击预售
     */
    public static void trackOneBookClick(String pageName, String itemId, String itemName, String episode, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", pageName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            // episode is a String here and goes out as a JSON string, while trackHomePeiduClick
            // sends a JSON number under the same key.
            properties.put("episode", episode);
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("oneBookClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一本抢详情点击
     *
     * @param itemId    内容id
     * @param itemName  内容名称
     * @param index     所点项（按钮或书）
     * @param clickType 点击方式:点击预购、点击分享
     */
    public static void trackOneBookDetailClick(String itemId, String itemName, String index, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            // index is a String here, unlike the int index sent by the ad, module and star-list
            // events.
            properties.put("index", index);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("oneBookDetailClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一本抢我的预购点击
     *
     * @param clickType 点击方式:一本一期已购、点击查看、点击开始听
     */
    public static void trackOneBookReserve(String clickType) {
        try {
            JSONObject properties = new JSONObject();
            // The event is reduced to a single caller-chosen click_type.
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("oneBookReserve", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书单详情页浏览
     *
     * @param sourcePage 前一页名称:首页、分类M
     * @param booklistId 点击书单id
     */
    public static void trackBookListDetailView(String sourcePage, String booklistId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_page", sourcePage);
            properties.put("booklist_id", booklistId);
            // This event and the book-list, top-list, new-book, classify and life-book events
            // below use event names starting with "ABook"; the other event names here do not.
            SensorsDataAPI.sharedInstance().track("ABookListDetailView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书单详情页操作点击
     *
     * @param clickType  点击方式
     * @param itemId     点击图书id
     * @param itemName   点击图书名称
     * @param booklistId 书单id
     */
    public static void trackBookListDetailClick(String clickType, String itemId, String itemName, String booklistId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_name", itemName);
            properties.put("item_id", itemId);
            properties.put("click_type", clickType);
            properties.put("booklist_id", booklistId);
            // Same booklist_id key as the detail-view event, so clicks can be related to the list
            // that was viewed.
            SensorsDataAPI.sharedInstance().track("ABookListDetailClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书单集市页操作点击
     *
     * @param clickType  点击内容：赞点击、评论点击
     * @param booklistId 书单ID
     */
    public static void trackBookListGatherClick(String clickType, String booklistId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("booklist_id", booklistId);
            // click_type carries the action on the list, such as a like or a comment click.
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("ABookListGatherClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 榜单详情页浏览
     *
     * @param sourcePage 前一页名称： 首页、分类M
     * @param topType    榜单类型：听书榜、听书会榜、书荒榜、飙升榜
     */
    public static void trackTopDetailPageView(String sourcePage, String topType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_page", sourcePage);
            // topType goes out as given; the javadoc names the expected values, but they are not
            // checked here.
            properties.put("top_type", topType);
            SensorsDataAPI.sharedInstance().track("ABookTopDetailPageView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 榜单详情页点击
     *
     * @param itemId   点击项id
     * @param itemName 点击项名称
     */
    public static void trackTopDetailPageClick(String itemId, String itemName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            // click_type is the fixed literal for opening details; callers supply only the item id
            // and name.
            properties.put("click_type", "点击详情");
            SensorsDataAPI.sharedInstance().track("ABookTopDetailPageClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新书简介页点击
     *
     * @param clickType 点击内容:点击Tab、听第一集
     */
    public static void trackNewBookPageClick(String clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_type", clickType);
            // Only click_type is sent; no book id is attached to this event.
            SensorsDataAPI.sharedInstance().track("ABookNewBookPageClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类详情页点击
     *
     * @param itemId    点击项id
     * @param itemName  点击项名称（书名、导航地点）
     * @param tabName   分类名称
     * @param clickType 点击类型：点击书点击、点击导航点击、点击广告点击
     */
    public static void trackClassifyDetailPageClick(String itemId, String itemName, String tabName, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("tab_name", tabName);
            // click_type tells a book, navigation or ad click apart; item_name holds either a
            // title or a navigation target.
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("ABookClassifyDetailPageClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 人生书页浏览
     *
     * @param sortName   分类名称：职场、恋爱、交友
     * @param sourcePage 前一页名：首页、分类M
     */
    public static void trackLifeBookPageView(String sortName, String sourcePage) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("sort_name", sortName);
            // sort_name and source_page describe the view; the matching click event below adds
            // item fields.
            properties.put("source_page", sourcePage);
            SensorsDataAPI.sharedInstance().track("ABookLifeBookPageView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 人生书页点击
     *
     * @param sortName  分类名称:职场、恋爱、交友
     * @param itemId    点击图书id
     * @param itemName  点击图书名
     * @param clickType 点击类型：作者点击、听点击、点击导航
     */
    public static void trackLifeBookPageClick(String sortName, String itemId, String itemName, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("sort_name", sortName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            // sort_name is repeated in the click so that clicks can be grouped by category without
            // reference to the view event.
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("ABookLifeBookPageClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的页点击
     *
     * @param clickType      点击内容
     * @param audioVipStatus 听VIP状态
     * @param readVipStatus  阅读VIP状态
     */
    public static void trackMyPageOperateClick(String clickType, int audioVipStatus, int readVipStatus) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_type", clickType);
            // Both VIP statuses are ints here and go out as JSON numbers, unlike the String
            // audio_vip_status in trackVipBuyView.
            properties.put("audio_vip_status", audioVipStatus);
            properties.put("read_vip_status", readVipStatus);
            SensorsDataAPI.sharedInstance().track("myPageOperateClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击【我的】-«轻阅计划»🌟模块的【去打卡】点击事件
     */
    public static void trackLightChaserPunchIn() {
        // No try block is needed because nothing is put. An empty JSONObject is sent, whereas
        // trackBookcaseView and similar methods pass null instead.
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance().track("lightChaserPunchIn", properties);
    }

    /**
     * 各弹窗浏览
     *
     * @param popType  弹窗类型
     * @param itemId   弹窗所在页面id
     * @param itemName 弹窗所在页面名称
     */
    public static void trackPopView(String popType, String itemId, String itemName) {
        try {
            JSONObject properties = new JSONObject();
            // item_id and item_name describe the page the popup appears on, not the popup itself.
            properties.put("pop_type", popType);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            SensorsDataAPI.sharedInstance().track("popView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 各弹窗片区内点击
     *
     * @param buttonName 点击按钮名称
     */
    public static void trackPopClick(String buttonName) {
        try {
            JSONObject properties = new JSONObject();
            // Only the button name is sent, so a popClick cannot be tied to its popView from this
            // payload alone.
            properties.put("button_name", buttonName);
            SensorsDataAPI.sharedInstance().track("popClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 各分享页分享到各渠道
     *
     * @param pageName      页面名称：适用于各内容详情页、榜单、书单合集、用户典范、我的分享页
     * @param sharePlatform 分享平台：名称中包含微信则为微信好友，名称中包含朋友圈则为朋友圈
     */
    public static void trackSharePage(String pageName, String sharePlatform) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", pageName);
            // share_platform is the raw platform name; the javadoc's rule for telling friend
            // shares from moments shares is not applied here.
            properties.put("share_platform", sharePlatform);
            SensorsDataAPI.sharedInstance().track("sharePage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新用户次日到店
     * 说明：app冷启动（第二天）时触发该事件
     */
    public static void trackNewNextDayVisit() {
        // Nothing here checks the date or cold start. The javadoc's next-day rule has to be
        // enforced by the caller, and each call sends one event.
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance().track("newNextDayVisit", properties);
    }

    /**
     * 首页弹窗点击
     *
     * @param buttonName 按钮名称：一键登录、其他手机号登录
     */
    public static void trackLoginHomeMethodClick(String buttonName) {
        try {
            JSONObject properties = new JSONObject();
            // The buttonName argument is stored under the key login_method, not button_name.
            properties.put("login_method", buttonName);
            SensorsDataAPI.sharedInstance().track("loginHomeMethodClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的页浏览
     *
     * @param audioVipStatus 是否购买听会员
     * @param readVipStatus  是否购买阅读会员
     */
    public static void trackMyPageView(int audioVipStatus, int readVipStatus) {
        try {
            JSONObject properties = new JSONObject();
            // Same int statuses and keys as trackMyPageOperateClick, without click_type.
            properties.put("audio_vip_status", audioVipStatus);
            properties.put("read_vip_status", readVipStatus);
            SensorsDataAPI.sharedInstance().track("myPageView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner浏览（消息管理）
     *
     * @param moduleContent Banner内容
     */
    public static void trackHeadLinesView(String moduleContent) {
        try {
            JSONObject properties = new JSONObject();
            // page_name is fixed to the home-page literal in both headline events, whatever screen
            // the caller is on.
            properties.put("page_name", "首页");
            properties.put("module_content", moduleContent);
            SensorsDataAPI.sharedInstance().track("headLinesView", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner点击（消息管理）
     *
     * @param index        Banner位置
     * @param skipType     Banner参数来跳转的类型
     * @param skipTargetId Banner参数来跳转的id
     * @param skipName     内容名称
     * @param clickType    点击内容：点击图片
     */
    public static void trackHeadLinesClick(String index, int skipType, String skipTargetId, String skipName, String clickType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", "首页");
            // index is a String and skip_type an int, so the first goes out as JSON text and the
            // second as a number.
            properties.put("index", index);
            properties.put("skip_name", skipName);
            properties.put("skip_target_id", skipTargetId);
            properties.put("skip_type", skipType);
            properties.put("click_type", clickType);
            SensorsDataAPI.sharedInstance().track("headLinesClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索条件点击...
     *
     * @param pageName 输入方式：文字输入、语音输入
     */
    public static void trackSearchClick(String pageName) {
        try {
            JSONObject properties = new JSONObject();
            // The pageName parameter holds the input method, per the javadoc, and is stored under
            // page_name.
            properties.put("page_name", pageName);
            SensorsDataAPI.sharedInstance().track("searchClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索内容
     *
     * @param pageName      输入方式：文字输入、语音输入
     * @param searchMode    搜索类型：作者搜索、书名搜索、联想搜索、全文搜索
     * @param searchContent 搜索内容
     */
    public static void trackSearchContent(String pageName, String searchMode, String searchContent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", pageName);
            // search_mode and search_content go beside page_name, so each search carries how it
            // was entered as well as what was typed.
            properties.put("search_mode", searchMode);
            properties.put("search_content", searchContent);
            SensorsDataAPI.sharedInstance().track("searchContent", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 顶部功能点击
     *
     * @param clickName 点击内容：卡券图标点击、卡券免积、卡券到期、搜索点击、管家账号、管家赠送
     */
    public static void trackTopFeatures(String clickName) {
        try {
            JSONObject properties = new JSONObject();
            // click_name rather than click_type is used from here down.
            properties.put("click_name", clickName);
            SensorsDataAPI.sharedInstance().track("topFeatures", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航功能点击
     *
     * @param clickName 点击内容：查看点击，筛选类型：全部、听书会员、阅读会员
     */
    public static void trackNavigationFeatures(String clickName) {
        try {
            JSONObject properties = new JSONObject();
            // One click_name string covers both the click and the chosen filter.
            properties.put("click_name", clickName);
            SensorsDataAPI.sharedInstance().track("navigationFeatures", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 频道Module点击
     *
     * @param clickName    点击内容：图书点击
     * @param filterStatus 筛选状态 （听书会员、阅读会员、全部）
     * @param channelId    频道ID
     * @param itemId       点击图书id
     * @param itemName     点击图书名称
     * @param itemType     点击图书类型
     */
    public static void trackChannelModuleClick(String clickName, String filterStatus, String channelId, String itemId, String itemName, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            properties.put("filter_status", filterStatus);
            // The key is "channel_ID" with upper-case ID, the same spelling as in trackRadioClick.
            properties.put("channel_ID", channelId);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("channelModuleClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书房浏览
     */
    public static void trackBookcaseView() {
        // null is passed as the properties, not an empty object. guideView, radioView,
        // mycenterView and audioPlayerPageView do the same, while lightChaserPunchIn and
        // newNextDayVisit send an empty JSONObject.
        SensorsDataAPI.sharedInstance().track("bookcaseView", null);
    }

    /**
     * 书房模块点击
     *
     * @param clickName 点击内容：
     */
    public static void trackBookcaseClickSimple(String clickName) {
        // Fills the three item fields with "" rather than null, so the keys are present with empty
        // values instead of being left out.
        trackBookcaseClick(clickName, "", "", "");
    }

    /**
     * The full form of the bookcase click. Calls without a specific book go through
     * trackBookcaseClickSimple.
     */
    public static void trackBookcaseClick(String clickName, String itemId, String itemName, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("bookcaseClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A separate "bookcaseCollection" event that carries only click_name.
     */
    public static void trackBookcaseCollection(String clickName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            SensorsDataAPI.sharedInstance().track("bookcaseCollection", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 明星榜单点击
     *
     * @param clickName 点击内容：
     * @param starId    明星ID
     * @param index     索引
     */
    public static void trackStarListClick(String clickName, String starId, int index) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            properties.put("star_id", starId);
            // index is an int here, sent as a JSON number.
            properties.put("index", index);
            SensorsDataAPI.sharedInstance().track("starListClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 明星个人页点击
     *
     * @param clickName 点击内容：
     * @param starId    明星ID
     */
    public static void trackStarMyPageSimple(String clickName, String starId) {
        // Passes "" for item id, name and type, so starMyPage events always carry all five keys.
        trackStarMyPage(clickName, starId, "", "", "");
    }

    /**
     * Full form used when the click is on a specific item on a star's page.
     */
    public static void trackStarMyPage(String clickName, String starId, String itemId, String itemName, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            properties.put("star_id", starId);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("starMyPage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页热搜点击
     *
     * @param clickName 点击内容：
     */
    public static void trackHomeTopListClickSimple(String clickName, String navigationName) {
        // Five empty strings fill tagName, topListName, itemId, itemName and itemType, so every
        // homeTopListClick carries all seven keys.
        trackHomeTopListClick(clickName, navigationName, "", "", "", "", "");
    }

    /**
     * Takes seven strings; the Simple variant fixes everything after navigationName to "".
     */
    public static void trackHomeTopListClick(String clickName, String navigationName, String tagName,
                                             String topListName, String itemId, String itemName, String itemType) {
        // The catch here is for Exception, not JSONException, and its body is empty. Any failure
        // while building or tracking this event is discarded with no stack trace, unlike the other
        // methods.
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            properties.put("navigation_name", navigationName);
            properties.put("tag_name", tagName);
            // The key is mixed case, "topList_name", unlike the snake_case keys around it.
            properties.put("topList_name", topListName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("homeTopListClick", properties);
        } catch (Exception e) {

        }
    }

    public static void trackAudioPlayerPageView() {
        // Sends the page-view event with null properties, like trackBookcaseView.
        SensorsDataAPI.sharedInstance().track("audioPlayerPageView", null);
    }

    public static void trackAudioPlayerSimple(String itemId, String clickName) {
        try {
            JSONObject properties = new JSONObject();
            // item_id plus click_name; trackAudioPlayer below sends more fields under a different
            // event name.
            properties.put("item_id", itemId);
            properties.put("click_name", clickName);
            SensorsDataAPI.sharedInstance().track("audioPlayerSimple", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * vip榜单点击
     *
     * @param clickName 点击内容
     * @param tagName   vip榜单名称
     * @param itemId    点击图书id
     * @param itemName  点击图书名称
     * @param itemType  点击图书类型
     */
    public static void trackVipTopListClick(String clickName, String tagName, String itemId, String itemName, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            // Same five keys as trackAlreadyBuy, but a different event name.
            properties.put("click_name", clickName);
            properties.put("tag_name", tagName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("vipTopListClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAudioPlayerSimpleTryEnd(String itemId) {
        try {
            JSONObject properties = new JSONObject();
            // Only the item id is sent when a trial ends; the follow-up click goes to
            // audioPlayerSimpleTryEndClick.
            properties.put("item_id", itemId);
            SensorsDataAPI.sharedInstance().track("audioPlayerSimpleTryEnd", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackMycenterView() {
        // Null properties, the same as the other bare view events.
        SensorsDataAPI.sharedInstance().track("mycenterView", null);
    }

    public static void trackMyWallet(String clickName, String money) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            // money is a String and goes out as JSON text, not a number.
            properties.put("money", money);
            SensorsDataAPI.sharedInstance().track("myWallet", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAudioPlayerSimpleTryEndClick(String itemId, String clickName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_id", itemId);
            // Same two keys as trackAudioPlayerSimple, reported under the try-end click event.
            properties.put("click_name", clickName);
            SensorsDataAPI.sharedInstance().track("audioPlayerSimpleTryEndClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 短播vip已购买
     */
    public static void trackAlreadyBuy(String clickName, String tagName, String itemId, String itemName, String itemType) {
        try {
            JSONObject properties = new JSONObject();
            // Same key set as trackVipTopListClick; only the event name "alreadyBuy" differs.
            properties.put("click_name", clickName);
            properties.put("tag_name", tagName);
            properties.put("item_id", itemId);
            properties.put("item_name", itemName);
            properties.put("item_type", itemType);
            SensorsDataAPI.sharedInstance().track("alreadyBuy", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackGuideView() {
        // Null properties, like the other bare view events.
        SensorsDataAPI.sharedInstance().track("guideView", null);
    }

    public static void trackGuideClick(String clickName, String pageName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            // page_name tells which guide page the click came from.
            properties.put("page_name", pageName);
            SensorsDataAPI.sharedInstance().track("guideClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRadioView() {
        // Null properties; clicks on this page go through trackRadioClick.
        SensorsDataAPI.sharedInstance().track("radioView", null);
    }


    public static void trackRadioClick(String clickName, String channelId, String channelName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_name", clickName);
            // channel_ID uses the same upper-case spelling as trackChannelModuleClick.
            properties.put("channel_ID", channelId);
            properties.put("channel_name", channelName);
            SensorsDataAPI.sharedInstance().track("radioClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRadioClickSimple(String clickName) {
        // Passes "" for channel id and name, so both keys are present but empty.
        trackRadioClick(clickName, "", "");
    }

    public static void trackAudioPlayer(String itemId, String clickName, String multiple, String definiteTime) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("item_id", itemId);
            properties.put("click_name", clickName);
            // multiple and definite_time are Strings, so a speed such as "1.5" or a timer value
            // goes out as text, not as a number.
            properties.put("multiple", multiple);
            properties.put("definite_time", definiteTime);
            SensorsDataAPI.sharedInstance().track("audioPlayer", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
