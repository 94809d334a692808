/*
 * A floating action bar placed over a reading container: it inflates a layout with an up arrow, a
 * down arrow and a horizontal list of four actions, which are copy, idea, underline or remove
 * underline, and share. show attaches it to the given FrameLayout on first use, and after that
 * only moves it and toggles visibility, centring it horizontally at the given vertical offset.
 * updateMenu rebuilds the list to switch the third action, and setonClick passes taps to the
 * caller through the adapter.
 */
package com.alvalia.kt.ktandroid.epub.highlight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HighlightDialogView extends LinearLayout {

    private RecyclerView recyclerView;
    private HighlightAdapter adapter;
    private Context context;
    private ImageView iconUp;
    private ImageView iconDown;


    public HighlightDialogView(Context context) {
        super(context);
        initView(context);
    }

    public HighlightDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HighlightDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent and then added to fill this view, since -1 is MATCH_PARENT.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_line, null);
        addView(view, new LayoutParams(-1, -1));

        iconUp = view.findViewById(R.id.icon_up);
        iconDown = view.findViewById(R.id.icon_down);

        recyclerView = view.findViewById(R.id.recycle_line);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        adapter = new HighlightAdapter();
        recyclerView.setAdapter(adapter);

        // Starts with the draw-underline action until updateMenu says otherwise.
        adapter.setItems(buildMenuItems(true));
    }


    public void setonClick(HighlightAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    /**
     * The order is fixed as copy, idea, the underline action, share, so listeners can rely on
     * position 2 for the underline action; hasLine true picks the draw label and icon, false picks
     * the delete ones.
     */
    private List<HighlightItem> buildMenuItems(boolean hasLine) {
        List<HighlightItem> listItem = new ArrayList<>();
        HighlightItem copyItem = new HighlightItem("复制", R.drawable.icon_line_popupwindow_copy);
        HighlightItem ideaItem = new HighlightItem("想法", R.drawable.icon_line_popupwindow_idea);
        HighlightItem lineItem;
        if (hasLine) {
            lineItem = new HighlightItem("划线", R.drawable.icon_line_popupwindow_draw_line);
        } else {
            lineItem = new HighlightItem("删除划线", R.drawable.icon_line_popupwindow_delete_draw_line);
        }
        HighlightItem shareItem = new HighlightItem("分享", R.drawable.icon_line_popupwindow_share);
        listItem.add(copyItem);
        listItem.add(ideaItem);
        listItem.add(lineItem);
        listItem.add(shareItem);
        return listItem;
    }

    public void updateMenu(boolean hasLine) {
        adapter.setItems(buildMenuItems(hasLine));
    }

    public void show(FrameLayout bookViewContainer, int top, boolean up) {
        // It is added only when it has no parent, so repeated calls reuse the same view and keep
        // the 268×80 dp size from the first call.
        if (getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil2.dp2px(268.0F), DensityUtil2.dp2px(80.0F));
            bookViewContainer.addView(this, lp);
        }
        setTranslationY(top);
        // Centres the 268 dp width on the screen: on a 1080 px screen where 268 dp is 804 px, X =
        // 540 − 402 = 138.
        setTranslationX(ScreenUtil.getScreenWidth() / 2 - DensityUtil2.dp2px(268.0F) / 2);
        setVisibility(VISIBLE);
        updateArrowVisibility(up);
    }

    /**
     * Only hides the view; it stays attached, ready for the next show.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * true shows the top arrow and hides the bottom one; false does the reverse.
     */
    private void updateArrowVisibility(boolean up){
        if(up){
            iconUp.setVisibility(View.VISIBLE);
            iconDown.setVisibility(View.GONE);
        }else{
            iconDown.setVisibility(View.VISIBLE);
            iconUp.setVisibility(View.GONE);
        }
    }
}
