/*
 * Lists one ranking of the ten-day punch activity for a book on top of BaseListFragment. The
 * fragment supplies the task and result classes, the request parameters and a list config with
 * refresh and load-more turned off. The nested adapter puts a header row at position 0 and shows
 * the ranked users after it, one position later than their data index. rankingType 1 or 2 chooses
 * the period or overall list: it is sent as a request parameter and copied onto each bound item's
 * isTotal flag.
 */
package com.alvalia.kt.ktandroid.aui.tenday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.model.tendayread.TendayPunchRankItem;
import com.alvalia.kt.ktandroid.task.tenday.RankingListResult;
import com.alvalia.kt.ktandroid.task.tenday.RankingListTask;
import com.alvalia.kt.ktandroid.widget.homedialog.TendayPunchRankListRuleDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

/**
 * 描述：学习打卡排行列表
 */
public class TendayPunchRankListFragment extends BaseListFragment {
    private int rankingType;//排行类型，1：本期用户榜，2：打卡总榜
    private String tenBookId;//书籍id

    /**
     * rankingType 1 is the period list and 2 is the overall list. Both values are kept in the
     * arguments and in fields on the instance.
     */
    public static TendayPunchRankListFragment newInstance(int rankingType, String tenBookId) {
        Bundle args = new Bundle();
        args.putInt("rankingType", rankingType);
        args.putString("tenBookId", tenBookId);
        TendayPunchRankListFragment fragment = new TendayPunchRankListFragment();
        // The fields are set directly too, but only the arguments bundle survives when the system
        // recreates the fragment through its no-arg constructor; onCreate reads the values back
        // from it.
        fragment.rankingType = rankingType;
        fragment.tenBookId = tenBookId;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the fields already hold the argument values when the base
        // class's onCreate runs.
        Bundle args = getArguments();
        if (args != null) {
            rankingType = args.getInt("rankingType");
            tenBookId = args.getString("tenBookId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Tells the base list which task loads the ranking and which result class it is parsed
        // into.
        return new ListApiConfig(RankingListTask.class, RankingListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new RankListAdapter();
    }

    @Override
    protected void buildParams(Map taskParams) {
        // Both values go out as strings; rankingType 2 becomes "2".
        taskParams.put("tenBookId", tenBookId);
        taskParams.put("rankingType", rankingType + "");
    }

    @Override
    protected ListConfig createConfig() {
        // The whole ranking arrives in one request with no pull-to-refresh or paging, and it has
        // its own empty and error layouts.
        ListConfig listConfig = new ListConfig();
        listConfig.setRefreshDisabled(true);
        listConfig.setLoadMoreDisabled(true);
        listConfig.setEmptyLayoutRes(R.layout.view_data_empty_tenday_punch_ranklist);
        listConfig.setErrorLayoutRes(R.layout.view_network_error_tenday_punch_ranklist);
        return listConfig;
    }

    /**
     * Wraps the loaded list with one extra header row, so adapter position p shows data item p -
     * 1.
     */
    public class RankListAdapter extends BaseListAdapter {
        /**
         * 关于多item结构的说明
         * 将头部部分用单独的viewtype表示,从position 0开始
         * position 要从 1开始为item数据显示
         */

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1000 is the header row; 1001 and any other type use the ranked-user row.
            switch (viewType) {
                case 1000:
                    // The application context is used for inflation, and attachToRoot is false
                    // because RecyclerView attaches the row itself.
                    View headerView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_tenday_punch_ranklist_header, parent, false);
                    return new HeaderViewHolder(headerView);
                case 1001:
                    View contentView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_tenday_punch_rank_list, parent, false);
                    return new ContentViewHolder(contentView);
                default:
                    View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_tenday_punch_rank_list, parent, false);
                    return new ContentViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header branch casts to HeaderViewHolder and every other branch to
            // ContentViewHolder, which matches the types made in onCreateViewHolder.
            switch (getItemViewType(position)) {
                case 1000:
                    bindHeader((HeaderViewHolder) holder);
                    break;
                case 1001:
                    bindContent((ContentViewHolder) holder, position);
                    break;
                default:
                    bindContent((ContentViewHolder) holder, position);
                    break;
            }
        }

        /**
         * The header text comes from the first data item's info string; with no items it is left
         * as it was. Tapping the header opens the rule dialog for this rankingType.
         */
        private void bindHeader(HeaderViewHolder holder) {

            if (getItems().size() > 0) {
                TendayPunchRankItem item = (TendayPunchRankItem) getItems().get(0);
                // isTotal is set before getInfoString is called, so the text matches this list's
                // type.
                item.isTotal = rankingType == 2;
                holder.infoTv.setText(item.getInfoString());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    TendayPunchRankListRuleDialog.show(TendayPunchRankListFragment.this.getActivity(), rankingType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        }

        /**
         * Shifts by one for the header: position 1 binds item 0 and position 3 binds item 2.
         */
        private void bindContent(@NonNull ContentViewHolder holder, int position) {

            TendayPunchRankItem item = (TendayPunchRankItem) getItems().get(position - 1);
            item.isTotal = rankingType == 2;

            // When the item asks for a rank label, the image replaces the number; otherwise the
            // number shows and the label is hidden. The unused view stays INVISIBLE, so the row
            // layout does not shift.
            if (item.isShowRankLabel()) {
                holder.rankLabelIv.setVisibility(View.VISIBLE);
                holder.rankNumTv.setVisibility(View.INVISIBLE);
                holder.rankLabelIv.setImageDrawable(BaseApplication.mAppContext.getResources().getDrawable(item.getRankLabelDrawable()));
            } else {
                holder.rankLabelIv.setVisibility(View.INVISIBLE);
                holder.rankNumTv.setVisibility(View.VISIBLE);
                holder.rankNumTv.setText(item.getRankNumString());
            }

            // Shows the default_pic_160_230 placeholder in place of the avatar while it loads.
            ImageLoaderUtils.loadWithPlaceholder(BaseApplication.mAppContext, item.imgUrl, holder.avatarIv, R.drawable.default_pic_160_230);

            holder.nickNameTv.setText(item.nickName);

            holder.punchDayTv.setText(item.getPunchNumString());

            holder.punchDelayDayTv.setText(item.getPunchDelayNumString());

            holder.punchTimeTv.setText(item.getPunchTimeString());


        }

        @Override
        public int getItemCount() {
            // One more than the data size for the header: 3 items give 4 rows, and an empty list
            // still shows the header alone.
            return getItems().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a ranked-user row.
            if (position == 0) return 1000;
            return 1001;
        }


        /**
         * Holds the header's info text view, looked up once when the row is created.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView infoTv;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                infoTv = itemView.findViewById(R.id.info_tv);
            }
        }

        /**
         * Caches the ranked-user row's views so bindContent can fill them without searching the
         * layout again.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public ImageView rankLabelIv;//排行图标
            public TextView rankNumTv;//排行数字
            public ImageView avatarIv;//头像
            public TextView nickNameTv;//用户昵称
            public TextView punchDayTv;//打卡天数
            public TextView punchDelayDayTv;//补卡天数
            public TextView punchTimeTv;//打卡时长

            public ContentViewHolder(View itemView) {
                super(itemView);
                rankLabelIv = itemView.findViewById(R.id.rank_label_iv);
                rankNumTv = itemView.findViewById(R.id.rank_num_tv);
                avatarIv = itemView.findViewById(R.id.avatar_iv);
                nickNameTv = itemView.findViewById(R.id.nick_name_tv);
                punchDayTv = itemView.findViewById(R.id.punch_day_tv);
                punchDelayDayTv = itemView.findViewById(R.id.punch_delay_day_tv);
                punchTimeTv = itemView.findViewById(R.id.punch_time_tv);
            }
        }
    }


}
