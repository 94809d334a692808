/*
 * Renders a second-level catalog row with the same layout and rules as the group row, but without
 * children. The title is coloured by playing state, and a lock icon or trial label is shown
 * according to the purchase, price and trial flags.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.widget.treerecycle.base.ViewHolder;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItem;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

import skin.support.content.res.SkinCompatResources;

public class EBookCatalogItem2 extends TreeItem<EBookCatalogBean.EBookCatalogBean2> {


    @Override
    public int getLayoutId() {
        return R.layout.item_ebook_catalog;
    }

    @Override
    public int getSpanSize(int maxSpanCount) {
        return super.getSpanSize(maxSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        showCatalogName(holder,data);
        showLockOrTry(holder, data);

    }

    private void showCatalogName(ViewHolder holder, EBookCatalogBean.EBookCatalogBean2 data) {
        // Playing rows use the playing colour from the current skin, and all others use the normal
        // name colour.
        if (data.isPlaying) {
            holder.setTextColor(R.id.catalog_name_tv, SkinCompatResources.getColor(BaseApplication.mAppContext, R.color.ebook_catalog_item_playing_color));
        } else {
            holder.setTextColor(R.id.catalog_name_tv, SkinCompatResources.getColor(BaseApplication.mAppContext, R.color.ebook_catalog_item_name_color));
        }

        holder.setText(R.id.catalog_name_tv, data.titleName);

    }

    private void showLockOrTry(ViewHolder holder, EBookCatalogBean.EBookCatalogBean2 data) {
        // Purchased or free wins over trial: isPurchased true with isTry true hides both markers.
        // An unpaid, priced, non-trial row shows only the lock.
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


}
