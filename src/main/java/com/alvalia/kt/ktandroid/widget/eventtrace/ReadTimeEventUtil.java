/*
 * Keeps a discover tag id in preferences and uses it as the parent channel of read-time traces;
 * the stored value stays across traces until removeDiscoverTagId clears it.
 */
package com.alvalia.kt.ktandroid.widget.eventtrace;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.StringUtils;

public class ReadTimeEventUtil {

    public static void saveDiscoverTagId(String discoverTagId){
        PreferenceUtil.putString("discover_tag_id", discoverTagId);
    }

    public static void getDiscoverTagIdAndReadTimeTrace(String id, String discoverTagId, String chainGoodsId){
        String parentChannel=PreferenceUtil.getString("discover_tag_id");
        // Reports only when both the stored tag id and the passed discoverTagId are non-empty.
        if (!StringUtils.isEmpty(parentChannel)&&!StringUtils.isEmpty(discoverTagId)){
            TraceRecorder.getInstance(BaseApplication.appContext).traceReadTime(id,discoverTagId,parentChannel,chainGoodsId);
        }
    }

    public static void removeDiscoverTagId(){
        PreferenceUtil.remove("discover_tag_id");
    }
}
