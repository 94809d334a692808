/*
 * Records click, show and view events in a local database and uploads them in batches to a trace
 * server. Each record call reads cached last-page info through readJsonCache to fill the referrer,
 * stores the event, then calls flushIfNeeded, which starts an upload once the stored count reaches
 * the threshold. uploadEvents reads the rows batch by batch and sends each batch as its own task
 * through TaskExecutor, together with the shared device and user params. It deletes the sent rows
 * only in the success callback. The singleton keeps the context and database helper in static
 * fields, which the static host and cache helpers also read.
 */
package com.alvalia.ds.trace.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.trace.db.NewEventDBHelperSingleton;
import com.alvalia.ds.trace.db.NewEventModel;
import com.alvalia.ds.trace.model.BodyVar;
import com.alvalia.ds.trace.task.SDNewTraceTask;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.util.util.SpUtils;
import com.alvalia.kt.util.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventTraceManager {

    public static int batchSize = 50;
    public static int batchMultiplier = 1;
    /**
     * Computed once at class initialization as 50 * 1 = 50; later assignments to batchSize or
     * batchMultiplier do not change it.
     */
    public static final int flushThreshold = batchSize * batchMultiplier;

    /**
     * 埋点服务器；与 ApiPaths.dataHost 读同一个设置（ChangeHostActivity 写入的 "local_host_data"）
     */
    private static final String DEFAULT_TRACE_HOST = "https://trace.tracehost.example";

    private static String clickEventType = "event_click";
    private static String showEventType = "event_show";
    private static String viewEventType = "event_view";

    /**
     * Set by the upload callback's onStart and cleared in every other callback; while it is true,
     * flushIfNeeded does nothing.
     */
    private boolean uploading = false;
    private static EventTraceManager instance;
    private static Context context;
    public Map extraParams;

    public PageInfo lastPageInfo;
    private static NewEventDBHelperSingleton dbHelper;
    private ExecutorService executor;

    private EventTraceManager(Context context) {
        EventTraceManager.context = context;
        dbHelper = NewEventDBHelperSingleton.getInstance(context);
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static EventTraceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventTraceManager(context);
        }
        return instance;
    }

    /**
     * Stores the caller's map itself rather than a copy and writes the device fields into it; a
     * null map leaves any earlier params in place.
     */
    public void addCommonParams(Map params) {
        if (params == null) return;
        extraParams = params;
        extraParams.put("sdkVersion", "1.0.0");
        extraParams.put("deviceId", DeviceInfoUtils.getDeviceId(context));
        extraParams.put("deviceBrand", DeviceInfoUtils.getManufacturer());
        extraParams.put("deviceModel", DeviceInfoUtils.getModel());
        extraParams.put("operationSystem", "android");
        extraParams.put("network", String.valueOf(DeviceInfoUtils.getNetworkTypeCode()));
        extraParams.put("sessionId", DeviceInfoUtils.getSessionId());
    }

    /**
     * Has effect only after addCommonParams has set the map; before that the values are dropped.
     */
    public void setUserInfo(String userId, String s) {
        if (extraParams != null) {
            extraParams.put("userId", userId);
            extraParams.put("vipStatus", s);
        }
    }

    /**
     * With force, the upload starts whatever the stored count is; otherwise it needs at least
     * flushThreshold rows, so 49 rows wait and 50 start an upload.
     */
    public void flushIfNeeded(boolean force) {
        if (uploading) return;
        if (force) {
            uploadEvents();
        } else {
            long count = dbHelper.lexiconDBHelper.getCount();
            if (count >= flushThreshold) {
                uploadEvents();
            }
        }
    }

    // Each batch is sent as its own task and removed from the database once the upload succeeds.
    private void uploadEvents() {
        // Full batches plus one partial batch for any remainder. For example, 120 stored events
        // with batchSize 50 give 3 batches.
        int count = (int) Math.ceil((double) dbHelper.lexiconDBHelper.getCount() / batchSize);
        List<TaskPair> taskPairs = new ArrayList<>();
        List<List<BodyVar>> sentLists = new ArrayList<>();
        // Returns each task result unchanged.
        ResultConverter resultResultConverter = new ResultConverter() {
            @Override
            public Object convert(Object object) {
                return object;
            }
        };
        for (int i = 0; i < count; i++) {
            // Passes batchSize * i, so with 120 rows the three calls get 0, 50 and 100.
            List<BodyVar> eventVarList = dbHelper.lexiconDBHelper.getEventVarList(batchSize * i);
            // Rows stay stored until the upload succeeds.
            if (eventVarList == null || eventVarList.isEmpty()) continue;
            sentLists.add(eventVarList);
            SDNewTraceTask task = new SDNewTraceTask(context, null, HttpResult.class, eventVarList, extraParams);
            taskPairs.add(new TaskPair(resultResultConverter, task));
        }
        // With nothing to send no executor runs and no callback fires, so the uploading flag is
        // left as it was.
        if (taskPairs.isEmpty()) return;
        TaskExecutor.Callback callback = new TaskExecutor.Callback() {
            @Override
            public void onStart() {
                uploading = true;
            }

            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                uploading = false;
                // Deletes every batch built above, but only once the executor reports success; on
                // error or exception the rows stay for a later flush.
                for (List<BodyVar> sent : sentLists) {
                    dbHelper.lexiconDBHelper.deleteEventList(sent);
                }
            }

            @Override
            public void onError() {
                uploading = false;
            }

            @Override
            public void onException(List<Exception> exceptions) {
                uploading = false;
            }
        };
        TaskExecutor taskExecutor = new TaskExecutor(callback, taskPairs.toArray(new TaskPair[0]));
        taskExecutor.execute();
    }

    public void recordClick(String eventId, String systemId, Map arg) {
        // The referrer comes from the page info cached under "last_page_trace_info"; if none is
        // cached, it stays unset.
        lastPageInfo = (PageInfo) readJsonCache("last_page_trace_info", PageInfo.class);
        NewEventModel model = new NewEventModel();
        model.eventId = eventId;
        model.eventType = clickEventType;
        model.systemId = systemId;
        model.eventTime = String.valueOf(System.currentTimeMillis());
        if (lastPageInfo != null) {
            model.referrer = lastPageInfo.systemId;
        }
        // The extra args are stored as a JSON string, and the save is followed by a threshold
        // check that may start an upload.
        model.extendArgs = GsonUtils.getGson().toJson(arg);
        dbHelper.lexiconDBHelper.saveEventModel(model);
        flushIfNeeded(false);
    }

    /**
     * Same steps as recordClick, with the show event type.
     */
    public void recordShow(String eventId, String systemId, Map arg) {
        lastPageInfo = (PageInfo) readJsonCache("last_page_trace_info", PageInfo.class);
        NewEventModel model = new NewEventModel();
        model.eventId = eventId;
        model.eventType = showEventType;
        model.systemId = systemId;
        model.eventTime = String.valueOf(System.currentTimeMillis());
        if (lastPageInfo != null) {
            model.referrer = lastPageInfo.systemId;
        }
        model.extendArgs = GsonUtils.getGson().toJson(arg);
        dbHelper.lexiconDBHelper.saveEventModel(model);
        flushIfNeeded(false);
    }

    /**
     * Same steps as recordClick, with the view event type.
     */
    public void recordView(String eventId, String systemId, Map arg) {
        lastPageInfo = (PageInfo) readJsonCache("last_page_trace_info", PageInfo.class);
        NewEventModel model = new NewEventModel();
        model.eventId = eventId;
        model.eventType = viewEventType;
        model.systemId = systemId;
        if (lastPageInfo != null) {
            model.referrer = lastPageInfo.systemId;
        }
        model.eventTime = String.valueOf(System.currentTimeMillis());
        model.extendArgs = GsonUtils.getGson().toJson(arg);
        dbHelper.lexiconDBHelper.saveEventModel(model);
        flushIfNeeded(false);
    }

    @Nullable
    public static Object readJsonCache(String key, Class clazz) {
        // Returns null until a manager has been created, since the context is set only in the
        // constructor.
        if (context == null) return null;
        if (!TextUtils.isEmpty(key)) {
            String string = (String) SpUtils.get(context, key, "");
            return GsonUtils.getGson().fromJson(string, clazz);
        }
        return null;
    }

    /**
     * 新埋点（SDNewTraceTask）的上报地址
     */
    public static String getTracePath() {
        // The host comes from getTraceHost, so the path follows the host preference as it stands
        // at each call.
        return getTraceHost() + "/trace/event";
    }

    /**
     * 旧埋点（SDTraceTask）的上报地址
     */
    public static String getUploadPath() {
        return getTraceHost() + "/trace/upload";
    }

    private static String getTraceHost() {
        // Falls back to the application context when no manager exists yet, and to the default
        // host when that context is null or the "local_host_data" value is empty or missing.
        Context c = context != null ? context : AppContextHolder.getContext();
        String host = c == null ? null
                : PreferenceUtils.getPreferences(c).getString("local_host_data", null);
        return TextUtils.isEmpty(host) ? DEFAULT_TRACE_HOST : host;
    }

}
