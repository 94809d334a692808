/*
 * Fragment for the purchased tab that shows one of three child lists, courses, audiobooks or
 * ebooks, inside fl_contain. PurchasedHeaderView's change callback picks the list. goChange hides
 * every fragment tagged "1", "2" or "3", then shows the one for the chosen position, or creates
 * and adds it if none exists yet. The title bar's colors and background follow the header settings
 * in BaseApplication.appState. Page start and end analytics are sent when the fragment is shown or
 * hidden, and also on resume and pause while tab 2 is current.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.widget.PurchasedHeaderView;

public class AlreadyBuyFragment extends BaseFragment implements PurchasedHeaderView.ChangeListener {

    private TextView tvTitle;
    private FrameLayout flTitle;
    private PurchasedHeaderView headView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The course list at position 1 is shown first whenever the view is created.
        goChange(1);
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        flTitle = view.findViewById(R.id.fl_title);
        headView = view.findViewById(R.id.head_view);
        headView.setChangeClickListener(this);

        //初始化header背景色/图片
        refreshHeader();
    }

    /**
     * These tags must equal the strings goChange builds with "" + position. Only fragments with
     * these tags are hidden when switching.
     */
    String[] tabTags = {"1", "2", "3"};

    @Override
    public void goChange(int position) {
        // The activity's fragment manager is used, not this fragment's child manager, so the tags
        // are looked up across the whole activity.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        // A fragment already added under this tag is shown again and not recreated, which keeps
        // its state across switches.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("" + position);
        if (fragment == null) {
            switch (position) {
                case 1:
                    fragment = new CourseBuyFragment();
                    break;
                case 2:
                    fragment = new AudioBookBuyFragment();
                    break;
                case 3:
                    fragment = new EBookBuyFragment();
                    break;
            }
            ft.add(R.id.fl_contain, fragment, "" + position);
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity has saved its
        // state. The change may be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }


    private void hideAllFragments(FragmentTransaction ft) {
        Fragment frag2Hide;
        String tag;
        for (int j = 0; j < tabTags.length; j++) {
            tag = tabTags[j];
            frag2Hide = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (frag2Hide != null) {
                ft.hide(frag2Hide);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_already_buy;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends the page and showing starts it. Showing also refreshes the header, because
        // the header settings may have changed while the fragment was hidden.
        if (hidden) {
            SDKEventUtil.onPageEnd("已购");
        } else {
            SDKEventUtil.onPageStart("已购");
            refreshHeader();
        }
    }

    public void refreshHeader() {
        //初始化header背景色/图片
        int headerType = BaseApplication.appState.getHeaderType();
        // headerType selects the look. For 0, the header is light with a black title on a solid
        // color. For 1, it is dark with a white title on a solid color. For 2 or more, it is dark
        // with a white title and the header image as background.
        setDarkHeader(headerType > 0);
        tvTitle.setTextColor(getResources().getColor(headerType > 0 ? R.color.white : R.color.color_000000));
        if (headerType > 1) {
            ImageLoader.loadBackground(getActivity(), BaseApplication.appState.getHeaderImage(), flTitle);
        } else {
            // A '#' is put in front of the stored color, so a stored value of "FF0000" is parsed
            // as "#FF0000".
            flTitle.setBackgroundColor(Color.parseColor("#" + BaseApplication.appState.getHeaderColor()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page events are sent here only while tab index 2 is the current tab. Showing and hiding
        // inside the tab bar is handled by onHiddenChanged instead.
        if (BaseApplication.appState.getCurrentTab() == 2) {
            SDKEventUtil.onPageStart("已购");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.appState.getCurrentTab() == 2) {
            SDKEventUtil.onPageEnd("已购");
        }
    }
}
