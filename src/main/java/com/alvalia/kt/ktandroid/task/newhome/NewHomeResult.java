/*
 * Describes the reply to the new home page request: the HttpResult fields plus a data object. Its
 * information part carries the skin settings, the read and more-button flags, and one list per
 * home section. The section lists match those of HomePageInfo, except that the find content list
 * and the find card list sit one level lower, inside viewHotFindList.
 */
package com.alvalia.kt.ktandroid.task.newhome;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.home.BannerBean;
import com.alvalia.kt.ktandroid.task.home.ChannelInfoBean;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;
import com.alvalia.kt.ktandroid.task.home.SkinInfoBean;

import java.util.ArrayList;

/**
 * @desc 新版本首页接口返回结果
 */
public class NewHomeResult extends HttpResult {


    public DataBean data;

    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {

            //判断是否换肤
            public boolean isChangeSkin;
            //首页皮肤列表
            public ArrayList<SkinInfoBean> skinList;
            //顶部皮肤
            public HomeChangeSkinInfoBean topSkin;
            //底部皮肤
            public HomeChangeSkinInfoBean bottomSkin;
            //图片颜色
            public String imgRgb;

            public boolean showAudioBookMore;

            //判断是否已读过
            public boolean isRead;

            //每个列表类别的信息
            public ArrayList<LessonInfoBean> viewEliteLessonList;
            public ArrayList<AudioBookInfoBean> viewAudioBookList;
            public ArrayList<HomeVideoInfoBean> viewVideoList;
            public ViewHotFindListBean viewHotFindList;
            public ArrayList<BannerBean> viewBanners;
            public ArrayList<ChannelInfoBean> viewChannelSimples;
            public ArrayList<QuickStartBean> viewQuickStarts;

            /**
             * Groups the two find lists that HomePageInfo keeps as separate top-level fields. Code
             * that reads them must go through viewHotFindList, and that field may itself be null.
             */
            public static class ViewHotFindListBean {
                public ArrayList<HomeFindContentInfoBean> viewFindList;
                public ArrayList<HomeFindOfficerInfoBean> viewCardList;
            }
        }

    }
}
