/*
 * Starts the punch judge activity with a JoinPunchResult built in memory, with no server involved.
 * It checks which header shows, the limit tip text, and the view type of each row in the
 * required-course list. product() makes a CommonProductInfo with only its id and product type set,
 * which is all these row types depend on.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.task.punchjudge.JoinPunchResult;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Punch join rules (J59): what a user must buy before joining a punch activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PunchJudgeActivityTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
    }

    private PunchJudgeActivity start(JoinPunchResult result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchJudgeActivity.class);
        // The result travels as an intent extra under JUDGE_INFO, so JoinPunchResult must be
        // Parcelable or Serializable for putExtra to take it.
        intent.putExtra(PunchJudgeActivity.JUDGE_INFO, result);
        return Robolectric.buildActivity(PunchJudgeActivity.class, intent).setup().get();
    }

    private static CommonProductInfo product(int id, int type) {
        CommonProductInfo info = new CommonProductInfo();
        info.productId = id;
        info.productType = type;
        return info;
    }

    @Test
    public void nonVipSeesJoinVipHeadAndGroupedLessonsToBuy() {
        JoinPunchResult result = new JoinPunchResult();
        // Identity limit 1 with a tip message and an amount of 990 must show the join-VIP head,
        // hide the identity head, and put the message in the tip view.
        result.userIdentityLimit = 1;
        result.totalAmount = 990;
        result.userIdentityLimitMsg = "需开通会员";
        result.needVipFreeLessons = new ArrayList<>();
        // Two VIP-free items, product types 0 and 2, and one paid item of type 0; each VIP-free
        // type gets a title row 5 followed by its own row type, 6 for type 0 and 7 for type 2.
        result.needVipFreeLessons.add(product(11, 0));
        result.needVipFreeLessons.add(product(12, 2));
        result.needPayLessons = new ArrayList<>();
        result.needPayLessons.add(product(13, 0));

        PunchJudgeActivity activity = start(result);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_joinvip_head).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_identity_head).getVisibility());
        assertEquals("需开通会员", ((TextView) activity.findViewById(R.id.tv_user_limit_tips)).getText().toString());
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv_course_require)).getAdapter();
        // head, free tip, lesson title, lesson, book title, book, paid tip, paid lesson, settle bar
        int[] types = {2, 3, 5, 6, 5, 7, 4, 6, 8};
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) {
            // The row index is in the message, so a failure shows which position had the wrong
            // type.
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
    }

    @Test
    public void purchaseLimitedIdentityHidesTheLessonList() {
        JoinPunchResult result = new JoinPunchResult();
        // Identity limit 5 with lessonPurchaseLimit set must hide the list and set no adapter,
        // even though a paid lesson is present.
        result.userIdentityLimit = 5;
        result.lessonPurchaseLimit = true;
        result.needPayLessons = new ArrayList<>();
        result.needPayLessons.add(product(13, 0));

        PunchJudgeActivity activity = start(result);

        RecyclerView list = activity.findViewById(R.id.rv_course_require);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_identity_head).getVisibility());
        assertNull(list.getAdapter());
    }
}
