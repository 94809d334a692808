/*
 * Maps the app's many tracking calls onto a smaller set of EventReporter save methods. Several
 * public names are aliases that delegate to one shared method, so changing that method changes all
 * of them. Strings pass through unchanged, except int positions, which become decimal text:
 * position 3 is sent as "3". The recorder is a lazily made singleton holding the EventReporter it
 * got on first use.
 */
package com.alvalia.ds.sdtrace.recorder;

import android.content.Context;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;

/**
 * 页面埋点记录：把展示、点击、播放、分享等行为交给 EventReporter 存库，累计后批量上报
 */
public class TraceRecorder {

    private static TraceRecorder instance;

    /**
     * Obtained once in the constructor; every record method goes through this reporter.
     */
    private final EventReporter reporter;

    private TraceRecorder(Context context) {
        // The application context is passed so the singleton holds no Activity.
        reporter = EventReporter.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used, like EventReporter.
     */
    public static synchronized TraceRecorder getInstance(Context context) {
        // The null check inside a synchronized method keeps concurrent first calls from building
        // two recorders.
        if (instance == null) {
            instance = new TraceRecorder(context);
        }
        return instance;
    }

    /* ---------------------------- 列表条目展示 / 点击 ---------------------------- */

    public void recordExposure(String userId, int position, String title, String source) {
        // source fills both the first and the fourth argument of saveModuleShowEvent, with title
        // and the position text between them.
        reporter.saveModuleShowEvent(source, title, String.valueOf(position), source);
    }

    /**
     * onItemShow, onItemExposure and recordAccountShow all route to recordExposure, so they record
     * identical module-show events.
     */
    public void onItemShow(String userId, int position, String title, String source) {
        recordExposure(userId, position, title, source);
    }

    public void onItemExposure(String userId, int position, String title, String source) {
        recordExposure(userId, position, title, source);
    }

    public void recordAccountShow(String userId, int position, String nickName, String source) {
        recordExposure(userId, position, nickName, source);
    }

    public void recordClick(String userId, int position, String title, String source) {
        // userId, source, title and the position text are passed in that order, with null last;
        // onItemClick and recordAccountClick route here.
        reporter.saveModuleClickWithUser(userId, source, title, String.valueOf(position), null);
    }

    public void onItemClick(String userId, int position, String title, String source) {
        recordClick(userId, position, title, source);
    }

    public void recordAccountClick(String userId, int position, String nickName, String source) {
        recordClick(userId, position, nickName, source);
    }

    public void recordModuleClick(String userId, String moduleName, String moduleId, String pageSource,
                                  int position, String sourceInfo) {
        // Passes moduleName, moduleId, the position text and pageSource, then two nulls, then
        // sourceInfo.
        reporter.saveModuleClickDetail(moduleName, moduleId, String.valueOf(position), pageSource, null, null,
                sourceInfo);
    }

    public void onChannelClick(String userId, String channelType, String moduleName, String sourcePage,
                               int position, String traceExtra) {
        // Uses the same save method as recordModuleClick, but channelType takes the moduleName
        // slot and moduleName takes the moduleId slot.
        reporter.saveModuleClickDetail(channelType, moduleName, String.valueOf(position), sourcePage, null, null,
                traceExtra);
    }

    /* ---------------------------- 商品：曝光、浏览、播放、点赞、评论、分享 ---------------------------- */

    public void recordExposure(String userId, String productType, String productId) {
        // saveShowEvent takes productId before productType, the reverse of this method's parameter
        // order.
        reporter.saveShowEvent(userId, productId, productType);
    }

    public void recordView(String userId, String productType, String productId) {
        // productType goes before productId, with null as the last argument; recordPageView and
        // recordDetailOpen route here.
        reporter.saveReadEvent(userId, productType, productId, null);
    }

    public void recordPageView(String userId, String productType, String productId) {
        recordView(userId, productType, productId);
    }

    public void recordDetailOpen(String userId, String productType, String productId) {
        recordView(userId, productType, productId);
    }

    public void recordPlay(String userId, String productType, String productId, String articleId) {
        // Passes userId, productId and articleId, with false as the last argument.
        reporter.savePlayEvent(userId, productId, articleId, false);
    }

    public void traceLike(String userId, String productType, String productId) {
        // productType fills the first, third and fourth arguments, with productId second and null
        // last.
        reporter.saveLikeEvent(productType, productId, productType, productType, null);
    }

    /**
     * 评论
     */
    public void record(String userId, String productType, String productId) {
        // This three-argument record saves a comment event; the two-argument record below saves a
        // click-count event.
        reporter.saveCommentEvent(userId, productType, productId, productType);
    }

    public void recordShare(String userId, String productType, String productId, String shareTo) {
        // traceShare and recordTendayShare both route here.
        reporter.saveShareCountEvent(userId, productId, productType, shareTo);
    }

    public void traceShare(String userId, String productType, String productId, String shareTo) {
        recordShare(userId, productType, productId, shareTo);
    }

    public void recordTendayShare(String userId, String tenBookId, String articleId, String shareTo) {
        // Fixes the product type to "tenday" and sends tenBookId as the product id.
        recordShare(userId, "tenday", tenBookId, shareTo);
    }

    /* ---------------------------- 页面操作 ---------------------------- */

    public void traceScrollTop(String userId, String pageId) {
        // Each page action passes pageId plus a fixed action name, "scrollTop" here and
        // "doubleClick" below.
        reporter.saveCommonClickEvent(pageId, "scrollTop", null, null);
    }

    public void traceDoubleClick(String userId, String pageId) {
        reporter.saveCommonClickEvent(pageId, "doubleClick", null, null);
    }

    public void traceSearch(String userId, String pageId, String searchType) {
        // searchType goes in the third slot, after the fixed name "search".
        reporter.saveCommonClickEvent(pageId, "search", searchType, null);
    }

    public void onRankTypeTapped(String userId, String productType, String rankType) {
        // A fixed "rank" takes the page slot, with rankType second and productType third.
        reporter.saveCommonClickEvent("rank", rankType, productType, null);
    }

    /* ---------------------------- 购买、阅读归因 ---------------------------- */

    /**
     * 购买：来源频道作为页面，发现页条目作为来源页
     */
    public void traceBuy(String channel, String discoverId, String signatureId, String goodsId) {
        // The PageInfo is built from discoverId and signatureId, and null is passed as the third
        // argument.
        reporter.savePurchaseEvent(channel, goodsId, null, new PageInfo(discoverId, signatureId));
    }

    public void traceFeedGoodsBuy(String feedGoodsId, String feedGoodsType) {
        reporter.saveFeedGoodsEvent(feedGoodsId, feedGoodsType);
    }

    public void traceReadTime(String productId, String discoverTagId, String channel, String goodsId) {
        // Uses the same save method as recordView: channel takes the type slot, productId the id
        // slot, and discoverTagId the last slot.
        reporter.saveReadEvent(null, channel, productId, discoverTagId);
    }

    /* ---------------------------- 活动、弹窗：播放、点击、曝光 ---------------------------- */

    public void recordEvent(String type, String productId, String articleId) {
        // The three-argument recordEvent saves a play event with a null user; trace routes here.
        reporter.savePlayEvent(null, productId, articleId, false);
    }

    public void trace(String type, String productId, String articleId) {
        recordEvent(type, productId, articleId);
    }

    public void recordEvent(String type, String productId, String articleId, String clickType) {
        // The four-argument overload saves a click-count event with a null user; trackEntryClick
        // and tracePopupClick route here.
        reporter.saveClickCountEvent(null, productId, articleId, clickType);
    }

    public void trackEntryClick(String type, String productId, String articleId, String clickType) {
        recordEvent(type, productId, articleId, clickType);
    }

    public void tracePopupClick(String type, String productId, String articleId, String clickType) {
        recordEvent(type, productId, articleId, clickType);
    }

    public void record(String type, String clickType) {
        // type takes the product-id slot and the fixed text "0" takes the article slot; trackClick
        // and traceScan route here.
        reporter.saveClickCountEvent(null, type, "0", clickType);
    }

    public void trackClick(String type, String clickType) {
        record(type, clickType);
    }

    public void traceScan(String type, String clickType) {
        record(type, clickType);
    }

    public void trackExposure(String type, String id) {
        // Uses the same saveShowEvent as the three-argument recordExposure, with a null user, id
        // as the product id and type as the product type; tracePopupShow routes here.
        reporter.saveShowEvent(null, id, type);
    }

    public void tracePopupShow(String type, String id) {
        trackExposure(type, id);
    }
}
