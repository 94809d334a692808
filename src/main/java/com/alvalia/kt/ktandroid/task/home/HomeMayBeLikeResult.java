/*
 * Holds one batch of lessons as BlockLessonCommonVo items, with no conversion method. Callers read
 * data.information and must check both levels for null.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo;

import java.util.List;

/**
 * 首页“猜你喜欢”的一批书，位于 data.information
 */
public class HomeMayBeLikeResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<BlockLessonCommonVo> information;
    }
}
