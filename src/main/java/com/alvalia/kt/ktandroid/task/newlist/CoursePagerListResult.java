/*
 * Reuses the parent's parsing and null-safe lessons() list and changes only the output, building
 * CourseItem objects instead of BookInfo.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import com.alvalia.kt.ktandroid.aui.courselist.CourseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新音课列表页的一页课程，结构同 AudiobookPagerListResult
 */
public class CoursePagerListResult extends AudiobookPagerListResult {

    /**
     * One CourseItem per course, in server order. A buyCount that is not a whole number counts as
     * 0 buyers.
     */
    @Override
    public Object convert() {
        List<CourseItem> courses = new ArrayList<>();
        for (LessonBean bean : lessons()) {
            CourseItem item = new CourseItem();
            item.setCourseId(String.valueOf(bean.lessonId));
            item.setTitle(bean.title);
            item.setDescription(bean.desc);
            item.setCoverUrl(bean.imgUrl);
            item.setThumbnail(bean.author);
            item.setTeacherDesc(bean.teacherDesc);
            item.setArticleNum(bean.articleTotal);
            item.setPrice(bean.orgPrice);
            item.setLevel(bean.price);
            // price is used twice, as a number and as its decimal string; for example, 99 gives
            // "99".
            item.setPriceText(String.valueOf(bean.price));
            item.setSales(bean.vipPrice);
            item.setViewCount(bean.vipRightsType);
            // Starts at 0, so a failed parse leaves that value in place.
            int buyers = 0;
            try {
                // Integer.parseInt also throws NumberFormatException for a null buyCount, so null
                // gives 0 too; "120" gives 120.
                buyers = Integer.parseInt(bean.buyCount);
            } catch (NumberFormatException e) {
                // not a count, e.g. "1.2万" or empty
            }
            item.setPersonNum(buyers);
            courses.add(item);
        }
        return courses;
    }
}
