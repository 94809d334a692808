/*
 * Sizes the cover area of the ten-day book screen from the screen width and the usable height
 * (screen height minus status and navigation bars), then writes the result into the layout params
 * of the top info block and the cover picture. The cover starts at full width minus 5dp side
 * margins, with height 1.5 times the width. If that does not fit above the fixed bottom space, it
 * halves the top margin and shrinks the height. If more than 35dp is left over, it makes the cover
 * taller and moves it down.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

public class CoverSizeHelper {

  public static void adjustCoverLayout(LinearLayout rlInfo, RelativeLayout rlCoverPic) {
    int deviceHeight = ScreenUtil.getScreenHeight() - StatusBarUtil.getStatusBarHeight() - StatusBarUtil.getNavigationBarHeight();// 屏幕实际高度
    int coverWidth = ScreenUtil.getScreenWidth();// 默认封面宽度（封面实际宽度为屏幕宽度）
    int coverHeight = 0;// 高度根据宽度固定比例缩放后的封面高度
    int coverMarginTop = DensityUtil2.dpToPx(15f);// 默认距离顶部高度
    int bookShelfMarginLR = DensityUtil2.dpToPx(5f);// 封面左右间距
    int coverMarginBottom = DensityUtil2.dpToPx(79f);// 封面距离底部
    coverWidth = coverWidth - bookShelfMarginLR - bookShelfMarginLR;// 根据间距实时更新封面宽度

    // 先确定高度值，根据宽度等比例缩放
    coverHeight = coverWidth * 15 / 10;

        /*
         *如果距离设备底部间距小于0,需要进行压缩处理
         * 压缩规则：
         * 保留封面顶部距离的1/2
         * 缩小高度
         * 根据高度 计算出宽高比后重新计算出宽度
         */
    if (deviceHeight - coverMarginTop - coverMarginTop - coverHeight - coverMarginBottom < 0) {
      coverMarginTop = coverMarginTop / 2;// 修改封面到顶部距离
      coverHeight = deviceHeight - coverMarginTop - coverMarginTop - coverMarginBottom;// 更新高度
      int w = coverHeight / 14 * 10;// 更新宽度
      if (w <= coverWidth) {
        // 调整时不能加宽图书只能调整高度
        coverWidth = w;
      }
    } else {
      // 无需缩放时，计算剩余高度
      int leftHeight = deviceHeight - coverHeight - coverMarginTop - coverMarginTop - coverMarginBottom;
            /*
             * 如果高度差距在35dp以上，将剩余高度的1/2 加到封面距离顶部的上
             * 此数值为真正距离顶部的距离
             */
      if (leftHeight > DensityUtil.dpToPx(35f)) {
        // With a usable height of 2100 instead, 198px are spare, which is above 105px (35dp), so
        // the height becomes 1050*159/100=1669 and the top margin 45+99=144.
        coverHeight = coverWidth * 159 / 100;
        coverMarginTop += leftHeight / 2;
      }
    }

    // 顶部区域高度需要根据封面大小改变
    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) rlInfo.getLayoutParams();
    // The status bar height is added both to the block height and to the cover's top margin set
    // below, keeping the two aligned.
    llParams.height = coverMarginTop + coverHeight + StatusBarUtil.getStatusBarHeight();
    rlInfo.setLayoutParams(llParams);

        /*
         * 设置封面尺寸与位置
         */
    RelativeLayout.LayoutParams rlPraParams = (RelativeLayout.LayoutParams) rlCoverPic.getLayoutParams();
    rlPraParams.width = coverWidth;
    rlPraParams.height = coverHeight;
    rlPraParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    rlPraParams.topMargin = coverMarginTop + StatusBarUtil.getStatusBarHeight();
    rlCoverPic.setLayoutParams(rlPraParams);
  }

}
