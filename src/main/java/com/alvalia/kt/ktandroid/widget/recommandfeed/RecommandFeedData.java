/*
 * Holds one recommended-feed block: its title, the item list, a skip id, and an owner id that
 * RecommandFeedListView uses for its "more" link.
 */
package com.alvalia.kt.ktandroid.widget.recommandfeed;

import java.util.ArrayList;
import java.util.List;

public class RecommandFeedData {

    private String ownerId;
    //跳转id
    private String skipId;

    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null; the
     * view hands this list to the adapter, which copies it.
     */
    private List<RecommandFeedModel> recommandFeedModelList = new ArrayList<>();

    private String titleName;

    public List<RecommandFeedModel> getRecommandFeedModelList() {
        return recommandFeedModelList;
    }

    public void setRecommandFeedModelList(List<RecommandFeedModel> recommandFeedModelList) {
        this.recommandFeedModelList = recommandFeedModelList;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
