package com.alvalia.kt.ktandroid.aui.main;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.model.home.bean.BottomBarResult;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 首页底部四个 tab（首页、发现、书架、我的）的视图与选中状态。
 * Tab names and icon animations can be replaced by the server's bottom bar: CommonUtils.loadBottomBar
 * stores the names under "bottom_bar_name" and unpacks the animations into the folder stored under
 * "bottom_bar_animation_file_name", one .json per tab in file-name order.
 */
public class MainBottomMenu {

    /**
     * Tab order follows MainActivity.MainTab: Home, Discover, BOOKSHELF, Mine.
     */
    public static final int tabCount = 4;
    public static final int[] tabLinearIds = {R.id.ll_main_tab_home, R.id.ll_main_tab_discover,
            R.id.ll_main_tab_bookshelf, R.id.ll_main_tab_mine};
    public static final int[] tabImageIds = {R.id.lav_main_tab_home, R.id.lav_main_tab_discover,
            R.id.lav_main_tab_bookshelf, R.id.lav_main_tab_mine};
    public static final int[] tabTextIds = {R.id.tv_main_tab_home, R.id.tv_main_tab_discover,
            R.id.tv_main_tab_bookshelf, R.id.tv_main_tab_mine};

    private static final String[] defaultNames = {"首页", "发现", "书架", "我的"};
    private static final int colorNormal = Color.parseColor("#999999");
    private static final int colorSelected = Color.parseColor("#333333");

    public ViewGroup[] tabContainers = new ViewGroup[tabCount];
    public LottieAnimationView[] tabAnimViews = new LottieAnimationView[tabCount];
    public TextView[] tabTextViews = new TextView[tabCount];

    /**
     * Shows every tab unselected, with the server's names and animations when they are stored.
     */
    public void resetTabs() {
        String[] names = loadNames();
        LottieComposition[] compositions = loadCompositions();
        for (int i = 0; i < tabCount; i++) {
            if (tabTextViews[i] != null) {
                tabTextViews[i].setText(names[i]);
            }
            if (tabAnimViews[i] != null && compositions[i] != null) {
                tabAnimViews[i].setComposition(compositions[i]);
            }
            deselectTab(i);
        }
    }

    /**
     * Highlights the tab's name and plays its animation once, ending on the selected frame.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= tabCount) {
            return;
        }
        if (tabTextViews[index] != null) {
            tabTextViews[index].setTextColor(colorSelected);
        }
        LottieAnimationView animView = tabAnimViews[index];
        if (animView != null) {
            animView.setSelected(true);
            if (animView.getComposition() != null) {
                animView.playAnimation();
            }
        }
    }

    /**
     * Index -1 (no tab focused yet) is ignored.
     */
    public void deselectTab(int index) {
        if (index < 0 || index >= tabCount) {
            return;
        }
        if (tabTextViews[index] != null) {
            tabTextViews[index].setTextColor(colorNormal);
        }
        LottieAnimationView animView = tabAnimViews[index];
        if (animView != null) {
            animView.setSelected(false);
            if (animView.getComposition() != null) {
                animView.cancelAnimation();
                animView.setProgress(0f);
            }
        }
    }

    /**
     * The stored names replace the defaults only when there is one for every tab.
     */
    private String[] loadNames() {
        String[] names = defaultNames.clone();
        String json = PrefUtils.getString("bottom_bar_name");
        if (TextUtils.isEmpty(json)) {
            return names;
        }
        try {
            List<BottomBarResult.TabBarBean> tabBars = GsonUtils.getGson().fromJson(json,
                    new TypeToken<List<BottomBarResult.TabBarBean>>() {
                    }.getType());
            if (tabBars != null && tabBars.size() >= tabCount) {
                for (int i = 0; i < tabCount; i++) {
                    if (tabBars.get(i) != null && !TextUtils.isEmpty(tabBars.get(i).name)) {
                        names[i] = tabBars.get(i).name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Reads the unpacked animations. Any file that fails to parse leaves its tab without one.
     */
    private LottieComposition[] loadCompositions() {
        LottieComposition[] compositions = new LottieComposition[tabCount];
        String folder = PrefUtils.getString("bottom_bar_animation_file_name");
        if (TextUtils.isEmpty(folder)) {
            return compositions;
        }
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || files.length < tabCount) {
            return compositions;
        }
        Arrays.sort(files);
        for (int i = 0; i < tabCount; i++) {
            try (FileInputStream in = new FileInputStream(files[i])) {
                LottieResult<LottieComposition> result =
                        LottieCompositionFactory.fromJsonInputStreamSync(in, files[i].getAbsolutePath());
                compositions[i] = result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compositions;
    }
}
