/*
 * Renders a top-level catalog row in a tree recycler list and expands into child rows built from
 * the bean's second-level list. Binding sets the title colour by playing state, then chooses
 * between a lock icon and a trial label. Clicking a row marks it selected before the base class
 * handles the click.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.treerecycle.annotation.TreeItemType;
import com.alvalia.kt.corelibrary.widget.treerecycle.base.ViewHolder;
import com.alvalia.kt.corelibrary.widget.treerecycle.factory.ItemHelperFactory;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItem;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeSelectItemGroup;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

@TreeItemType(type = 1)
public class EBookCatalogGroupItem extends TreeSelectItemGroup<EBookCatalogBean> {


    @Override
    public int getLayoutId() {
        // Shares its layout with EBookCatalogItem2, so both levels use the same view ids.
        return R.layout.item_ebook_catalog;
    }

    @Nullable
    @Override
    protected List<TreeItem> initChild(EBookCatalogBean data) {
        // Each EBookCatalogBean2 in the list becomes a child item through its annotated item
        // class, EBookCatalogItem2.
        return ItemHelperFactory.createItems(data.eBookCatalogBean2s, this);
    }

    @Override
    public int getSpanSize(int maxSpanCount) {
        return super.getSpanSize(maxSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        showCatalogName(holder, data);
        showLockOrTry(holder, data);


    }

    private void showCatalogName(ViewHolder holder, EBookCatalogBean data) {
        if (data.isPlaying) {
            // Colours are looked up through SkinCompatResources, so they follow the active skin.
            holder.setTextColor(R.id.catalog_name_tv, SkinCompatResources.getColor(BaseApplication.mAppContext, R.color.ebook_catalog_item_playing_color));
        } else {
            holder.setTextColor(R.id.catalog_name_tv, SkinCompatResources.getColor(BaseApplication.mAppContext, R.color.ebook_catalog_item_name_color));
        }

        holder.setText(R.id.catalog_name_tv, data.titleName);

    }

    private void showLockOrTry(ViewHolder holder, EBookCatalogBean data) {
        // Branch order sets precedence: purchased or free hides both markers even when isTry is
        // set. For example, price 0 with isTry true shows neither marker, and only unpaid, priced
        // rows reach the trial check.
        if (data.isPurchased || data.isLessonFree()) {
            holder.setVisible(R.id.lock_iv, false);
            holder.setVisible(R.id.try_tv, false);
        } else if (data.isTry) {
            holder.setVisible(R.id.lock_iv, false);
            holder.setVisible(R.id.try_tv, true);
        } else {
            holder.setVisible(R.id.lock_iv, true);
            holder.setVisible(R.id.try_tv, false);
        }
    }

    @Override
    public boolean onInterceptClick(TreeItem iTreeItem) {
        // Selects first, so the row is marked before the base click handling runs.
        selectItem(iTreeItem, true);
        return super.onInterceptClick(iTreeItem);
    }


}
