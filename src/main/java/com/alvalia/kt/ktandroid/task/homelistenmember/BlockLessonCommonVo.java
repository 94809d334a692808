/*
 * Shared data holder for a lesson, audio book or e-book in a home block, with price, teacher,
 * presenter, VIP and book type fields. The three helpers classify the item by targetType alone. 3
 * or 0 counts as an audio book, 4 as an e-book and 1 as a course, and any other value matches none
 * of them.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import com.alvalia.kt.ktandroid.task.homeblock.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.task.homeblock.BookTypeInfoBean;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

public class BlockLessonCommonVo {
    public int bookType;
    public int lessonId;
    public String title; //标题
    public String imgUrl;
    public String desc;
    public int targetType; // 目标类型
    public String whaleId;
    public String tagInfo;
    public int price; // 售价
    public int tagType; //标签类型
    public String imgUrlOrg;
    public String teacherDesc; // 老师简介
    public String teacherName; //老师/专栏名称
    public String imageInList;
    public String presenterName;
    public String presenterAvatar; //主播头像
    public AudioBookCommonBean.RecommendTagBean recommendTag;
    public String buyCount;
    public int articleTotal; //总文章数
    public int priceFen; // 售价
    public String playCount; // 收听/阅读 量
    public int orgPrice; // 原价
    public LessonVipInfoBean lessonVipInfo;

    public int vipRightsType;//会员权益类型
    public int vipPriceType;//会员价类型
    public String bookVipTypeDesc;
    public int duration; // 时长
    public int audioVipRightsType;
    public String author; //作者

    public BookTypeInfoBean bookTypeInfo;

    public  boolean isAudioBook () {
        // 0 is grouped with 3, so a targetType left at the int default of 0 also counts as an
        // audio book.
        return this.targetType ==3 || this.targetType ==0;
    }
    public  boolean isEBook () {
        return this.targetType ==4;
    }
    public  boolean isCouser () {
        return this.targetType ==1;
    }




}
