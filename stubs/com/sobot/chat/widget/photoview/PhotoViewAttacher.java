// Stand-in for utilities bundled in the Sobot SDK (not served by any registry).
package com.sobot.chat.widget.photoview;

import android.view.View;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
