/*
 * Placeholder panel for an audio-course article with two states that reuse the same three child
 * views. In the named-article state it shows the article title and one illustration. In the
 * network-error state it shows the empty text and another illustration. Every constructor reaches
 * initView, so the children exist before either state method is called.
 */
package com.alvalia.kt.ktandroid.widget.audiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;

/**
 * desc   : 音频课文章缺省空视图
 */
public class AudioBookArticleEmptyView extends RelativeLayout {
    private TextView articleNameTv;
    private ImageView imageView;
    private TextView emptyTv;

    public AudioBookArticleEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public AudioBookArticleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioBookArticleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this view and returns this view, so
     * the lookups search its own children.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_audiobook_article_empty, this, true);
        articleNameTv = view.findViewById(R.id.article_name);
        imageView = view.findViewById(R.id.custom_audio_book_article_empty);
        emptyTv = view.findViewById(R.id.custom_audiobook_article_empty_tv);
    }

    /**
     * Shows the title and hides the empty text; unlike setNetErrorState, it leaves this view's own
     * visibility unchanged.
     */
    public void setArticleNameAndShow(String articleName) {
        if (articleNameTv != null) {
            articleNameTv.setText(articleName);
            articleNameTv.setVisibility(VISIBLE);
            emptyTv.setVisibility(GONE);
            imageView.setImageResource(R.drawable.ic_audiobook_article_empty1);
        }
    }

    /**
     * Also makes this view itself visible before switching the children to the error state.
     */
    public void setNetErrorState(){
        setVisibility(VISIBLE);
        articleNameTv.setVisibility(GONE);
        emptyTv.setVisibility(VISIBLE);
        imageView.setImageResource(R.drawable.ic_empty);
    }
}
