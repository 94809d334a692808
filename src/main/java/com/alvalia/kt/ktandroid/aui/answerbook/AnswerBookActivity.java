/*
 * Runs a card-by-card quiz. reloadData fetches the questions, adds one empty AnswerBean per
 * question to the shared answers list and hands both to CardAdapter for CardSlidePanel. Picking an
 * option writes the question and option ids into answers at that card's position and enables the
 * next or finish button. The last, next and finish buttons move through the panel and switch which
 * buttons show. Finishing submits answers; on success it posts AnswerBookOverEvent, opens the
 * result screen and closes. Backing out asks for confirmation first.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.AnswerBookOverEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerBean;
import com.alvalia.kt.ktandroid.task.answerbook.AnswerBookInfo;
import com.alvalia.kt.ktandroid.task.answerbook.RequestLessonCommitResult;
import com.alvalia.kt.ktandroid.task.answerbook.RequestLessonResult;
import com.alvalia.kt.ktandroid.task.answerbook.RequstLessonTask;
import com.alvalia.kt.ktandroid.task.answerbook.ResponseAnswerTask;
import com.alvalia.kt.ktandroid.widget.answerbook.CardSlidePanel;
import com.alvalia.kt.util.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerBookActivity extends BaseActivity implements View.OnClickListener {

  private String tag = AnswerBookActivity.class.getSimpleName();

  private CardSlidePanel cardPanel;

  private Button lastButton;

  private Button nextButton;

  private Button finishButton;

  private LinearLayout buttonLayout;

  private CardAdapter cardAdapter;

  /**
   * Indexed by card position, in step with the questions; it is filled only after the question
   * request succeeds, so it stays empty until then.
   */
  private List<AnswerBean> answers = new ArrayList<>();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    initViews();
    initCardPanel();
    reloadData();
  }

  private void initViews() {
    cardPanel = findViewById(R.id.csp_question_card);
    lastButton = findViewById(R.id.tv_last_qustion);
    nextButton = findViewById(R.id.tv_next_question);
    finishButton = findViewById(R.id.tv_finish_test);
    buttonLayout = findViewById(R.id.ll_button);
    // Next starts disabled until the first question has an option chosen.
    nextButton.setEnabled(false);

    // Posted so that cardPanel has been laid out and its height is known.
    buttonLayout.post(new Runnable() {
      @Override
      public void run() {
        float actualRatio = (float) DisplayUtil.getScreenWidth() / DisplayUtil.getScreenHeight();
        float standardRatio = (float) 9 / 16;
        // Centres a 466dp block in the panel and adds 450dp; for example, a panel 600dp tall gives
        // (600 − 466) / 2 + 450 = 517dp.
        int topMargin = (cardPanel.getHeight() - SmartUtil.dp2px(466)) / 2 + SmartUtil.dp2px(450);
        // The margin is applied only on screens at least as wide, relative to height, as 9:16, so
        // 1080 by 1920 (0.5625) qualifies but 1080 by 2340 (about 0.46) does not.
        if (actualRatio >= standardRatio) {
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonLayout
              .getLayoutParams();
          layoutParams.topMargin = topMargin;
          buttonLayout.setLayoutParams(layoutParams);
        }
      }
    });
  }

  private void initCardPanel() {
    lastButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);

    CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

      @Override
      public void onShow(int index) {

      }

      @Override
      public void onCardVanish(int index, int type) {

      }

    };
    cardPanel.setCardSwitchListener(cardSwitchListener);

    cardAdapter = new CardAdapter(this);
    cardAdapter.setOptionSelectListener(new CardAdapter.OptionSelectListener() {
      @Override
      public void onOptionSelected(int position, int questionId, int optionId,
          boolean hasSelected) {
        answers.get(position).setQuestionId(questionId);
        answers.get(position).setOptionId(optionId);
        // On the last card the choice controls the finish button, and on any other card the next
        // button; a hasSelected of false disables it again.
        if (cardPanel.getFinishPageIndex() == position) {
          finishButton.setEnabled(hasSelected);
        } else {
          nextButton.setEnabled(hasSelected);
        }
      }
    });
    cardAdapter.setAnswers(answers);
  }


  @Override
  protected int getContentView() {
    return R.layout.activity_answer_book;
  }

  @Override
  protected CharSequence getTitleText() {
    return "答题免费送书";
  }

  @Override
  protected void onSafeBack() {
    showExitDialog();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_last_qustion:
        onLastClick();
        break;
      case R.id.tv_next_question:
        onNextClick();
        break;
      case R.id.tv_finish_test:
        onFinishClick();
        break;
    }
  }

  private void onLastClick() {
    boolean isSucess = cardPanel.lastOnBtnClick(0);
    // After a successful step back, the last button hides on the first card, next is shown and
    // always re-enabled, and finish is hidden.
    if (isSucess) {
      if (cardPanel.getCurrentPageIndex() == cardPanel.getFirstPageIndex()) {
        lastButton.setVisibility(View.GONE);
      } else {
        lastButton.setVisibility(View.VISIBLE);
      }
      nextButton.setVisibility(View.VISIBLE);
      finishButton.setVisibility(View.GONE);
      nextButton.setEnabled(true);
    }
  }

  private void onNextClick() {
    // Does nothing before questions have loaded, or when the current card is already at or past
    // the finish card.
    if (answers.isEmpty() || cardAdapter.getCount() == 0 || cardPanel.getCurrentPageIndex() >= cardPanel.getFinishPageIndex()) {
      return;
    }
    boolean isSuccess = cardPanel.vanishOnBtnClick(0);
    if (isSuccess) {
      // An option id of 0 is treated as unanswered, so the control for the card now showing is
      // disabled: finish on the last card, next elsewhere.
      if (answers.get(cardPanel.getNextPageIndex()).getOptionId() == 0) {
        if (cardPanel.getNextPageIndex() == cardPanel.getFinishPageIndex()) {
          finishButton.setEnabled(false);
        } else {
          nextButton.setEnabled(false);
        }
      }
      // The last card shows finish instead of next, and the last button is shown after any
      // successful move forward.
      if (cardPanel.getNextPageIndex() == cardPanel.getFinishPageIndex()) {
        nextButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
      } else {
        nextButton.setVisibility(View.VISIBLE);
      }
      lastButton.setVisibility(View.VISIBLE);
    }
  }

  private void onFinishClick() {
    // Submission is blocked with a toast while the finish card still has option id 0.
    if (answers.get(cardPanel.getFinishPageIndex()).getOptionId() == 0) {
      ToastUtil.show(this, "请选择问题答案");
      return;
    }
    submitAnswers(answers);
  }


  public void showExitDialog() {
    // The exit choice finishes the activity, while the continue choice's listener does nothing.
    new ConfirmDialog(this).showCancelAndConfirm(false, "还没答完呢", "差一点就完成了，真的要退出吗？退出后下次答题需要从头开始哦",
        "残忍退出", "我要继续", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
  }

  @Override
  public void reloadData() {
    RequstLessonTask task = new RequstLessonTask(this, new TaskListener<RequestLessonResult>() {

      @Override
      public void onTaskStart(TaskListener<RequestLessonResult> taskListener) {
        vHelper.showLoadingView();
      }

      @Override
      public void onTaskComplete(TaskListener<RequestLessonResult> taskListener
          , RequestLessonResult requestLessonResult, Exception e) {
        handleResult(taskListener, requestLessonResult, e);
      }

      @Override
      public void onCancel() {
        vHelper.dismissLoadingView();
      }

      public void handleResult(TaskListener<RequestLessonResult> taskListener, RequestLessonResult lessonResult, Exception e) {
        vHelper.dismissLoadingView();

        // A null or unsuccessful result only hides the loading view and leaves the screen empty.
        if (lessonResult == null || !lessonResult.isSuccess()) {
          return;
        }

        AnswerBookInfo answerBookInfo = lessonResult.transResult2Bean();
        // With a single question the first card is also the last, so finish replaces next and
        // stays disabled until an option is picked.
        if (answerBookInfo.getQuestions().size() == 1) {
          finishButton.setEnabled(false);
          nextButton.setVisibility(View.GONE);
          finishButton.setVisibility(View.VISIBLE);
        }
        // One blank AnswerBean per question gives the option listener a slot at every card
        // position.
        for (int i = 0; i < answerBookInfo.getQuestions().size(); i++) {
          answers.add(new AnswerBean());
        }
        cardAdapter.setQuestions(answerBookInfo.getQuestions());

        // The adapter is attached on the first load; after that, the panel's existing adapter is
        // told that the data changed.
        if (cardPanel.getAdapter() == null) {
          cardPanel.setAdapter(cardAdapter);
        } else {
          cardPanel.getAdapter().notifyDataSetChanged();
        }
      }
    }, RequestLessonResult.class);
    task.execute();
  }

  private void submitAnswers(List answers) {
    ResponseAnswerTask responseAnswerTask = new ResponseAnswerTask(this, new TaskListener<RequestLessonCommitResult>() {

      @Override
      public void onTaskStart(TaskListener<RequestLessonCommitResult> taskListener) {

      }

      @Override
      public void onTaskComplete(TaskListener<RequestLessonCommitResult> taskListener, RequestLessonCommitResult requestLessonCommitResult, Exception e) {
        handleCommitResult(taskListener, requestLessonCommitResult, e);
      }

      @Override
      public void onCancel() {

      }

      public void handleCommitResult(TaskListener<RequestLessonCommitResult> taskListener, RequestLessonCommitResult result, Exception e) {
        // Success closes the quiz, a failure with a message shows it as a toast, and a null result
        // does nothing.
        if (result != null && result.isSuccess()) {
          EventBus.getDefault().post(new AnswerBookOverEvent());
          AnswerRltActivity.startFromBookAnswer(AnswerBookActivity.this);
          finish();
        } else if (result != null && result.getMessage() != null) {
          ToastUtil.show(AnswerBookActivity.this, result.getMessage());
        }
      }
    }, RequestLessonCommitResult.class, answers);

    responseAnswerTask.execute();
  }

  public static void start(Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, AnswerBookActivity.class);
    // An Application context has no task of its own, so the activity must be started with
    // FLAG_ACTIVITY_NEW_TASK.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
