/*
 * Response for MineTask: an HttpResult whose public data holds a MineChoseInfo under information.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseInfo;

public class MineResult extends HttpResult {

    public DataBean data;

    public class DataBean {

        public MineChoseInfo information;

    }

}
