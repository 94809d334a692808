/*
 * Shows one column's article list on top of BaseListFragment. newInstance stores the column id and
 * author info in the arguments, onCreateView reads them back, buildParams sends the column id with
 * ColumnArticleListTask, and createAdapter gives the author info to the adapter for its header
 * row. A tapped article's type is mapped to a jump code, which HomeJumpUtils opens together with
 * the article id. The RecyclerView is exposed as the scrollable view for
 * MultiScrollableViewHelper.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.aui.columndetail.adapter.ColumnArticleListAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.model.column.ColumnArticleModel;
import com.alvalia.kt.ktandroid.model.column.ColumnAuthorInfo;
import com.alvalia.kt.ktandroid.task.columnarticlelist.ColumnArticleListResult;
import com.alvalia.kt.ktandroid.task.columnarticlelist.ColumnArticleListTask;

import java.util.Map;

public class ColumnArticleListFragment extends BaseListFragment implements MultiScrollableViewHelper.ScrollableContainer{

    private String columnId;
    private ColumnAuthorInfo authorInfo;

    public static ColumnArticleListFragment newInstance(String columnId,ColumnAuthorInfo authorInfo) {
        ColumnArticleListFragment fragment = new ColumnArticleListFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreateView.
        bundle.putString("columnId",columnId);
        bundle.putParcelable("authorInfo",authorInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ColumnArticleListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments before super.onCreateView so both fields are set while the base
        // class builds its view. getArguments() is null unless the fragment was created through
        // newInstance.
        columnId = getArguments().getString("columnId");
        authorInfo = getArguments().getParcelable("authorInfo");
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Tells the base list which task to run and which result class that task produces.
        return new ListApiConfig(ColumnArticleListTask.class, ColumnArticleListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        adapter = new ColumnArticleListAdapter(getContext(),new ColumnArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ColumnArticleModel model, int pos) {
                onArticleClick(model);
            }
        },authorInfo);
        return adapter;
    }

    @Override
    protected void buildParams(Map params) {
        // The only request parameter is the column id taken from the arguments.
        params.put("columnId",columnId);
    }

    private void onArticleClick(ColumnArticleModel articleModel){
        // A null model is ignored rather than opened.
        if(articleModel!=null){
            openArticle(articleModel);
        }
    }

    private void openArticle(ColumnArticleModel articleModel){
        //path的值：8：图片详情，10：视频详情，11：听长（听书音频），12：图文文章详情
        int jumpType = 100;
        switch (articleModel.getArticleType()){
            case ARTICLE:
                jumpType = 12;
                break;
            case AUDIO:
                jumpType = 11;
                break;
            case PICTURE:
                jumpType = 8;
                break;
            case VIDEO:
                jumpType = 10;
                break;
        }
        HomeJumpUtils.jump(getActivity(),jumpType,articleModel.getArticleId());
    }

    @Override
    protected ListConfig createConfig() {
        // Loads lazily, with no load-more paging and no pull-to-refresh. An empty list shows the
        // empty text.
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无数据");
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(false);
        config.setRefreshDisabled(true);
        return config;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
