package com.alvalia.kt.ktandroid.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares H5 addresses and article HTML for the app's web views.
 */
public class WebUtils {

    private static final Pattern SHIDIAN_LINK = Pattern.compile("<a([^>]*?)href=\"([^\"]*shidian_kt[^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*?\\s)src=", Pattern.CASE_INSENSITIVE);

    /**
     * Adds the user's token and uid, the platform and the app version, the values the app also
     * sends as request headers, so that the page knows who is reading.
     */
    public static String appendAppParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("token", UserInfoUtil.getToken() == null ? "" : UserInfoUtil.getToken());
        builder.appendQueryParameter("uid", String.valueOf(UserInfoUtil.getUid()));
        builder.appendQueryParameter("pf", "3");
        builder.appendQueryParameter("av", "6.0.0");
        builder.appendQueryParameter("ps", BaseApplication.channelName == null ? "" : BaseApplication.channelName);
        return builder.build().toString();
    }

    /**
     * Turns links to app pages (addresses containing "shidian_kt", with the page's type and id as
     * query parameters) into elements of class "link" whose type and id the page script hands to
     * the app, instead of being followed by the web view.
     */
    public static String escapeShidianLinks(String html) {
        Matcher matcher = SHIDIAN_LINK.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Uri uri = Uri.parse(matcher.group(2).replace("&amp;", "&"));
            String type = uri.getQueryParameter("type");
            String id = uri.getQueryParameter("id");
            String replacement = "<a" + matcher.group(1) + "class=\"link\" type=\"" + (type == null ? "" : type)
                    + "\" id=\"" + (id == null ? "" : id) + "\" href=\"javascript:void(0)\"";
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Moves each image's src to data-original, where the page's lazy-load script reads it.
     */
    public static String replaceImgSrcWithDataOriginal(String html) {
        return IMG_SRC.matcher(html).replaceAll("$1data-original=");
    }
}
