/*
 * Binds a block that shows one audiobook: a section title, a "more" link, a book info card and an
 * optional list of preview chapters. bind returns early unless both the block and its
 * audioBookHome are present, then reports a module show. The "more" link jumps by the block's skip
 * type and records a click event built from a JSON model. The card opens the book detail page and
 * records a detail click. A chapter tap starts playback of that chapter. Each bind replaces the
 * listeners and adapter, so a recycled holder reflects only the latest block.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationTryChapterAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listennerbook.HomeSingleAudioBookInfoView;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.AudioBookHomeBean;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleAudioBookHolder extends RecyclerView.ViewHolder {

    private HomeSingleAudioBookInfoView bookInfoView;

    private TextView blockTitleView;

    /**
     * A spacer shown only for blocks whose bigBlock flag is false.
     */
    View blankView;

    public TextView moreView;

    public RecyclerView tryChapterList;

    public SingleAudioBookHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        bookInfoView = (HomeSingleAudioBookInfoView) itemView.findViewById(R.id.book_info_view);
        blockTitleView = (TextView) itemView.findViewById(R.id.block_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        tryChapterList = (RecyclerView) itemView.findViewById(R.id.rv_try_chapter);
    }

    public void bind(Context context, HomeChoseInfo homeChoseLayout, String pageName, String blockName) {
        // Both checks are needed, because the show report and the chapter section dereference
        // audioBookHome.
        if (homeChoseLayout == null || homeChoseLayout.audioBookHome == null) return;
        // A final alias that lets the anonymous listeners capture the block.
        final HomeChoseInfo info = homeChoseLayout;
        // This runs on every bind, so each rebind of the holder records another show event.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, blockName, String.valueOf(info.blockId), "" + info.audioBookHome.lessonId, "2");
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        // A skipType of 0 hides the link with INVISIBLE, which keeps its layout space; the click
        // listener is still attached.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(info.blockId), pageName, blockName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A null or empty title hides the title view. Otherwise the font is applied before the
        // view is shown and its text is set.
        if (TextUtils.isEmpty(homeChoseLayout.title)) {
            blockTitleView.setVisibility(View.GONE);
        } else {
            FontUtils.applyChineseFont(blockTitleView, context);
            blockTitleView.setVisibility(View.VISIBLE);
            blockTitleView.setText(homeChoseLayout.title);
        }
        AudioBookHomeBean bookHome = homeChoseLayout.audioBookHome;
        if (bookHome != null) {
            bookInfoView.setVisibility(View.VISIBLE);
            // Copies the book's fields into the card's bean: lessonId becomes id, vipPriceType
            // becomes vipType, and tagType and tagInfo become the rank fields.
            final BookInfoBean bean = new BookInfoBean();
            bean.desc = bookHome.desc;
            bean.id = bookHome.lessonId;
            bean.imageUrl = bookHome.imgUrl;
            bean.title = bookHome.title;
            bean.vipType = bookHome.vipPriceType;
            bean.rankType = bookHome.tagType;
            bean.rankContent = bookHome.tagInfo;
            bean.bookTypeInfo = bookHome.bookTypeInfo;

            bookInfoView.setData(bean);
            bookInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the detail page by the book id as text, then reports the click with
                    // the book's whaleId and labels built from secondTagNames.
                    ListenBookDetailActivity.launch(context, String.valueOf(bean.id));
                    EventReporter.getInstance(context).saveModuleClickDetail(pageName, blockName, String.valueOf(info.blockId), "home",
                            bookHome.lessonId + "", bookHome.whaleId, EventReporter.buildLabelArgs(bookHome.secondTagNames, 0));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            bookInfoView.setVisibility(View.GONE);
        }
        // articleList is not null-checked; an empty list hides the chapter section.
        if (bookHome.articleList.size() > 0) {
            tryChapterList.setVisibility(View.VISIBLE);
            // A new vertical layout manager and adapter are set on every bind.
            tryChapterList.setLayoutManager(new LinearLayoutManager(context));

            final ClassificationTryChapterAdapter adapter = new ClassificationTryChapterAdapter("试听");
            adapter.setOnItemClickListener(new ClassificationTryChapterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes articleList, the list handed to the adapter. The chosen
                    // articleId is played under the book's lessonId, given as text.
                    String lessonId = bookHome.articleList.get(position).articleId;
                    AudioPlayerController.getInstance().playArticleByWhaleId(context, bookHome.lessonId + "", lessonId, 0.0F, false);
                }
            });
            tryChapterList.setAdapter(adapter);
            // The articles are set after the adapter is attached to the list.
            adapter.setArticles(bookHome.articleList);
        } else {
            tryChapterList.setVisibility(View.GONE);
        }
    }
}
