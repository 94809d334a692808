/*
 * Claims a lesson for free as a VIP. The lesson's id, type, duration, version and duration type go
 * as strings to VipFreeReceiveTask. A successful result opens the pay result screen for that
 * lesson, and a failed result shows the server's message as a toast.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.model.web.LessonInfo;
import com.alvalia.kt.ktandroid.task.vip.VipFreeReceiveResult;
import com.alvalia.kt.ktandroid.task.vip.VipFreeReceiveTask;
import com.alvalia.kt.ktandroid.wxpay.PayResultInfoModel;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;

public class LessonVipHelper {
    public static void receiveVipFreeLesson(Activity activity, LessonInfo lesson){
        // Each lesson field is turned into text with String.valueOf before it is passed to the
        // task.
        new VipFreeReceiveTask(activity, String.valueOf(lesson.lessonId), String.valueOf(lesson.type), String.valueOf(lesson.duration), String.valueOf(lesson.version), String.valueOf(lesson.durationType), new TaskListenerAdapter<VipFreeReceiveResult>() {
            @Override
            public void onTaskComplete(TaskListener<VipFreeReceiveResult> listener, VipFreeReceiveResult o, Exception e) {
                // handleReceiveResult belongs to this anonymous listener, not to LessonVipHelper.
                handleReceiveResult(listener,o,e);
            }

            public void handleReceiveResult(TaskListener<VipFreeReceiveResult> listener, VipFreeReceiveResult result, Exception e){
                // A null result shows nothing to the user; the exception e is not looked at.
                if(result!=null&&result.isSuccess()){
                    openWxPayResult(activity,String.valueOf(lesson.lessonId));
                }else if(result!=null){
                    ToastUtil.show(activity,result.getMessage());
                }
            }
        }, VipFreeReceiveResult.class).execute();
    }

    public static void openWxPayResult(Activity activity,String goodId) {
        // Opens the same screen a paid order uses, with productId set to the lesson id and payStatus
        // "1"; showDialog is off.
        PayResultInfoModel model = new PayResultInfoModel();
        model.productId= goodId;
        // 订单消息类型
        model.productType= "19";
        model.showDialog= false;
        model.extraData = null;
        model.payStatus = "1"; // 订单支付状态
        model.cashierType = "0"; // 订单接口收银台类型
        WXPayResultActivity.launch(activity,model);
    }
}
