/*
 * Maps a block's type string to a view-type constant and builds the holder and layout for each
 * constant. MineChoseAdapter uses both, so a new block type needs a case in each switch here plus
 * a bind case in the adapter. Any unmapped string becomes 0 and gets a blank holder.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;

public class MineChoseHolderFactory {
    /**
     * The constants are distinct and start at 2. The value 0, returned for unknown strings, is not
     * one of them.
     */
    public static final int TYPE_VIP = 2;
    public static final int TYPE_ACCOUNT = 3;
    public static final int TYPE_RESOURCE = 4;
    public static final int TYPE_BANNER = 5;
    public static final int TYPE_CONTENT = 6;

    public static int getViewType(MineChoseItemInfo info) {
        // Every branch of the switch overwrites this starting value. For example, "middleCommonAd"
        // returns 5 and "myPageAccount" returns 3.
        int viewType = TYPE_RESOURCE;
        switch (info.type) {
            case "myPageContent":
                viewType = TYPE_RESOURCE;
                break;
            case "myPageVipCard":
                viewType = TYPE_VIP;
                break;
            case "myPageService":
                viewType = TYPE_CONTENT;
                break;
            case "middleCommonAd":
                viewType = TYPE_BANNER;
                break;
            case "myPageAccount":
                viewType = TYPE_ACCOUNT;
                break;
            default:
                // unknown types fall back to the blank holder
                viewType = 0;
                break;
        }
        return viewType;
    }

    /**
     * Each layout is inflated against the parent with attachToRoot false, so it gets the
     * RecyclerView's layout params and the RecyclerView attaches the view itself. Any type other
     * than the five constants, 0 included, yields a BlankViewHolder.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type){
        RecyclerView.ViewHolder holder;
        switch (type) {
            case TYPE_VIP:
                holder = new MineVipHolder(LayoutInflater.from(context).inflate(R.layout.layout_mine_vip, parent, false));
                break;
            case TYPE_ACCOUNT:
                holder = new MineAccountHolder(LayoutInflater.from(context).inflate(R.layout.layout_mine_account, parent, false));
                break;
            case TYPE_CONTENT:
                holder = new MineOtherSeriviceHolder(LayoutInflater.from(context).inflate(R.layout.layout_mine_content, parent, false));
                break;
            case TYPE_BANNER:
                holder = new MineBannerHolder(LayoutInflater.from(context).inflate(R.layout.layout_mine_banner, parent, false));
                break;
            case TYPE_RESOURCE:
                holder = new MineContentHolder(LayoutInflater.from(context).inflate(R.layout.layout_mine_resource, parent, false));
                break;
            default:
                holder = new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank, parent, false));
        }
        return holder;
    }
}
