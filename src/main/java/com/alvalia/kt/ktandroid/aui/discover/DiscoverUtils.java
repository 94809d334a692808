/*
 * Static helpers for discover list rows: compact count text, text cut to a length with an
 * ellipsis, a type-to-icon mapping on a view holder, and action-code labels.
 */
package com.alvalia.kt.ktandroid.aui.discover;

import android.text.TextUtils;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

import java.util.Locale;

public class DiscoverUtils {

    /**
     * Counts of ten thousand and more are shown with one decimal and a "W" suffix,
     * dropping the decimal when it is zero.
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            // Locale.US keeps '.' as the separator that the next lines search for. Example: 12345
            // gives "1.2" and so "1.2W"; 10000 gives "1.0", whose zero decimal is dropped to give
            // "1W"; 19999 rounds to "2.0" and gives "2W".
            String formatText = String.format(Locale.US, "%.1f", count / 10000f);
            int pointIndex = formatText.indexOf('.');
            // Reads the single digit after the point; the %.1f format always produces exactly one.
            int decimal = Integer.parseInt(formatText.substring(pointIndex + 1, pointIndex + 2));
            if (decimal > 0) {
                return formatText + "W";
            } else {
                return formatText.substring(0, pointIndex) + "W";
            }
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Null or empty text gives "". Longer text keeps its first maxLen characters plus "...", so
     * "abcdef" with maxLen 4 gives "abcd...". Text of length maxLen or less is returned as is.
     */
    public static String ellipsize(String text, int maxLen) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            if (text.length() > maxLen) {
                return text.substring(0, maxLen) + "...";
            } else {
                return text;
            }
        }
    }

    /**
     * Sets the flag icon matching the given content type; unknown types leave the view unchanged.
     */
    public static void setFlagIcon(BaseViewHolder viewHolder, @IdRes int id, int type) {
        switch (type) {
            case 4:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_audio_flag);
                break;
            case 6:
            case 16:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_couser_flag);
                break;
            case 2:
            case 3:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_video_flag);
                break;
            case 1:
                // Type 1 sets resource id 0 instead of leaving the view untouched.
                viewHolder.setImageResource(id, 0);
                break;
            case 5:
            case 7:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_text_flag);
                break;
            case 12:
            case 17:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_audiobook_flag);
                break;
            case 14:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_column_flag);
                break;
            case 15:
                viewHolder.setImageResource(id, R.drawable.icon_subject);
                break;
            case 19:
            case 20:
                viewHolder.setImageResource(id, R.drawable.icon_pinterest_home_ebook_flag);
                break;
        }
    }

    /**
     * Codes 1 to 5 map to fixed labels, and any other code returns an empty string, which callers
     * must be ready to show or skip.
     */
    public static String getActionText(int action) {
        String text = "";
        switch (action) {
            case 2:
                text = "点赞";
                break;
            case 3:
                text = "评论";
                break;
            case 4:
                text = "转发";
                break;
            case 5:
                text = "关注";
                break;
            case 1:
                text = "发布";
                break;
        }
        return text;
    }
}
