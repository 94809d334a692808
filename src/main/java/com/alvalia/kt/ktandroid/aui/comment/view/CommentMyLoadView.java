/*
 * Footer under "my comments" that shows either a loading indicator or a "show more" link.
 * updateState decides from the total and shown counts whether the footer appears and what the link
 * says. Tapping the link calls the OnLoadMoreListener set through setCallback. showLoading swaps
 * the link for the indicator, and the next updateState call hides the indicator again.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的评论“展示更多评论”
 */
public class CommentMyLoadView extends FrameLayout implements View.OnClickListener{
    private View loadingView;
    private LinearLayout moreLayout;
    private TextView moreText;
    private OnLoadMoreListener callback;

    public CommentMyLoadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommentMyLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentMyLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_my_load_more, this);
        loadingView = findViewById(R.id.ll_loading_view);
        moreLayout = findViewById(R.id.ll_my_comment_more);
        moreText = findViewById(R.id.tv_my_comment_more);
        moreLayout.setOnClickListener(this);
    }


    /**
     * 展示加载态
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
    }

    /**
     * 根据评论的数量更新状态
     * @param total 所有评论总数
     * @param showed 已经显示的评论
     */
    public void updateState(int total, int showed){
        loadingView.setVisibility(GONE);
        // Same finished rule as the fragment: fewer than 5 in total, or all shown, hides the
        // footer.
        if (total < 5 || showed >= total) {
            setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
            // Up to 5 shown, the link gives the total. After that it names the remaining count
            // when fewer than 10 are left, or falls back to a generic label. Example: total 20
            // with 5 shown gives "共20条评论"; 15 shown leaves 5, giving "展开剩余5条评论"; 8 shown leaves
            // 12, giving "展开更多评论".
            String text = "共" + total + "条评论";
            if(showed <= 5){
                text = "共" + total + "条评论";
            }else {
                int remain = total - showed;
                if (remain < 10){
                    text = "展开剩余" + remain + "条评论";
                }else {
                    text = "展开更多评论";
                }
            }
            moreText.setText(text);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap does nothing until setCallback has supplied a listener; the auto-track call runs
        // either way.
        if(v.getId() == moreLayout.getId() && callback != null ){
            callback.onLoadMore();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCallback(OnLoadMoreListener callback){
        this.callback = callback;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
