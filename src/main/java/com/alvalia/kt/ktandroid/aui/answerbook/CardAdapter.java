/*
 * Builds one question card per list position and pairs questions with answers by index. getView
 * creates a fresh card on every call, adds a title and one TextView per option tagged with its
 * optionId, and wires up the clicks. A click works out select-or-clear from the stored answer,
 * calls the listener, then recolours only that card. The adapter never writes to answers itself,
 * so the next click reads whatever that list holds at that moment.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.task.answerbook.AnswerBean;
import com.alvalia.kt.ktandroid.task.answerbook.OptionsBean;
import com.alvalia.kt.ktandroid.task.answerbook.QuestionsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡片：每张卡片一道题，题目下列出选项。点选一个选项即作答，再点一次取消；
 * 选中状态取自 answers 中同一位置的 optionId（0 为未作答）。
 */
public class CardAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#3C8EE7");

    /**
     * position 为卡片位置；取消选择时 optionId 为 0，hasSelected 为 false
     */
    public interface OptionSelectListener {
        /**
         * hasSelected is true whenever the clicked option differs from the stored one, including
         * when nothing was stored yet.
         */
        void onOptionSelected(int position, int questionId, int optionId, boolean hasSelected);
    }

    private final Context context;
    private List<QuestionsBean> questions = new ArrayList<>();
    /**
     * Indexed in step with questions, so answers.get(i) is the choice for questions.get(i);
     * positions past its end, or a null list, read as unanswered.
     */
    private List<AnswerBean> answers = new ArrayList<>();
    private OptionSelectListener optionSelectListener;

    public CardAdapter(Context context) {
        this.context = context;
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
        this.optionSelectListener = listener;
    }

    public void setAnswers(List<AnswerBean> answers) {
        // Does not call notifyDataSetChanged, so cards already on screen keep their colours until
        // they are redrawn. Call it before setQuestions if the first draw should show the answers.
        this.answers = answers;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.questions = questions == null ? new ArrayList<QuestionsBean>() : questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuestionsBean getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuestionsBean question = questions.get(position);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = dp(20);
        card.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(COLOR_NORMAL);
        titleView.setText(question.getQuestionName());
        card.addView(titleView);

        final List<TextView> optionViews = new ArrayList<>();
        // A question with null options still gets a card that shows only its title.
        List<OptionsBean> options = question.getOptions() == null
                ? new ArrayList<OptionsBean>() : question.getOptions();
        for (final OptionsBean option : options) {
            TextView optionView = new TextView(context);
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            optionView.setGravity(Gravity.CENTER_VERTICAL);
            optionView.setPadding(0, dp(12), 0, dp(12));
            optionView.setText(option.getOptionsName());
            // The tag holds the option id, so showSelection can match views to an id without
            // keeping the option beans.
            optionView.setTag(option.getOptionId());
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the stored option clears it, and any other option selects it.
                    // Example: with 7 stored, clicking option 7 gives hasSelected false and
                    // optionId 0, while clicking option 9 gives true and 9. The test reads
                    // answers, not the view state.
                    boolean hasSelected = selectedOptionId(position) != option.getOptionId();
                    int optionId = hasSelected ? option.getOptionId() : 0;
                    if (optionSelectListener != null) {
                        optionSelectListener.onOptionSelected(position, question.getQuestionId(),
                                optionId, hasSelected);
                    }
                    // The listener runs first and this card is recoloured afterwards, so other
                    // cards stay untouched until the next redraw.
                    showSelection(optionViews, optionId);
                }
            });
            optionViews.add(optionView);
            card.addView(optionView);
        }
        showSelection(optionViews, selectedOptionId(position));
        return card;
    }

    private int selectedOptionId(int position) {
        // Returns 0 for a null list or a position past its end, the same value used for "no
        // answer".
        if (answers == null || position >= answers.size()) {
            return 0;
        }
        return answers.get(position).getOptionId();
    }

    private void showSelection(List<TextView> optionViews, int optionId) {
        for (TextView optionView : optionViews) {
            // An id of 0 matches no view. Integer.valueOf boxes the id so that equals compares it
            // with the Integer tag set in getView.
            boolean selected = optionId != 0 && Integer.valueOf(optionId).equals(optionView.getTag());
            optionView.setSelected(selected);
            optionView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Converts dp to pixels for the current display and drops any fraction; for example, 20 dp at
     * density 1.5 gives 30 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
