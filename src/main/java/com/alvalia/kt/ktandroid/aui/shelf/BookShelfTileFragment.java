/*
 * Hosts one shelf tab: a hidden classify bar above a container holding one child
 * BaseBookShelfFragment for the chosen progress status. type comes from the arguments and picks
 * which child class showContent creates. Each child reports per-status totals back through
 * onClassifyChange, which rebuilds the bar. Tapping a status replaces the child, and every
 * BookShelfAction call goes to the current child or is dropped when there is none.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.shelf.ClassifyTabModel;
import com.alvalia.kt.ktandroid.model.shelf.ShelfType;
import com.hazz.kotlinmvp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架的一个分类页（0 听书会员、1 有声书、2 电子书）：上方是按阅读进度筛选的分类栏，
 * 下方是该进度下的书籍宫格。分类栏由 visibleOrGone 显示或收起，其中的分类随书籍结果更新。
 * 编辑操作转给当前显示的书籍页。
 */
public class BookShelfTileFragment extends BaseFragment implements BookShelfAction, IClassifyChangeListener {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String ARG_TYPE = "shelf_tab_type";
    private static final int COLOR_NORMAL = Color.parseColor("#555555");
    private static final int COLOR_SELECTED = Color.parseColor("#3C8EE7");

    /**
     * 1 gives the audio shelf, 2 the ebook shelf, and any other value the vip shelf, in both
     * showContent and getShelfType; missing arguments leave it at 0.
     */
    private int type;
    /**
     * Progress status shown by the child, 0 meaning all; showContent sets it each time it runs.
     */
    private int progressType = 0;
    private LinearLayout classifyLayout;
    /**
     * Current child page, target of the forwarded edit calls and source of the selected ids.
     */
    private BaseBookShelfFragment contentFragment;

    public static BookShelfTileFragment newInstance(int type) {
        BookShelfTileFragment fragment = new BookShelfTileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        classifyLayout = new LinearLayout(inflater.getContext());
        classifyLayout.setOrientation(LinearLayout.HORIZONTAL);
        classifyLayout.setVisibility(View.GONE);
        root.addView(classifyLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        FrameLayout contentLayout = new FrameLayout(inflater.getContext());
        // The container needs an id so the child fragment manager can replace into it and find a
        // restored child.
        contentLayout.setId(R.id.fragment_container);
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the child by itself, so only the
        // listener is reattached instead of creating and swapping in a new page.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof BaseBookShelfFragment) {
            contentFragment = (BaseBookShelfFragment) restored;
            contentFragment.setClassifyListener(this);
        } else {
            showContent(progressType);
        }
    }

    /**
     * 显示或收起阅读进度分类栏
     */
    public void visibleOrGone(boolean isShow) {
        if (classifyLayout != null) {
            classifyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 书籍结果带回各进度的数量；“全部”总在最前
     */
    @Override
    public void onClassifyChange(List<ClassifyTabModel> list) {
        // Results that arrive before the view is built are dropped.
        if (classifyLayout == null) {
            return;
        }
        classifyLayout.removeAllViews();
        // The bar is rebuilt from scratch: 全部 first, then one entry per non-zero status, since
        // status 0 is already covered by 全部. E.g. [(0,10),(2,4)] gives 全部 and 进行中(4).
        addClassify(0, "全部");
        if (list != null) {
            for (ClassifyTabModel model : list) {
                if (model.getProgressStatus() != 0) {
                    addClassify(model.getProgressStatus(),
                            progressName(model.getProgressStatus()) + "(" + model.getTotal() + ")");
                }
            }
        }
    }

    private void addClassify(final int status, String name) {
        TextView classifyView = new TextView(classifyLayout.getContext());
        classifyView.setText(name);
        classifyView.setGravity(Gravity.CENTER);
        classifyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The entry matching progressType gets the highlight colour.
        classifyView.setTextColor(status == progressType ? COLOR_SELECTED : COLOR_NORMAL);
        classifyView.setOnClickListener(v -> {
            // Tapping the status already shown does nothing.
            if (status != progressType) {
                showContent(status);
            }
        });
        classifyLayout.addView(classifyView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private static String progressName(int status) {
        switch (status) {
            case 1:
                return "未开始";
            case 2:
                return "进行中";
            case 3:
                return "已完成";
            default:
                // Any status other than 1 to 3 shows as 其他.
                return "其他";
        }
    }

    private void showContent(int status) {
        // progressType is updated first, so the next onClassifyChange highlights the new status.
        progressType = status;
        BaseBookShelfFragment fragment;
        switch (type) {
            case 1:
                fragment = AudioShelfContentFragment.Companion.newInstance(status);
                break;
            case 2:
                fragment = EBookShelfContentFragment.newInstance(status);
                break;
            default:
                fragment = VipShelfContentFragment.newInstance(status);
                break;
        }
        // The listener is attached before the transaction, so the new child's classify results
        // reach this page.
        fragment.setClassifyListener(this);
        contentFragment = fragment;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
        if (classifyLayout != null) {
            // Every label goes back to the normal colour; the highlight returns only when the new
            // child reports and onClassifyChange rebuilds the bar.
            for (int i = 0; i < classifyLayout.getChildCount(); i++) {
                ((TextView) classifyLayout.getChildAt(i)).setTextColor(COLOR_NORMAL);
            }
        }
    }

    @Override
    public List<Long> getSelectBook() {
        // With no child yet the selection is an empty list rather than null.
        return contentFragment == null ? new ArrayList<Long>() : contentFragment.getSelectBook();
    }

    @Override
    public int getCurrentProgressType() {
        return progressType;
    }

    @Override
    public ShelfType getShelfType() {
        switch (type) {
            case 1:
                return ShelfType.audio;
            case 2:
                return ShelfType.ebook;
            default:
                return ShelfType.vip;
        }
    }

    @Override
    public void executeEdit() {
        // Edit calls made before a child exists are dropped.
        if (contentFragment != null) {
            contentFragment.executeEdit();
        }
    }

    @Override
    public void executeCancel() {
        if (contentFragment != null) {
            contentFragment.executeCancel();
        }
    }

    @Override
    public void executeSelectAll() {
        if (contentFragment != null) {
            contentFragment.executeSelectAll();
        }
    }

    @Override
    public void executeUnselectAll() {
        if (contentFragment != null) {
            contentFragment.executeUnselectAll();
        }
    }

    private int dp(int value) {
        // Reads the fragment's resources, so it needs the fragment attached; 40dp at density 3
        // gives 120px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
