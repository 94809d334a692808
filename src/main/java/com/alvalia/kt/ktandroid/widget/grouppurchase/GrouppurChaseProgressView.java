/*
 * Row of buyer avatars for a group purchase, plus the creator's picture. setData loads the creator
 * image and builds one avatar slot per successful-person count. It fills the first slots from the
 * buyer URL list, leaves the rest empty, and hands the list to a new adapter on a horizontal,
 * reversed RecyclerView. An item decoration pulls every item after the first 13 dp into its
 * neighbour, and onAttachedToWindow turns off child clipping here and on the parent, so the
 * overlapping avatars can be drawn past the edges.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.grouppurchase.adapter.GrouppurchaseAvatarAdapter;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurchaseHeadAvatarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部的头像展示控件
 */

public class GrouppurChaseProgressView extends FrameLayout {
    private RecyclerView mRcProsses;
    private ImageView mIvHead;
    /**
     * Reused across setData calls: cleared and refilled each time, then handed to a fresh adapter.
     */
    private List<GrouppurchaseHeadAvatarInfo> mDatas =new ArrayList<GrouppurchaseHeadAvatarInfo>();
    private View itemview;

    public GrouppurChaseProgressView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GrouppurChaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_grouppurchase_show_progress, this);
        mRcProsses = (RecyclerView) findViewById(R.id.rc_prosses);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        itemview=findViewById(R.id.regimental_commander_head);
        // The creator's head area stays hidden until setData supplies data.
        itemview.setVisibility(INVISIBLE);

        mRcProsses.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if(position==0){

                }else {
                    // Every item except adapter position 0 gets a negative right offset from
                    // SmartUtil.dp2px(-13), so the avatars overlap.
                    outRect.right =SmartUtil.dp2px(-13);
                }
            }
        });
    }


    public void setData(GrouppurChaseInfoBean infoBean) {//数据源
        itemview.setVisibility(VISIBLE);
        ImageLoaderUtils.loadWithPlaceholder(mIvHead.getContext(), infoBean.getCreaterImgUrl(),
                mIvHead,
                R.drawable.default_head_pic_100_100);
        mDatas.clear();
        // Trace with getSuccessPeopleNum() 3 and two buyer URLs: i=0 becomes the leader with URL
        // 0, i=1 a plain avatar with URL 1, and i=2 an empty slot. A count of 0 leaves the list
        // empty.
        for(int i=0;i<infoBean.getSuccessPeopleNum();i++){
            GrouppurchaseHeadAvatarInfo avatarInfo=new GrouppurchaseHeadAvatarInfo();
            if(i<infoBean.getBuyerImgUrl().size()){
                if(i==0){
                    avatarInfo.setIsleadr(true);
                }else {
                    avatarInfo.setIsleadr(false);
                }
                    avatarInfo.setImgUrl(infoBean.getBuyerImgUrl().get(i));
                    avatarInfo.setEmpt(false);
            }else{
                avatarInfo.setEmpt(true);
            }
            // Inserting at index 0 reverses the order, giving [empty, URL 1, leader] in the trace
            // above.
            mDatas.add(0,avatarInfo);
        }
        initAdapter(mDatas);
    }
    @Override
    protected void onAttachedToWindow() {//关闭裁剪，使重叠的头像可以超出边界显示
        super.onAttachedToWindow();
        this.setClipChildren(false);
        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    /**
     * 加载adapter
     */
    private void initAdapter(List<GrouppurchaseHeadAvatarInfo> headAvatarInfos) {
        if (mRcProsses == null) {
            return;
        }
        // Each call replaces the layout manager and the adapter rather than updating the old
        // adapter.
        mRcProsses.setHasFixedSize(true);
        // reverseLayout true places adapter position 0 at the far end, which undoes the reversal
        // made while filling mDatas, so the leader is drawn first on the left.
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mRcProsses.setLayoutManager(linearLayoutManager);
        GrouppurchaseAvatarAdapter adapter = new GrouppurchaseAvatarAdapter(getContext(), headAvatarInfos);
        mRcProsses.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRcProsses.setNestedScrollingEnabled(false);
        mRcProsses.setAdapter(adapter);
    }
}
