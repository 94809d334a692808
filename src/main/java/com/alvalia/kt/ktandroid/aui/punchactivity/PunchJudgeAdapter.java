/*
 * Renders the flat row list built by PunchJudgeActivity. Each row's moduleType is its view type,
 * PunchJudgeViewHolderFactory turns that type into a holder, and onBindViewHolder casts the holder
 * back by the same number to bind it. setItems replaces the whole list and refreshes everything.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.aui.punchactivity.holder.CourseTypeTitleHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.PunchBookHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.PunchLessonHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.SettleBottomHolder;
import com.alvalia.kt.ktandroid.aui.punchactivity.holder.SingleBuyTipHolder;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;

import java.util.ArrayList;

/**
 * 参加打卡 判断
 */

public class PunchJudgeAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PunchJudgeAdapter";
    private Context context;

    ArrayList<CommonProductInfo> items = new ArrayList<>();

    public PunchJudgeAdapter(Context context) {
        this.context = context;
    }


    /**
     * Clears and then copies, so the caller's list is not shared. notifyDataSetChanged rebinds
     * every row, since no finer change is reported.
     */
    public void setItems(ArrayList<CommonProductInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return PunchJudgeViewHolderFactory.createViewHolder(context, viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CommonProductInfo data = items.get(position);

        // Each cast assumes the factory built the matching holder for this moduleType, so the two
        // switches must change together. Types 1 to 3 and unknown types have no case here and are
        // left unbound.
        switch (data.moduleType) {
            case 4:
                ((SingleBuyTipHolder) viewHolder).bind(data);

                break;
            case 5:
                ((CourseTypeTitleHolder) viewHolder).bind(data);

                break;


            case 6:
                ((PunchLessonHolder) viewHolder).bind(context, data);
                break;

            case 7:
                ((PunchBookHolder) viewHolder).bind(context, data);
                break;

            case 8:

                ((SettleBottomHolder) viewHolder).bind(data);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final CommonProductInfo item = items.get(position);
        // This value reaches onCreateViewHolder unchanged as the view type.
        return item.moduleType;
    }

}
