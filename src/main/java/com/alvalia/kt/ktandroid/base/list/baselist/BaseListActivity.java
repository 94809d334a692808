/*
 * Hosts a list screen whose content is a BaseListFragment in the fragment container of
 * activity_base_list. The activity reuses a fragment the fragment manager already holds, or adds a
 * DefaultListFragment. That nested fragment pulls its item model, config, adapter, request params
 * and loaded items back from this activity through its abstract hooks. The data-changed listener
 * is copied into the fragment when the fragment is created, so it has to be set before then.
 * refresh and reloadData forward to the fragment, which is null until onCreate has run.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListActivity extends BaseActivity {

    protected Context context;

    private BaseListFragment fragment;

    public void setOnDataChangedListener(BaseListFragment.DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    private BaseListFragment.DataChangedListener dataChangedListener;

    /**
     * Passes keepData straight to the presenter's refresh with loadMore false.
     */
    public final void refresh(boolean keepData) {
        fragment.refresh2(keepData);
    }

    /**
     * The screen's reload (the data-state retry, BlackListActivity after a change) reloads the list
     * from its first page: the rows go first, so buildParams sends no cursor of theirs.
     */
    @Override
    public void reloadData() {
        fragment.clearData();
        refresh(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Map<String, Object> map = new HashMap<>();
        buildParams(map);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty; this avoids stacking two list fragments.
        // Whatever sits in the container must be a BaseListFragment, or this cast throws.
        fragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = DefaultListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        if (getListConfig() != null) {
            // -1 means no background color is configured.
            if(getListConfig().getBackgroundColorRes() != -1){
                findViewById(R.id.fragment_container).setBackgroundColor(getResources().getColor(getListConfig().getBackgroundColorRes()));
            }
        }
    }

    private BaseListFragment.DataChangedListener getDataChangedListener() {
        return dataChangedListener;
    }

    /**
     * 提供每个列表item路由型
     */
    protected abstract ListApiConfig getItemModel();
    protected void onItemsLoaded(List<ListApiConfig> items) {
    }
    /**
     * 提供列表允许的参数
     *
     * @param params 容器
     */
    protected abstract void buildParams(Map<String, Object> params);

    protected abstract BaseListAdapter createAdapter();

    protected ListConfig getListConfig() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_base_list;
    }

    /**
     * Each hook casts getActivity() to BaseListActivity, so this fragment works only inside such
     * an activity. Each hook also has to be called while the fragment is attached.
     */
    public static final class DefaultListFragment extends BaseListFragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Copies the activity's listener once. Null is allowed because notifyDataChanged
            // checks for it.
            setOnDataChangedListener(((BaseListActivity) getActivity()).getDataChangedListener());
        }

        @Override
        protected void initItems(List items) {
            ((BaseListActivity) getActivity()).onItemsLoaded(items);
        }

        @Override
        protected ListApiConfig getItemModel() {
            return ((BaseListActivity) getActivity()).getItemModel();
        }

        @Override
        protected ListConfig createConfig() {
            return ((BaseListActivity) getActivity()).getListConfig();
        }

        @Override
        protected BaseListAdapter createAdapter() {
            return ((BaseListActivity) getActivity()).createAdapter();
        }

        @Override
        protected void buildParams(Map params) {
            ((BaseListActivity) getActivity()).buildParams(params);
        }

        /**
         * Only an empty arguments bundle is set; all setup comes from the host activity at run
         * time.
         */
        public static DefaultListFragment newInstance()
        {
            Bundle args = new Bundle();
            DefaultListFragment fragment = new DefaultListFragment();
            fragment.setArguments(args);

            return fragment;
        }
    }

}
