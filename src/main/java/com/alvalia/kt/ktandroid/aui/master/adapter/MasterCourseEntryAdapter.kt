/*
 * Renders each MasterCourseEntry by building its views in code inside the row: an optional group
 * heading, then one text per course. Highlighting and dimming depend on isVip and lastPlayId.
 * setPlayState changes these without redrawing, so rows show the new state only on their next
 * bind.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.listener.ItemClickListener
import com.alvalia.kt.ktandroid.model.master.MasterCourse
import com.alvalia.kt.ktandroid.model.master.MasterCourseEntry
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 大咖讲书列表，每一项是一组讲书：groupId 不为 0 时先显示分组名，再逐条显示这一组的讲书。
 * 上次播放的一讲（lastPlayId 与 articleWhaleId 相同）高亮；非会员不能播放的讲书半透明。
 * 点击一讲交给 ItemClickListener，是否能播放由页面判断。
 */
class MasterCourseEntryAdapter(
    layoutRes: Int,
    private var isVip: Boolean,
    private var lastPlayId: String,
    private val itemClickListener: ItemClickListener<MasterCourse>
) : BaseQuickAdapter<MasterCourseEntry, BaseViewHolder>(layoutRes), LoadMoreModule {

    /**
     * 会员状态或上次播放变化后调用，之后由页面 notifyDataSetChanged
     */
    fun setPlayState(isVip: Boolean, lastPlayId: String) {
        this.isVip = isVip
        this.lastPlayId = lastPlayId
    }

    override fun convert(holder: BaseViewHolder, item: MasterCourseEntry) {
        val container = holder.itemView as ViewGroup
        // Rows are recycled, so the group's views are rebuilt on every bind.
        container.removeAllViews()
        val column = LinearLayout(container.context)
        column.orientation = LinearLayout.VERTICAL
        container.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 16 dp in pixels. Headings are padded 16 dp on three sides, and courses get half of it
        // above and below. For an odd pixel value the half rounds down, so 42 px gives 21.
        val padding = DensityUtil2.dp2px(16f)
        // A groupId of 0 marks an entry with no group; an empty name also hides the heading.
        if (item.groupId != 0 && !TextUtils.isEmpty(item.groupName)) {
            val groupText = TextView(container.context)
            groupText.text = item.groupName
            groupText.textSize = 16f
            groupText.setTextColor(Color.parseColor("#333333"))
            groupText.setPadding(padding, padding, padding, 0)
            column.addView(groupText)
        }
        item.model.forEach { course ->
            val courseText = TextView(container.context)
            courseText.text = course.title
            courseText.textSize = 14f
            // The last played course is matched by string equality with articleWhaleId and
            // coloured #7293CB; every other course is #666666.
            courseText.setTextColor(Color.parseColor(if (course.articleWhaleId == lastPlayId) "#7293CB" else "#666666"))
            courseText.setPadding(padding, padding / 2, padding, padding / 2)
            // For members every course is fully opaque. For others, a course with canPlay false is
            // drawn at half opacity but stays clickable.
            courseText.alpha = if (isVip || course.canPlay) 1f else 0.5f
            // The listener gets the course itself rather than a position, so a tap reports the
            // right course even after the list changes.
            courseText.setOnClickListener { itemClickListener.onClick(course) }
            column.addView(courseText)
        }
    }
}
