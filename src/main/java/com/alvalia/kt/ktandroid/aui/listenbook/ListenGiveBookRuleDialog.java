/*
 * Shows a centered dialog whose body is a vertical list of rule strings, each drawn as a plain
 * TextView, with a close icon. The caller supplies the list through setRules, bindView wires the
 * list and close button when the dialog's view is built, and the inner adapter reads the rules
 * field when each row is bound.
 */
package com.alvalia.kt.ktandroid.aui.listenbook;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListenGiveBookRuleDialog extends CenterDialog {

    /**
     * The adapter reads this field directly and nothing here calls notify, so set the rules before
     * the list is laid out; null gives an empty list.
     */
    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    private List<String> rules;

    private RecyclerView ruleList;
    private ImageView closeButton;

    @Override
    public void bindView(View v) {
        closeButton = v.findViewById(R.id.iv_close);
        ruleList = v.findViewById(R.id.rc_rule);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        ruleList.setLayoutManager(new LinearLayoutManager(getContext()));
        ruleList.setAdapter(new RuleAdapter());
        // Adds 5dp above every row, including the first.
        ruleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SmartUtil.dp2px(5);
            }
        });
    }

    /**
     * dismissAllowingStateLoss closes the dialog even after the host has saved its state, where a
     * plain dismiss would throw; the click is then reported to Sensors auto-tracking.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_listen_giva_book_rule;
    }

    @Override
    public String getTAG() {
        return "ListenGiveBookRuleDialog";
    }

    class RuleAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated: 14sp dark gray text, with 8dp of extra
            // line spacing and a 0.8 spacing multiplier.
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(14);
            textView.setLineSpacing(DensityUtil2.dp2px(8f), 0.8f);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always makes a TextView the item view.
            TextView tv = (TextView) holder.itemView;
            tv.setText(rules.get(position));
        }

        @Override
        public int getItemCount() {
            if (rules == null) return 0;
            return rules.size();
        }
    }
}
