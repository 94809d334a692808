/*
 * Response model for the home channel list, with channels and default slogans under
 * data.information. transResult2Bean fills in missing colors in place, so afterwards every channel
 * has both a title and a background color. This happens only when a caller invokes it. Helper
 * methods on each channel turn the int flags into booleans.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.List;

public class HomeChannelListResult extends HttpResult {

    private DataBean data;

    /**
     * Walks the channels by index; the channel at index 1 gets its own fallback colors, and every
     * other index gets a shared fallback. If titleColor is empty, both colors are set, and index 1
     * also gets a fixed bgImgUrl. If only bgColor is empty, both colors are still overwritten,
     * which replaces the title color the server sent. For example, index 0 with titleColor set and
     * bgColor empty ends with both colors set to the shared fallback. It returns this so the call
     * can be chained.
     */
    public HomeChannelListResult transResult2Bean() {
        if (data != null && data.information != null && data.information.channels != null) {
            for (int i = 0; i < data.information.channels.size(); i++) {
                DataBean.InformationBean.HomePageChannelVo channel = data.information.channels.get(i);
                if (i == 1) {
                    if (StringUtils.isEmptyString(channel.titleColor)) {
                        channel.titleColor = "#ff0000";
                        channel.bgColor = "#ff0000";
                        channel.bgImgUrl = "https://cdn.example/shop/image/find_image_1611315869934.png";
                    }
                    // This runs after the first check, so it only fires when titleColor was
                    // present but bgColor was empty.
                    if (StringUtils.isEmptyString(channel.bgColor)) {
                        channel.titleColor = "#ff0000";
                        channel.bgColor = "#ff0000";
                    }
                } else {
                    if (StringUtils.isEmptyString(channel.titleColor)) {
                        channel.titleColor = "#ffff00";
                        channel.bgColor = "#ffff00";
                    }
                    if (StringUtils.isEmptyString(channel.bgColor)) {
                        channel.titleColor = "#ffff00";
                        channel.bgColor = "#ffff00";
                    }
                }
            }
        }
        return this;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {

        public InformationBean information;


        public static class InformationBean {
            public List<HomePageChannelVo> channels;


            public List<SloganVoListBean> defaultSloganVoList;


            public static class SloganVoListBean {

                public String sloganImgUrl;
                public String sloganTitle;
                public boolean showSkip;
                public int skipType;
                /**
                 * Starts as an empty string rather than null when nothing assigns it.
                 */
                public String skipTarget = "";
                public long adId;
            }


            public static class HomePageChannelVo {
                public int id;
                public int type;
                public String title;
                public int isHomePage;
                public int sort;
                public int titleType;          // 频道标题图片形式 1:图片 2:文字
                public String titleImageUrl;   // 标题图片路径(titleType 为 1 是渲染)
                public int colorType;          // 标题字体颜色 1:深色 2:浅色
                public int imgWidth;
                public int imgHeight;
                public String lightImgUrl;     // 自定义背景图+按钮(浅色)
                public String darkImgUrl;      // 自定义背景图+按钮（深色）
                public String h5Url;           // 自定义H5页面链接
                public String curColor;        // 自定义背景颜色[无图片时使用]
                public String bgColor;
                public String titleColor;
                public String bgImgUrl;

                /**
                 * Only the value 1 counts as the home page; 0 or any other value gives false.
                 */
                public boolean isHomePage() {
                    return isHomePage == 1;
                }

                /**
                 * Slogans for this channel, separate from defaultSloganVoList on the information
                 * bean.
                 */
                public List<SloganVoListBean> sloganVoList;

                public boolean isImage() {
                    return titleType == 1;               // 1:图片 2:文字
                }

                public boolean isDeep() {
                    return colorType == 1;              // 1:深色 2:浅色
                }

            }
        }
    }
}
