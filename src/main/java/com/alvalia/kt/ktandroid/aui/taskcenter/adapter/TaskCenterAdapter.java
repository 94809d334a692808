/*
 * Binds each task entry of the task-center result to an item_task_center row: the icon goes
 * through ImageLoaderUtils.loadIfValid, and the title, progress detail, button text and obtain
 * rule are set as text.
 */
package com.alvalia.kt.ktandroid.aui.taskcenter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.taskcenter.TaskCenterResult;

public class TaskCenterAdapter extends BaseQuickAdapter<TaskCenterResult.DataBean.InformationBean.TaskBean, BaseViewHolder> {

    public TaskCenterAdapter() {
        super(R.layout.item_task_center);
        // Registering container_view lets child-click listeners on this adapter get taps on that
        // view of every row.
        addChildClickViewIds(new int[]{R.id.container_view});
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterResult.DataBean.InformationBean.TaskBean item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon_task_center);
        ImageLoaderUtils.loadIfValid(ivIcon.getContext(), item.getImgUrl(), ivIcon);

        helper.setText(R.id.tv_task_name_task_center, item.getTaskTitle());
        helper.setText(R.id.tv_task_progress_task_center, item.getTaskTempoDetail());
        helper.setText(R.id.tv_task_execute_task_center, item.getTaskButtonText());
        helper.setText(R.id.tv_limit_task_center, item.getObtainRule());
    }


}
