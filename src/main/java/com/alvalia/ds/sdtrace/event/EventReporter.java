/*
 * Records analytics events in a local database and uploads them to the server in batches. Each
 * save method fills an EventModel with fixed event type and id strings plus its arguments. It
 * stamps the current time in epoch milliseconds, stores the row through the shared database helper
 * and then calls tryUpload. tryUpload either forces an upload or waits until the stored count
 * reaches uploadThreshold; uploadEvents then reads the rows page by page, wraps each page in an
 * SDTraceTask, hands them all to one TaskExecutor and deletes the sent rows only when the batch
 * succeeds. The uploading flag, set and cleared in the batch callbacks, makes further attempts
 * return early while a batch is running. getInstance must run first, because it sets the static
 * context and database helper that the save, upload and cache methods read.
 */
package com.alvalia.ds.sdtrace.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.db.EventDBHelperSingleton;
import com.alvalia.ds.sdtrace.db.EventModel;
import com.alvalia.ds.sdtrace.eventbean.LabelArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PageLikeArgs;
import com.alvalia.ds.sdtrace.eventbean.PageShareArgs;
import com.alvalia.ds.sdtrace.eventbean.PageViewArgs;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.ds.sdtrace.model.EventTrace;
import com.alvalia.ds.sdtrace.task.SDTraceTask;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.prefs.SharedPrefsStore;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件埋点：保存到本地数据库，累计到一定数量后批量上报
 */
public class EventReporter {
    /**
     * Rows fetched per upload task; uploadEvents also uses it as the step between page offsets, so
     * page i starts at row i * pageSize.
     */
    public static int pageSize = 50;
    /**
     * Multiplier applied to pageSize to form the automatic upload threshold.
     */
    public static int thresholdFactor = 1;
    /**
     * Evaluated once when the class is initialised, giving 50 * 1 = 50 with the defaults;
     * assigning pageSize or thresholdFactor later changes the paging but leaves this threshold at
     * its first value.
     */
    public static final int uploadThreshold = pageSize * thresholdFactor;

    /**
     * Lazily created single instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static EventReporter instance;

    /**
     * True from a batch's onStart until one of its completion callbacks runs; tryUpload returns
     * early while it is set, so no second batch is queued over rows that are still being sent.
     */
    private boolean uploading = false;
    /**
     * Static so that the static loadCachedObject can read preferences without an instance; it
     * stays null until the constructor has run.
     */
    private static Context appContext;

    private ExecutorService executor;
    /**
     * Shared database access: every save method writes through its lexiconDBHelper, and
     * uploadEvents counts, reads and deletes rows through the same object.
     */
    private static EventDBHelperSingleton dbHelper;

    /**
     * Only the first call's context is kept. Later calls return the existing instance and ignore
     * their argument, so the first context is the one used for the database, the preferences and
     * the upload tasks.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    /**
     * Sets the static context and database helper, which later calls reach both through the
     * instance and through the static loadCachedObject.
     */
    private EventReporter(Context context) {
        appContext = context;
        dbHelper = EventDBHelperSingleton.getInstance(context);
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * 尝试上报（数据累计到一定数量级或request == true的情况下）
     */
    public void tryUpload(boolean request) {
        // While a batch is in flight, both forced and threshold attempts are dropped rather than
        // queued; events saved meanwhile stay in the database and go out with a later attempt.
        if (uploading) {
            return;
        }
        if (request) {
            // A forced attempt sends every stored event, including a last page shorter than
            // pageSize.
            uploadEvents();
        } else {
            // Automatic attempts wait for a full threshold's worth of rows. The count already
            // includes the event just saved, so with the default threshold of 50 the 49th stored
            // event triggers nothing and the 50th starts a batch.
            if (dbHelper.lexiconDBHelper.getCount() >= uploadThreshold) {
                uploadEvents();
            }
        }
    }

    /**
     * 清空数据库
     */
    public void clearEvents() {
        // Clears the stored events through the helper, so later counts and uploads no longer see
        // them.
        dbHelper.lexiconDBHelper.delete(appContext);
    }

    /**
     * 上报事件
     */
    private void uploadEvents() {
        // The row count is read once, and the page total comes from this snapshot; events saved
        // while the loop runs do not add pages to this batch.
        long count = dbHelper.lexiconDBHelper.getCount();
        // The last page may be shorter than pageSize. For example, 120 stored events give 2 pages
        // of 50 and one of 20; 30 events give 1 page.
        int size = (int) Math.ceil((double) count / pageSize);
        // One TaskPair per non-empty page; all of them are handed to a single TaskExecutor whose
        // callbacks handle the batch as a whole.
        List<TaskPair> list = new ArrayList<>();
        // Collects every row given to a task so that onSuccess deletes exactly those rows, not
        // whatever the table holds by the time the batch ends.
        final List<EventTrace> sentList = new ArrayList<>();
        // Identity converter that returns each result unchanged; the callbacks below never read
        // the results, only which outcome the batch reached.
        ResultConverter<Object, Object> converter = new ResultConverter<Object, Object>() {
            @Override
            public Object convert(Object result) {
                return result;
            }
        };
        for (int i = 0; i < size; i++) {
            // Page i is requested at offset i * pageSize, so with 120 rows the offsets are 0, 50
            // and 100.
            List<EventTrace> traceList = dbHelper.lexiconDBHelper.getEventVarList(i * pageSize);
            // Rows stay in the database until the whole batch succeeds; onSuccess removes them.
            // An empty or null page produces no task, so fewer tasks than pages can be queued.
            if (traceList != null && !traceList.isEmpty()) {
                // Rows are recorded before the task is built, so sentList ends up holding the
                // union of all queued pages.
                sentList.addAll(traceList);
                SDTraceTask task = new SDTraceTask(appContext, null, HttpResult.class, traceList);
                TaskPair pair = new TaskPair(converter, task);
                list.add(pair);
            }
        }
        // With no stored page there is no executor and no callback, and uploading stays as it was.
        if (list.isEmpty()) {
            return;
        }
        // This executor is local to one batch; its callbacks do all the bookkeeping for the
        // uploading flag and for the stored rows.
        TaskExecutor executor = new TaskExecutor<Object>(new TaskExecutor.Callback() {
            @Override
            public void onStart() {
                // Marks the batch as running, which makes tryUpload return early until a
                // completion callback clears the flag.
                uploading = true;
            }

            @Override
            public void onSuccess(Map<String, Object> resultSet) {
                // Success removes only the rows that were sent, so events stored during the upload
                // remain for the next batch. Deletion comes before the flag is cleared, so a later
                // attempt cannot read these rows again.
                dbHelper.lexiconDBHelper.deleteEventList(sentList);
                uploading = false;
            }

            @Override
            public void onError() {
                // Failure keeps every row in the database; the next forced attempt or threshold
                // hit sends them again along with any newer events.
                uploading = false;
            }

            @Override
            public void onException(List<Exception> exceptions) {
                // Handled like onError: the rows are kept and the flag is cleared so later
                // attempts can retry them.
                uploading = false;
            }
        }, list.toArray(new TaskPair[0]));
        // Starts the batch; the uploading flag is set only when onStart runs, not at this point.
        executor.execute();
    }

    /**
     * 保存注册事件
     *
     * @param userId
     */
    public void saveRegisterEvent(String userId) {
        // Registration uses a forced attempt, so the new row and everything stored before it are
        // sent without waiting for the threshold.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("register");
        eventModel.setUserId(userId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(true);
    }

    /**
     * 保存活跃事件
     *
     * @param userId
     * @param registered
     */
    public void saveActiveEvent(String userId, boolean registered) {
        // Active events also force an upload attempt.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("active");
        // userId is stored only for registered users, and loginType records the same choice as yes
        // or no; an unregistered user's event carries no user id even when one is passed.
        if (registered) {
            eventModel.setUserId(userId);
        }
        eventModel.setLoginType(registered ? "yes" : "no");
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(true);
    }

    /**
     * 保存首次活跃事件
     *
     * @param userId
     */
    public void saveFirstActiveEvent(String userId) {
        // First activation is saved and then sent at once through tryUpload(true), the same way as
        // registration.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("firstActive");
        eventModel.setUserId(userId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(true);
    }

    /**
     * 保存登录事件
     *
     * @param loginType
     */
    public void saveLoginRecordEvent(String loginType) {
        // Login records wait for the threshold; the given loginType is stored exactly as passed.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("loginRecord");
        eventModel.setLoginType(loginType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存搜索事件
     *
     * @param userId
     * @param keyword
     */
    public void saveSearchEvent(String userId, String keyword) {
        // Search events carry the user id and keyword and follow the threshold rule.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("search");
        eventModel.setUserId(userId);
        eventModel.setKeyword(keyword);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存页面浏览事件
     */
    public void savePageViewEvent(ViewPageInfo pageInfo) {
        // pageInfo itself must be non-null because its fields are read directly. Each of its three
        // parts is optional, and a missing part leaves the matching model fields unset.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("view");
        // Every page event in this class stores this same fixed root page name and id.
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        if (pageInfo.pageInfo != null) {
            //当前页code/name
            eventModel.setPageEvent(pageInfo.pageInfo.pageEvent);
            eventModel.setPageId(pageInfo.pageInfo.pageId);
        }
        if (pageInfo.lastPageInfo != null) {
            //上一页code/name
            eventModel.setFromPageId(pageInfo.lastPageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.lastPageInfo.pageEvent);
        }
        //产品类型、Id、Whale
        if (pageInfo.pvUvProductInfo != null) {
            eventModel.setProductId(pageInfo.pvUvProductInfo.productId);
            eventModel.setProductType(pageInfo.pvUvProductInfo.productType);
            eventModel.setWhaleId(pageInfo.pvUvProductInfo.whaleId);
        }
        // args is stored as given, usually a JSON string built by the caller, such as the
        // PageViewArgs JSON from saveModuleShowAndPageView.
        eventModel.setArgs(pageInfo.args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存阅读事件
     *
     * @param userId
     * @param productType
     * @param productId
     * @param args
     */
    public void saveReadEvent(String userId, String productType, String productId, String args) {
        // Read events store the args parameter in the contentType field.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("read");
        eventModel.setUserId(userId);
        // A null productId is stored as an empty string, and productType is stored as passed,
        // without the code mapping used by the like, share and comment events.
        eventModel.setProductId(productId != null ? productId : "");
        eventModel.setProductType(productType);
        eventModel.setContentType(args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存点赞事件
     *
     * @param productType
     * @param productId
     * @param pageId
     * @param pageEvent
     * @param args
     */
    public void saveLikeEvent(String productType, String productId, String pageId, String pageEvent, String args) {
        // Without a page event name, nothing is stored and no upload is attempted.
        if (pageEvent == null) {
            return;
        }
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("like");
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        eventModel.setPageEvent(pageEvent);
        eventModel.setPageId(pageId);
        // The previous page comes from the JSON cached under last_page_trace_info; if nothing
        // usable is read, the from-page fields stay unset.
        PageInfo pageInfo = (PageInfo) loadCachedObject("last_page_trace_info", PageInfo.class);
        if (pageInfo != null) {
            eventModel.setFromPageId(pageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.pageEvent);
        }
        eventModel.setProductId(productId);
        // Maps the product type name to a code string: lesson gives 1, and both column and chip
        // give 4. A null type is switched as an empty string so the switch cannot throw, and any
        // unlisted name leaves the product type unset.
        switch (productType != null ? productType : "") {
            case "lesson":
                eventModel.setProductType("1");
                break;
            case "audiobook":
                eventModel.setProductType("2");
                break;
            case "ebook":
                eventModel.setProductType("3");
                break;
            case "column":
                eventModel.setProductType("4");
                break;
            case "chip":
                eventModel.setProductType("4");
                break;
            case "article":
                eventModel.setProductType("5");
                break;
            case "compose":
                eventModel.setProductType("6");
                break;
            case "topic":
                eventModel.setProductType("8");
        }
        // The args argument is wrapped as the tagId of a PageLikeArgs and stored as JSON.
        PageLikeArgs pageLikeArgs = new PageLikeArgs();
        pageLikeArgs.tagId = args;
        eventModel.setArgs(GsonUtils.getGson().toJson(pageLikeArgs));
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存分享事件
     *
     * @param productType
     * @param productId
     * @param shareTo
     * @param pageId
     * @param pageEvent
     * @param pageInfo
     */
    public void saveShareEvent(String productType, String productId, String shareTo, String pageId, String pageEvent, PageInfo pageInfo) {
        // Unlike the like and comment events, the from-page comes from the caller, and a null
        // pageInfo drops the event entirely.
        if (pageInfo == null) {
            return;
        }
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("share");
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        eventModel.setPageEvent(pageEvent);
        eventModel.setPageId(pageId);
        if (pageInfo != null) {
            eventModel.setFromPageId(pageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.pageEvent);
        }
        // Product id and type are recorded only when productType is non-null; the name-to-code
        // mapping matches the one in saveLikeEvent.
        if (productType != null) {
            eventModel.setProductId(productId);
            switch (productType) {
                case "lesson":
                    eventModel.setProductType("1");
                    break;
                case "audiobook":
                    eventModel.setProductType("2");
                    break;
                case "ebook":
                    eventModel.setProductType("3");
                    break;
                case "column":
                    eventModel.setProductType("4");
                    break;
                case "chip":
                    eventModel.setProductType("4");
                    break;
                case "article":
                    eventModel.setProductType("5");
                    break;
                case "compose":
                    eventModel.setProductType("6");
                    break;
                case "topic":
                    eventModel.setProductType("8");
            }
        }
        // The share target is stored inside the JSON args rather than in its own model field.
        PageShareArgs pageShareArgs = new PageShareArgs();
        pageShareArgs.shareTo = shareTo;
        eventModel.setArgs(GsonUtils.getGson().toJson(pageShareArgs));
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存评论事件
     *
     * @param userId
     * @param productType
     * @param productId
     * @param pageId
     */
    public void saveCommentEvent(String userId, String productType, String productId, String pageId) {
        // Comment events always use the fixed page name 详情 with the caller's page id, and they
        // take the from-page from the cached last page, as saveLikeEvent does.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("comment");
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        eventModel.setPageEvent("详情");
        eventModel.setPageId(pageId);
        PageInfo pageInfo = (PageInfo) loadCachedObject("last_page_trace_info", PageInfo.class);
        if (pageInfo != null) {
            eventModel.setFromPageId(pageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.pageEvent);
        }
        // As in saveShareEvent, a null productType skips both the product id and the type code.
        if (productType != null) {
            eventModel.setProductId(productId);
            switch (productType) {
                case "lesson":
                    eventModel.setProductType("1");
                    break;
                case "audiobook":
                    eventModel.setProductType("2");
                    break;
                case "ebook":
                    eventModel.setProductType("3");
                    break;
                case "column":
                    eventModel.setProductType("4");
                    break;
                case "chip":
                    eventModel.setProductType("4");
                    break;
                case "article":
                    eventModel.setProductType("5");
                    break;
                case "compose":
                    eventModel.setProductType("6");
                    break;
                case "topic":
                    eventModel.setProductType("8");
            }
        }
        // Comments are stored without args.
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 首页点击事件
     */
    public void saveCommonClickEvent(String pageId, String buttonId, String buttonType, String args) {
        // Stores the same event id and fields as saveButtonClickEvent; both follow the threshold
        // rule.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("commonClick");
        eventModel.setClickButtonId(buttonId);
        eventModel.setClickButtonType(buttonType);
        eventModel.setPageId(pageId);
        eventModel.setArgs(args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 购买事件
     *
     * @param pageId
     * @param productId
     * @param productType
     * @param pageInfo
     */
    public void savePurchaseEvent(String pageId, String productId, String productType, PageInfo pageInfo) {
        // Purchases use event id buy with the fixed page name 详情, and the product type is stored
        // as given rather than mapped to a code.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("buy");
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        eventModel.setPageEvent("详情");
        eventModel.setPageId(pageId);
        if (pageInfo != null) {
            eventModel.setFromPageId(pageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.pageEvent);
        }
        eventModel.setProductId(productId);
        eventModel.setProductType(productType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 购买查看事件
     *
     * @param pageInfo
     */
    public void savePurchaseViewEvent(ViewPageInfo pageInfo) {
        // Records event id buy from a ViewPageInfo in the same way as savePageViewEvent but
        // without the whaleId; pageInfo must be non-null.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("page");
        eventModel.setEventId("buy");
        eventModel.setRootPageEvent("首页");
        eventModel.setRootPageId("home");
        if (pageInfo.pageInfo != null) {
            //当前页code/name
            eventModel.setPageEvent(pageInfo.pageInfo.pageEvent);
            eventModel.setPageId(pageInfo.pageInfo.pageId);
        }
        if (pageInfo.lastPageInfo != null) {
            //上一页code/name
            eventModel.setFromPageId(pageInfo.lastPageInfo.pageId);
            eventModel.setFromPageEvent(pageInfo.lastPageInfo.pageEvent);
        }
        //产品类型、Id
        if (pageInfo.pvUvProductInfo != null) {
            eventModel.setProductId(pageInfo.pvUvProductInfo.productId);
            eventModel.setProductType(pageInfo.pvUvProductInfo.productType);
        }
        eventModel.setArgs(pageInfo.args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 保存按钮点击事件
     */
    public void saveButtonClickEvent(String pageId, String buttonId, String buttonType, String args) {
        // Same event id and fields as saveCommonClickEvent.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("commonClick");
        eventModel.setClickButtonId(buttonId);
        eventModel.setClickButtonType(buttonType);
        eventModel.setPageId(pageId);
        eventModel.setArgs(args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页组件入口卡片、模块展示
     *
     * @param tagType  卡片、模块展示
     * @param tagId    卡片、模块唯ID
     * @param blockId  卡片id
     * @param pageId   页面名称
     */
    public void saveModuleShowEvent(String tagType, String tagId, String blockId, String pageId) {
        // Module exposure recorded with only tag, block and page ids.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleShow");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        eventModel.setPageId(pageId);
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页组件入口卡片、模块展示
     *
     * @param tagType    卡片、模块展示
     * @param tagId      卡片、模块唯ID
     * @param blockId    卡片id
     * @param pageId     页面名称
     * @param productId  产品ID
     * @param whaleId
     * @param tags
     * @param EntryIndex 主页自然数
     */
    public void saveModuleShowWithLabel(String tagType, String tagId, String blockId, String pageId,
                                        String productId, String whaleId, List<String> tags, int EntryIndex) {
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleShow");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(productId);
        eventModel.setWhaleId(whaleId);
        // Tags are joined with ListUtils.listToString, and the entry index is stored as a decimal
        // string; both go into the LabelArgs JSON kept in args.
        LabelArgs labelArgs = new LabelArgs();
        labelArgs.label = ListUtils.listToString(tags);
        labelArgs.index = String.valueOf(EntryIndex);
        eventModel.setArgs(GsonUtils.getGson().toJson(labelArgs));

        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        eventModel.setPageId(pageId);
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页组件入口卡片、模块展示
     *
     * @param tagType   卡片、模块展示
     * @param tagId     卡片、模块唯ID
     * @param blockId   卡片id
     * @param pageId    页面名称
     * @param productId 产品ID
     * @param whaleId
     * @param args      JsonStr 其它属性
     */
    public void saveModuleShowWithArgs(String tagType, String tagId, String blockId, String pageId,
                                       String productId, String whaleId, String args) {
        // Same as saveModuleShowWithLabel, except that args is stored as the caller's own JSON
        // string.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleShow");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(productId);
        eventModel.setWhaleId(whaleId);
        eventModel.setArgs(args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        eventModel.setPageId(pageId);
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页入口卡片、模块展示
     *
     * @param tagType           卡片、模块展示
     * @param tagId             卡片、模块唯ID
     * @param blockId           卡片id
     * @param detailsProductIds 产品ID
     */
    public void saveModuleShowWithProduct(String tagType, String tagId,
                                          String blockId, String detailsProductIds) {
        // Stores detailsProductIds in the product id field and sets no page id.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleShow");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(detailsProductIds);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页面内容展示事件 + 页面浏览事件
     *
     * @param tagType
     * @param tagId
     * @param blockId
     * @param productId
     * @param productType
     */
    public void saveModuleShowAndPageView(String tagType, String tagId,
                                          String blockId, String productId, String productType) {
        // This module show row is saved without its own upload check; only the page view branch
        // below reaches tryUpload, through savePageViewEvent.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleShow");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(productId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);

        // tagType must be non-null because equals is called on it; only the tagOne and home tags
        // also record a home page view.
        if (tagType.equals("tagOne") || tagType.equals("home")) {
            ViewPageInfo viewPageInfo = new ViewPageInfo();
            PageInfo pageInfo = new PageInfo();
            pageInfo.pageId = "home";
            pageInfo.pageEvent = "首页";
            // The previous page is read from the cache, so a missing entry leaves lastPageInfo
            // null and the page view has no from-page.
            PageInfo lastPageInfo = (PageInfo) loadCachedObject("last_page_trace_info", PageInfo.class);
            // Product info is attached only when productType is given; otherwise the page view has
            // no product fields.
            if (productType != null) {
                PvUvProductInfo productInfo = new PvUvProductInfo();
                productInfo.productId = productId;
                productInfo.productType = productType;
                viewPageInfo.pvUvProductInfo = productInfo;
            }
            viewPageInfo.pageInfo = pageInfo;
            viewPageInfo.lastPageInfo = lastPageInfo;
            PageViewArgs pageViewArgs = new PageViewArgs();
            pageViewArgs.tagId = tagId;
            pageViewArgs.blockId = blockId;
            // The module's tagId and blockId travel in the page view's args as PageViewArgs JSON.
            viewPageInfo.args = GsonUtils.getGson().toJson(pageViewArgs);
            savePageViewEvent(viewPageInfo);
        }
    }

    /**
     * 主页组件入口卡片、模块点击
     *
     * @param tagType 入口卡片、模块
     * @param tagId   卡片、模块唯ID
     * @param blockId 卡片id
     */
    public void saveModuleClickEvent(String tagType, String tagId, String blockId) {
        // Module click recorded with only tag and block ids, and no page or product id.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleClick");
        eventModel.setEventType("base");
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 主页入口卡片、模块点击
     *
     * @param userId
     * @param tagType   入口卡片、模块
     * @param tagId     卡片、模块唯ID
     * @param blockId   卡片id
     * @param productId 产品ID
     */
    public void saveModuleClickWithUser(String userId, String tagType,
                                        String tagId, String blockId, String productId) {
        // Same as saveModuleClickEvent, with the user id and product id added.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleClick");
        eventModel.setEventType("base");
        eventModel.setUserId(userId);
        eventModel.setTagId(tagId);
        eventModel.setTagType(tagType);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(productId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * @param tagType
     * @param tagId
     * @param blockId
     * @param pageId    页面id
     * @param productId 点击的产品Id
     * @param whaleId
     * @param args
     */
    public void saveModuleClickDetail(String tagType, String tagId,
                                      String blockId, String pageId, String productId, String whaleId, String args) {
        // Fullest module click variant: it adds the page id, whaleId and the caller's args JSON.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("moduleClick");
        eventModel.setEventType("base");
        eventModel.setTagType(tagType);
        eventModel.setTagId(tagId);
        eventModel.setBlockId(blockId);
        eventModel.setProductId(productId);
        eventModel.setWhaleId(whaleId);
        eventModel.setPageId(pageId);
        eventModel.setArgs(args);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 创建专门上报标签属性
     *
     * @param labels 标签
     * @param index  List索引
     */
    public static String buildLabelArgs(List<String> labels, int index) {
        // Builds a JSON object with a label entry holding the joined labels and an index entry
        // holding the index as a string, so index 3 becomes "3". It reads no instance state, so it
        // can run before getInstance.
        Map paramMap = new HashMap<String, String>();
        paramMap.put("label", ListUtils.listToString(labels));
        paramMap.put("index", String.valueOf(index));
        return GsonUtils.getGson().toJson(paramMap);
    }

    /**
     * feed流内容点击事件
     */
    public void saveFeedGoodsEvent(String productId, String feedGoodsType) {
        // Feed item clicks store the product id and the feed goods type.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("feedGoods");
        eventModel.setEventType("base");
        eventModel.setProductId(productId);
        eventModel.setFeedGoodsType(feedGoodsType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 音视频浏览统计事件
     *
     * @param type
     * @param detailType  播放模式
     * @param operateType
     * @param audioType   音频/视频
     * @param articleId   文章id
     * @param productId   产品id
     * @param args
     */
    public void saveAudioPlayCountEvent(String type, String detailType, String operateType, String audioType,
                                        String articleId, String productId, String args) {
        // detailType is stored in contentType and type in productType.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("audioVedioPalyCount");
        eventModel.setEventType("base");
        eventModel.setProductId(productId);
        eventModel.setProductType(type);
        eventModel.setAudioType(audioType);
        eventModel.setContentType(detailType);
        eventModel.setOperateType(operateType);
        eventModel.setArticleId(articleId);
        // args is set only when non-empty, so an empty or null string leaves the field unset.
        if (!TextUtils.isEmpty(args)) {
            eventModel.setArgs(args);
        }
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * @param type        产品类型
     * @param detailType  页面类型
     * @param operateType
     * @param audioType   audio/video
     * @param articleId   文章id
     * @param productId   产品id
     * @param playUrl     在线播放地址
     * @param tcpSpeed
     */
    public void saveAudioPlayCountDetail(String type, String detailType, String operateType,
                                         String audioType, String articleId, String productId,
                                         String playUrl, String tcpSpeed) {
        // Like saveAudioPlayCountEvent, but it records the play URL and tcpSpeed and sets no args.
        EventModel eventModel = new EventModel();
        eventModel.setEventId("audioVedioPalyCount");
        eventModel.setEventType("base");
        eventModel.setProductId(productId);
        eventModel.setProductType(type);
        eventModel.setArticleId(articleId);
        eventModel.setContentType(detailType);
        eventModel.setAudioType(audioType);
        eventModel.setOperateType(operateType);
        eventModel.setPlayUrl(playUrl);
        eventModel.setTcpSpeed(tcpSpeed);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 弹出购买页面事件
     */
    public void savePopWindowEvent(String pageId, String productId, String productType) {
        // Purchase popup stored with the page id, product id and product type as passed.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("base");
        eventModel.setEventId("popWindow");
        eventModel.setPageId(pageId);
        eventModel.setProductId(productId);
        eventModel.setProductType(productType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }


    /**
     * 参加活动事件
     */
    public void savePartakeEvent(String userId, String productId, String trackId) {
        // Activity events reuse the existing model fields: the track id is stored as articleId.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("partake");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 完美打卡 补打卡 事件
     */
    public void savePunchEvent(String userId, String productId, String trackId, int
            type, boolean perfect) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("punch");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);

        // perfect true stores punchType delay, and false stores normal.
        if (perfect) {
            eventModel.setPunchType("delay");
        } else {
            eventModel.setPunchType("normal");
        }
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 播放列表事件
     */
    public void savePlayEvent(String userId, String productId, String trackId, boolean all) {
        // all becomes completeType yes or no.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("play");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);
        eventModel.setCompleteType(all ? "yes" : "no");
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 完成打卡事件
     */
    public void savePunchFinishEvent(String userId, String productId, String trackId) {
        // Same fields as savePartakeEvent, under event id punchFinish.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("punchFinish");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 分享操作事件
     */
    public void saveShareCountEvent(String userId, String productId, String productType, String
            ShareType) {
        // The article id is always 0 here, and ShareType is stored in shareTo.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("shareCount");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId("0");
        eventModel.setShareTo(ShareType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }


    /**
     * 点赞事件
     */
    public void saveClickCountEvent(String userId, String productId, String trackId, String
            clickType) {
        // clickType is stored in the punchType field.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("clickCount");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);
        eventModel.setPunchType(clickType);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 引导点击事件
     */
    public void savePunchFromEvent(String userId, String productId, String trackId, String from,
                                   boolean filling) {
        // from is stored in productType, and filling picks punchType delay or normal in the same
        // way as savePunchEvent.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("punchFrom");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setArticleId(trackId);
        eventModel.setProductType(from);
        if (filling) {
            eventModel.setPunchType("delay");
        } else {
            eventModel.setPunchType("normal");
        }
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 曝光事件
     */
    public void saveShowEvent(String userId, String productId, String pro2) {
        // pro2 is stored as the product type.
        EventModel eventModel = new EventModel();
        eventModel.setEventType("activity");
        eventModel.setEventId("show");
        eventModel.setUserId(userId);
        eventModel.setProductId(productId);
        eventModel.setProductType(pro2);
        eventModel.setEventTime(String.valueOf(System.currentTimeMillis()));
        dbHelper.lexiconDBHelper.saveEventModel(eventModel);
        tryUpload(false);
    }

    /**
     * 从本地缓存读取 JSON 并解析为指定类型的对象
     */
    @Nullable
    public static Object loadCachedObject(String key, Class c) {
        // Returns null until getInstance has set the static context, and also for a null or empty
        // key.
        if (appContext == null) return null;
        if (!TextUtils.isEmpty(key)) {
            // Reads the string stored under key, with an empty string as the default, then parses
            // it as JSON into class c; callers cast the result to the type they passed.
            String json = (String) SharedPrefsStore.get(appContext, key, "");
            Object obj = GsonUtils.getGson().fromJson(json, c);
            return obj;
        }
        return null;
    }

}
