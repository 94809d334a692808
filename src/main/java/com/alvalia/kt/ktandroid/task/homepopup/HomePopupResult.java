/*
 * Holds the home popup reply, where data.information holds one PopupBannerBean plus a list of
 * location records that describe each location's page, type, name, sort order and active flag.
 */
package com.alvalia.kt.ktandroid.task.homepopup;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class HomePopupResult extends HttpResult {
    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            /**
             * banner is a single object, while location is a list.
             */
            public PopupBannerBean banner;
            public List<LocationBean> location;

            public static class LocationBean {

                /**
                 * addTime and updateTime are longs, and isActive is an int rather than a boolean,
                 * to match the values as delivered.
                 */
                public long addTime;
                public int isActive;
                public int locationId;
                public String locationName;
                public int locationNameId;
                public int locationSort;
                public int locationTypeId;
                public String locationTypeName;
                public int pageId;
                public String pageName;
                public long updateTime;

            }
        }

    }
}
