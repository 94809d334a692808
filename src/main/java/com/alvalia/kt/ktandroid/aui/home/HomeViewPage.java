/*
 * Builds the home screen's channel pages, turning each channel entry into a fragment chosen by its
 * type code. FragmentStatePagerAdapter calls getItem for each page it needs, and getItem hands off
 * to createFragment. createFragment reads the entry at that position and creates a new fragment on
 * every call. The typed fields keep only the latest fragment of each kind, and currentPosition
 * keeps the latest position built.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.books.ClassifyChannelFragment;
import com.alvalia.kt.ktandroid.aui.home.listenmember.HomeListenMemberFragment;
import com.alvalia.kt.ktandroid.aui.member.MemberFragment;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.webview.WebviewFragment;
import com.alvalia.kt.ktandroid.helper.WebUtils;
import com.alvalia.kt.ktandroid.task.home.HomeChannelListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeViewPage extends FragmentStatePagerAdapter {
    /**
     * Replaced by the constructor argument; a null list gives a count of zero.
     */
    List<HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo> channels = new ArrayList<>();

    /**
     * These type codes are compared against HomePageChannelVo.type in createFragment.
     */
    private int recommendType = 1;//推荐频道
    private int classifyType = 2;//分类频道
    private int webviewType = 3;//webview h5频道
    private int listenMemberType = 4;//会员听频道
    private int memberType = 5;//会员频道

    private NewHomeRecommendFragment newHomeRecommendFragment;
    private HomeListenMemberFragment listenMemberFragment;
    private ClassifyChannelFragment classifyChannelFragment;
    private WebviewFragment webviewFragment;
    private MemberFragment memberFragment;
    private int currentPosition;

    public HomeViewPage(FragmentManager fm, List<HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * 生成Fragment*/

    public Fragment createFragment(int position) {
        LazyFragment fragment;
        AppLogger.logDebug("HomeViewPage", "--------" + position );
        HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo homePageChannelVo = channels.get(position);
        if (homePageChannelVo.type == recommendType) {
            // The recommend page gets the channel id as a string and also the whole channel entry.
            newHomeRecommendFragment = NewHomeRecommendFragment.newInstance(homePageChannelVo.id + "");
            newHomeRecommendFragment.setChannelVo(homePageChannelVo);
            fragment = newHomeRecommendFragment;
        } else if (homePageChannelVo.type == listenMemberType) {
            listenMemberFragment = HomeListenMemberFragment.newInstance(String.valueOf(homePageChannelVo.id));
            fragment = listenMemberFragment;
        } else if (homePageChannelVo.type == memberType) {
            // The member page takes no channel data.
            memberFragment =new MemberFragment();
            fragment = memberFragment;
        } else if (homePageChannelVo.type == classifyType) {
            classifyChannelFragment = ClassifyChannelFragment.newInstance(homePageChannelVo.id);
            fragment = classifyChannelFragment;
        } else if (homePageChannelVo.type == webviewType) {
            // The page loads the URL with app parameters appended, while PAGE_ID in the same
            // arguments Bundle keeps the unmodified h5Url.
            webviewFragment = WebviewFragment.newInstance(WebUtils.appendAppParams(homePageChannelVo.h5Url));
            webviewFragment.getArguments().putString("PAGE_ID", homePageChannelVo.h5Url);
            fragment = webviewFragment;
        } else {
            // Unknown type codes fall back to a classify page, e.g. type 6 builds the same page as
            // type 2.
            classifyChannelFragment = ClassifyChannelFragment.newInstance(homePageChannelVo.id);
            fragment = classifyChannelFragment;
        }
        // Set for every page created, including neighbours the pager builds ahead of the visible
        // one.
        currentPosition = position;
        return fragment;
    }
}
