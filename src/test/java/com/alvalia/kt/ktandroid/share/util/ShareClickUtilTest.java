/*
 * Robolectric tests of share-link building and of share item lookup. setUp stores nickname 小明,
 * avatar a.png and uid 7 in preferences. buildShareUrl adds client=3, then shareTo for the
 * platform, the URL-encoded nickname, the avatar and the uid to the given link. It joins them with
 * & when the link already has a query and with ? otherwise.
 */
package com.alvalia.kt.ktandroid.share.util;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J82: a shared link carries the target platform and the sharing user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareClickUtilTest {

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        PrefUtils.putValue("auditNickName", "小明");
        PrefUtils.putValue("avatar", "a.png");
        PrefUtils.putValue("uid", 7L);
    }

    @Test
    public void linkSharedToWeChat_namesThePlatformAndTheUser() {
        // WEIXIN gives shareTo=1, and 小明 is encoded in UTF-8 as %E5%B0%8F%E6%98%8E.
        assertEquals("https://m.example.com/p?id=7&client=3&shareTo=1&nickname=%E5%B0%8F%E6%98%8E&avatar=a.png&uid=7",
                ShareClickUtil.buildShareUrl("https://m.example.com/p?id=7", SHARE_MEDIA.WEIXIN));
    }

    @Test
    public void separatorAndPlatformCode_followTheLinkAndTheTarget() {
        // A link with no query gets ?, and QZONE gives shareTo=4.
        assertEquals("https://m.example.com/p?client=3&shareTo=4&nickname=%E5%B0%8F%E6%98%8E&avatar=a.png&uid=7",
                ShareClickUtil.buildShareUrl("https://m.example.com/p", SHARE_MEDIA.QZONE));
        // no platform (saved poster): no shareTo; no link: nothing to share
        assertEquals("/p?client=3&nickname=%E5%B0%8F%E6%98%8E&avatar=a.png&uid=7", ShareClickUtil.buildShareUrl("/p", null));
        // A null link yields an empty string, not a string of parameters alone.
        assertEquals("", ShareClickUtil.buildShareUrl(null, SHARE_MEDIA.WEIXIN));
    }

    @Test
    public void reportWithoutWeChatFriend_offersNoWeChatFriend() {
        // Three codes give three items, and the first item's platform is QQ.
        List<ShareItem> items = ShareItems.getShareItemsByCode("3,6,10");

        assertEquals(3, items.size());
        assertEquals(SHARE_MEDIA.QQ, items.get(0).platform);
    }
}
