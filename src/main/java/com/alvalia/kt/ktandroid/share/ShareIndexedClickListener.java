/*
 * Serializable click callback that also receives the clicked item's position and ShareItem.
 */
package com.alvalia.kt.ktandroid.share;

import com.alvalia.kt.ktandroid.share.a.ShareItem;

import java.io.Serializable;

public interface ShareIndexedClickListener extends Serializable {

    void onItemClick(int position, ShareItem shareItem);
}
