/*
 * Holds the state shared by the downloaded-lesson list adapters: the lesson list, the edit-mode
 * flag, the host activity and the action listener, which subclasses read while binding rows. Every
 * mutator here rebinds the whole list through notifyDataSetChanged.
 */
package com.alvalia.kt.ktandroid.aui.download.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 缓存课程适配器基类
 * */
public abstract class BaseDownloadedLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 课程数据
    public List<DownloadLessonInfo> lessons = new ArrayList<>();
    // 是否编辑模式
    public boolean editMode = false;
    // 宿主
    public Activity activity;
    // 课程操作回调
    public OnLessonActionListener listener;

    public void setData(List<DownloadLessonInfo> lessons) {
        // Keeps the caller's list itself, not a copy, so later edits to it show only after another
        // notify call.
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Selection lives on the items themselves, so it survives setSelectMode and is visible through
     * the caller's list.
     */
    public void selectAll() {
        for (DownloadLessonInfo l : lessons) {
            l.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (DownloadLessonInfo l : lessons) {
            l.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public List<DownloadLessonInfo> getSelectedList() {
        // Builds a new list of the selected items in adapter order; it is empty when nothing is
        // selected.
        List<DownloadLessonInfo> selectedList = new ArrayList<>();
        for (DownloadLessonInfo m : lessons) {
            if (m.isSelected()) selectedList.add(m);
        }
        return selectedList;
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    /**
     * 点击回调
     */
    public interface OnLessonActionListener {
        /**
         * The adapters here send action 1, 2 or 3.
         */
        void onLessonAction(DownloadLessonInfo info, int position, int action);
    }

}
