/*
 * Holds the home screen reply, where data.information carries the skin settings and the banner,
 * quick-start and channel lists.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 首页结果
 */
public class HomeResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        /**
         * Unlike the lesson list reply, information here is a single object, not a list.
         */
        public InformationBean information;
    }

    public static class InformationBean {

        public String imgRgb;
        public boolean isChangeSkin;
        public boolean isRead;//是否已经读取,仅用于标注
        /**
         * Skin entries sit beside isChangeSkin, which is read from the same response.
         */
        public List<SkinInfoBean> skinList;

        public List<BannerBean> viewSquareBannerList;
        public List<QuickStartBean> viewSquareQuickStartList;
        public List<ChannelInfoBean> viewChannelSimpleList;

    }
}
