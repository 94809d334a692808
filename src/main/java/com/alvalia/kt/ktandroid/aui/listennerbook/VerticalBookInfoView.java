/*
 * Custom FrameLayout that inflates a vertical book card and fills it from a BookInfoBean. Each
 * constructor inflates the same layout. setData then sets the title, loads the cover with rounded
 * corners and fills the label view when type info exists.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.SizeUtil;

/**
 * 竖向的书籍信息布局
 */
public class VerticalBookInfoView extends FrameLayout {


    private ImageView iv_background;
    private TextView tv_title;
    /**
     * Public so callers can work with the label view directly.
     */
    public BookLabelView labelView;

    /**
     * This constructor inflates the layout like the others.
     */
    public VerticalBookInfoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VerticalBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views as children of this FrameLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vertical_book_info_audio, this);
        iv_background = (ImageView) findViewById(R.id.iv_backgroud);
        tv_title = (TextView) findViewById(R.id.tv_title);
        labelView = (BookLabelView) findViewById(R.id.label_view);
    }

    public ImageView getmIvBackgroud() {
        return iv_background;
    }

    /**
     * Expects non-null data; the corner radius is 4 dp converted to pixels for the image loader.
     */
    public void setData(BookInfoBean data) {
        tv_title.setText(data.title);
        ImageLoaderUtils.loadTransformedRounded(getContext(), data.imageUrl,
                SizeUtil.dp2px(4.0F), iv_background);

        // The label is updated only when both the view and the type info exist, so the previous
        // label stays when bookTypeInfo is null.
        if (labelView != null && data.bookTypeInfo != null) {
            labelView.setData(data.bookTypeInfo);
        }
    }
}
