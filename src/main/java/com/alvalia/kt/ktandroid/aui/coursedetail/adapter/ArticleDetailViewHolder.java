/*
 * Holds the views of one article row in a DragRecyclerView list. ButterKnife fills each annotated
 * field from the row's itemView when the holder is constructed.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;

public class ArticleDetailViewHolder extends DragRecyclerView.ViewHolder {
    @BindView(R.id.type_iv)
    ImageView typeIv;                                      //文章类型
    @BindView(R.id.article_name_tv)
    TextView articleNameTv;                                //文章的名称
    @BindView(R.id.status_tv)
    TextView statusTv;                                     //文章的状态
    @BindView(R.id.go_paper_btn)
    TextView goPaperBtn;
    @BindView(R.id.divider_line)
    View lineCatalogueFragmentItem;                        //分割线
    @BindView(R.id.catagory_option)
    TextView catagoryOption;

    /**
     * Both view types are passed up to the DragRecyclerView holder. The bind has to come after
     * super, because it reads the inherited itemView.
     */
    public ArticleDetailViewHolder(DragRecyclerView parent, int itemViewType, int extraViewType) {
        super(parent, itemViewType, extraViewType);
        ButterKnife.bind(this, itemView);
    }
}
