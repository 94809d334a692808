/*
 * Shows a paged list of messages inside MyMessageActivity and opens a matching screen when one is
 * tapped. initView builds the loader, list and adapter, then requests page 0. The loader answers
 * through the TaskCallback methods, and onTaskComplete passes the list to handleMessages, which
 * replaces or appends adapter data and tells the load-more module whether more pages remain.
 * Scrolling to the end calls loadNextPage, which raises pageNum before the next request, so
 * pageNum holds the page last asked for. Loading, empty and error states go through the host
 * activity's view helper, so the callbacks rely on the fragment being attached to a
 * MyMessageActivity.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.comment.CommentActivity;
import com.alvalia.kt.ktandroid.aui.course.AlreadyBuyActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ideas.EBookIdeaDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.MessageLoader;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.impl.MessageLoaderImpl;
import com.alvalia.kt.ktandroid.aui.mymessage.adapter.MessageFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.model.mymessage.SafetyMyMsgBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFragment extends LazyFragment implements OnItemClickListener, TaskCallback {

    /**
     * Built in initView; its results come back to this fragment through the TaskCallback methods.
     */
    private MessageLoader presenter;
    private RecyclerView recyclerView;
    private MessageFragmentAdapter adapter;
    /**
     * Set only in onAttach when the host is a MyMessageActivity; every view-helper call and screen
     * launch below goes through it.
     */
    private MyMessageActivity activity;
    /**
     * Requested page size; a reply shorter than this is taken as the last page.
     */
    private int pageSize=10;
    /**
     * Zero-based page counter: 0 marks the first page, whose reply replaces the list instead of
     * being appended.
     */
    private int pageNum=0;

    @Override
    public void onTaskComplete(String taskName, Object data) {
        // The unchecked cast assumes the loader delivers a List of SafetyMyMsgBean for every task.
        handleMessages(taskName, (List<SafetyMyMsgBean>) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    public static MsgFragment newInstance(){
        return new MsgFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves activity null.
        if(context instanceof MyMessageActivity){
            activity= (MyMessageActivity) context;
        }
    }

    /**
     * Sends the current pageSize and pageNum as strings under "pageCount" and "pageNum"; with the
     * defaults the first call sends "10" and "0".
     */
    private void loadMessages(){
        Map<String,String> params=new HashMap<>();
        params.put("pageCount",String.valueOf(pageSize));
        params.put("pageNum",String.valueOf(pageNum));
        presenter.load(activity,params);
    }

    @Override
    public void onTaskStart(String taskName) {
        // Only the first page shows the full loading state; later pages rely on the load-more
        // footer.
        if(pageNum==0){
            activity.getViewHelper().showLoading();
        }
    }

    /**
     * Applies one page of results: on page 0 an empty reply shows the empty state and any other
     * reply replaces the list, while later pages are appended. Either way a reply shorter than
     * pageSize ends paging, e.g. 7 items with pageSize 10 reaches loadMoreEnd, while exactly 10
     * only completes the current load so another page can be requested.
     */
    public void handleMessages(String taskName, List<SafetyMyMsgBean> msgs) {

        activity.getViewHelper().showContent();
        activity.getViewHelper().hideLoading();

        if(pageNum==0){
            // msgs must be non-null here, since size() is called on it directly.
            if(msgs.size()<=0){
                activity.getViewHelper().showEmpty();
            }else{

                if(msgs.size()<pageSize){
                    adapter.setNewInstance(msgs);
                    adapter.getLoadMoreModule().loadMoreComplete();

                    // The first page passes true to loadMoreEnd; later pages call it with no
                    // argument.
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }else{
                    adapter.setNewInstance(msgs);
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }else{
            // The raw Collection cast lets the typed list pass into the adapter's addData.
            adapter.addData((Collection) msgs);

            if(msgs.size()<pageSize){
                adapter.getLoadMoreModule().loadMoreComplete();
                adapter.getLoadMoreModule().loadMoreEnd();
            }else{
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }


    }


    @Override
    public void onCancel(String taskName) {
        // Only hides loading; the list and pageNum stay as they were.
        activity.getViewHelper().hideLoading();
    }

    @Override
    public void onTaskFailure(String taskName, String errorMsg) {
        activity.getViewHelper().hideLoading();
        // Shows the error state for the whole fragment, whichever page failed.
        activity.getViewHelper().showError();
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        presenter=new MessageLoaderImpl(this);
        recyclerView = (RecyclerView) findView(R.id.recycler_msg);
        // activity is already set here, because onAttach runs before the view is built.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MessageFragmentAdapter();
        MsgFragment fragment = this;
        // The load-more module calls this when the user scrolls near the end of the list.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> fragment.loadNextPage());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Starts the first request at once, with pageNum 0.
        loadMessages();
    }

    private void loadNextPage() {
        // Raised before loading so the request asks for the next page; a failed request does not
        // step pageNum back.
        pageNum+=1;
        AppLogger.logDebug("MsgFragment",pageNum+"");
        loadMessages();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    /**
     * Requests the current pageNum again without resetting it, so once paging has moved past 0 the
     * reply is handled as a later page and appended.
     */
    public void reload(){
        loadMessages();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's own adapter field, which the adapter parameter shadows.
        SafetyMyMsgBean item = (SafetyMyMsgBean) this.adapter.getData().get(position);
        int skipType = item.getSkipType();
        String skipTarget = item.getSkipTarget();
        String msgId = item.getMessageId();
        // Routes on skipType, handing skipTarget to the target screen and msgId to some of them. 0
        // and 43 do nothing, 7 to 9 only show a toast, and any code with no case here shows a
        // different toast.
        switch (skipType) {
            case 0:
                break;
            case 1:
                // Cases 1 and 2 open the same screen and differ only in the int argument, 100 or
                // 101.
                ArticleDetailActivity.launch(activity, skipTarget, 100, msgId);
                break;
            case 2:
                ArticleDetailActivity.launch(activity, skipTarget, 101, msgId);
                break;
            case 3:
                VideoDetailActivity.launchFromMsg(activity, skipTarget, msgId);
                break;
            case 4:
            case 5:
            case 6:
                HomeJumpUtils.jump(getActivity(), 6, skipTarget);
                break;
            case 7:
            case 8:
            case 9:
                ToastUtil.show(getActivity(), "该消息暂不能查看");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                CommentDetailActivity.launch(getActivity(), skipTarget, "3");
                break;
            case 15:
                PersonalHomeActivity.launch(getActivity(), skipTarget);
                break;
            case 16:
                // A msgId that parses to a positive long opens the comment screen with type 4;
                // otherwise the detail screen opens. safeParseLong gives 0 on failure, so an id
                // such as "abc" takes the else branch.
                if (AudioBookUtils.safeParseLong(msgId) > 0L) {
                    CommentActivity.launch(getActivity(), 4, skipTarget, "", null, true);
                } else {
                    ListenBookDetailActivity.launchSkip2Comment(getActivity(), skipTarget, msgId);
                }
                break;
            case 17:
                HomeJumpUtils.jump(getActivity(), 8, skipTarget);
                break;
            case 18:
            case 19:
                HomeJumpUtils.jump(getActivity(), 9, skipTarget);
                break;
            case 20:
                HomeJumpUtils.jump(getActivity(), 11, skipTarget);
                break;
            case 21:
                HomeJumpUtils.jump(getActivity(), 12, skipTarget);
                break;
            case 22:
                HomeJumpUtils.jump(getActivity(), 14, skipTarget);
                break;
            case 23:
                EBookIdeaDetailActivity.launchFromMessage(getActivity(), skipTarget);
                break;
            case 24:
                CommentDetailActivity.launch(getActivity(), skipTarget, "8");
                break;
            case 25:
                // Maps skipTarget to the purchased-list type: "9" or "10" give 1, "18" gives 2,
                // anything else keeps 0. A switch on a null String throws, so skipTarget must be
                // non-null here.
                int type = 0;
                switch (skipTarget) {
                    case "9":
                    case "10":
                        type = 1;
                        break;
                    case "18":
                        type = 2;
                        break;
                    default:
                        break;
                }
                AlreadyBuyActivity.launch(getActivity(), type);
                break;
            case 27:
                MemberPunchDetailActivity.launch(getActivity(), skipTarget);
                break;
            case 28:
                ThemePunchActivity.launch(getActivity(), skipTarget, null);
                break;
            case 29:
                ShareWebviewActivity.launch(getActivity(), skipTarget);
                break;
            case 30:
                // Unlike case 16 there is no fallback: a msgId that does not parse to a positive
                // long leads nowhere.
                if (AudioBookUtils.safeParseLong(msgId) > 0L) {
                    CommentActivity.launch(getActivity(), 6, skipTarget, "", null, true);
                }
                break;
            case 43:
                break;
            default:
                ToastUtil.show(getActivity(), "当前版本过低，请升级至最新版本");
                break;
        }
    }
}
