/*
 * Builds and shows short, centered custom toasts for the ten-day reading feature, using one popup
 * layout with an image and two text lines. The chapter-status method picks a fixed message by
 * status code and always hides the second line. The check-in method fills the lines with a
 * check-in or make-up check-in message plus a day count. Each call inflates a fresh view and
 * Toast, keeps no state, and catches any exception, so the caller never sees a failure and simply
 * gets no toast.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalia.kt.ktandroid.R;

public class CheckinToast {

  /**
   * Statuses 1 to 3 hide the title image and show a message for the first chapter, for a chapter
   * that unlocks tomorrow, or for one locked for some days. Status 4 keeps the image and shows a
   * finished-the-book message, and any other value sets no text on the first line. remainingDays
   * is read only for status 3: for example, 3 gives a message saying the chapter can be heard in 3
   * days.
   */
  public static void showChapterStatusToast(Context context, int chapterStatus, int remainingDays) {
    try {
      RelativeLayout toastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ten_day_read_book_checkin_popup, null);
      toastLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      ImageView titleImg = (ImageView) toastLayout.findViewById(R.id.iv_dialog_ten_day_read_book_title);
      TextView checkInTitle1TV = (TextView) toastLayout.findViewById(R.id.tv_dialog_ten_day_book_check_in_title1);
      TextView checkInTitle2TV = (TextView) toastLayout.findViewById(R.id.tv_dialog_ten_day_book_check_in_title2);
      titleImg.setImageResource(R.drawable.icon_ten_day_book_checkin_title);

      if (chapterStatus == 1) {
        titleImg.setVisibility(View.GONE);
        checkInTitle1TV.setText("这是第一章\n没有上一章哦~");
      }
      else if (chapterStatus == 2) {
        titleImg.setVisibility(View.GONE);
        checkInTitle1TV.setText("下一章明天解锁\n记得来听哦~");
      }
      else if (chapterStatus == 3) {
        titleImg.setVisibility(View.GONE);
        checkInTitle1TV.setText("这一章要" + remainingDays + "天后\n才能听哦~");
      }
      else if (chapterStatus == 4) {
        checkInTitle1TV.setText("赞！你已经听完了这本书！\n去看看其它书吧~");
      }

      checkInTitle2TV.setVisibility(View.GONE);

      Toast toast = new Toast(context);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.setView(toastLayout);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.show();
    }
    catch (Exception e) {}
  }

  /**
   * When isTodayCheckin is true, a non-empty strMsg replaces the default congratulation and the
   * second line is left unset. Otherwise both lines are set, the second showing the period's
   * count; for example, checkinDate 4 reads as 4 days checked in.
   */
  public static void showCheckinToast(Context context, boolean isTodayCheckin, int checkinDate, String strMsg) {
    try {
      RelativeLayout toastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ten_day_read_book_checkin_popup, null);
      toastLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      ImageView titleImg = (ImageView) toastLayout.findViewById(R.id.iv_dialog_ten_day_read_book_title);
      TextView checkInTitle1TV = (TextView) toastLayout.findViewById(R.id.tv_dialog_ten_day_book_check_in_title1);
      TextView checkInTitle2TV = (TextView) toastLayout.findViewById(R.id.tv_dialog_ten_day_book_check_in_title2);
      titleImg.setImageResource(R.drawable.icon_ten_day_book_checkin_title);

      if (isTodayCheckin) {
        if (strMsg == null || strMsg.isEmpty()) {
          checkInTitle1TV.setText("恭喜你完成今日打卡");
          checkInTitle2TV.setText("本期已打卡" + checkinDate + "天");
        }
        else {
          checkInTitle1TV.setText(strMsg);
        }
      }
      else {
        checkInTitle1TV.setText("恭喜你完成补卡，下次不要迟到哦");
        checkInTitle2TV.setText("本期已打卡" + checkinDate + "天");
      }

      Toast toast = new Toast(context);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.setView(toastLayout);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.show();
    }
    catch (Exception e) {}
  }

}
