/*
 * Shows a section title in a list row, choosing the label from the product's lesson type.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

public class CourseTypeTitleHolder extends RecyclerView.ViewHolder {
    TextSemibold titleView;
    public CourseTypeTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextSemibold) itemView.findViewById(R.id.tv_type_title);
    }

    public void bind(CommonProductInfo info){
        // A lessonType of 1 gives "课程"; any other value, including 0, gives "书籍".
        titleView.setFakeBoldTextStr(info.lessonType == 1 ? "课程" : "书籍");
    }
}
