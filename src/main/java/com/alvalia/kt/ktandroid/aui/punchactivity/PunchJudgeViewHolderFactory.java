/*
 * Maps each row type number to a holder class and item layout for PunchJudgeAdapter.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.CourseTypeTitleHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.HeadHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.PunchBookHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.PunchLessonHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.SettleBottomHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.SingleBuyTipHolder;

/**
 * 参加打卡 判断
 */

public class PunchJudgeViewHolderFactory {
    // viewType 即 CommonProductInfo.moduleType
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        // Types 1, 2 and 3 share HeadHolder and differ only in layout, and the adapter leaves them
        // unbound. Types 4 to 8 get the holders the adapter casts to by the same number.
        switch (viewType) {
            case 1:
                // Inflating with the parent but attachToRoot false gives the view the
                // RecyclerView's layout params and leaves attaching to the RecyclerView.
                return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_course_nobuy_head, viewGroup, false));
            case 2:
                return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_course_require_head, viewGroup, false));
            case 3:
                return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_joinvip_tips, viewGroup, false));

            case 4:
                return new SingleBuyTipHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_singlebuy_tips, viewGroup, false));

            case 5://课程类型顶部标题
                return new CourseTypeTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_course_type_title, viewGroup, false));
            case 6:
                return new PunchLessonHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_lesson, viewGroup, false));
            case 7:
                return new PunchBookHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_book, viewGroup, false));

            case 8://底部结算
                return new SettleBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_punch_judge_settle_bottom, viewGroup, false));

            // Any other number gets a blank view, so an unexpected moduleType shows as an empty
            // row rather than failing here. The adapter has no bind case for it either.
            default:
                return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank, viewGroup, false));
        }
    }
}
