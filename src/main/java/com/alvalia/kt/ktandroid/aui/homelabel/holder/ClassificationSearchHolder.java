/*
 * Binds a search entry row whose text names the current tag and whose tap opens SearchActivity for
 * that tag. bind sets the label from info.searchInfo and installs a click listener. The listener
 * launches the search with the tag id and a numeric tab code from mapTagType, records the click as
 * JSON search-entry args, then reports it to the Sensors SDK.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.SearchEntryClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClassificationSearchHolder extends RecyclerView.ViewHolder {
    public TextView searchView;

    public ClassificationSearchHolder(View itemView) {
        super(itemView);
        searchView = itemView.findViewById(R.id.tv_search);
    }

    public void bind(final Context context, final HomeChoseInfo info, String tagType,String moduleId) {

        // There is no null check, so info.searchInfo must be set before bind is called.
        searchView.setText("搜索" + info.searchInfo.tagName + "相关内容");
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchActivity.launch(context, info.searchInfo.tagId,mapTagType(tagType));
                SearchEntryClickArgs searchEntryClickArgs=new SearchEntryClickArgs();
                searchEntryClickArgs.tid=moduleId;
                searchEntryClickArgs.tp=tagType;
                EventReporter.getInstance(context).saveCommonClickEvent("home", "searchEntryClick", "1",GsonUtils.getGson().toJson(searchEntryClickArgs));


                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Same mapping as BannerHolder.mapTagType: "tagOne" gives "1", "tagTwo" gives "2", and
     * anything else gives an empty string.
     */
    String mapTagType(String tagType){
        String tp="";
        switch (tagType){
            case "tagOne":tp=1+"";
                break;
            case "tagTwo":tp=2+"";
                break;
        }
        return tp;
    }
}
