package com.alvalia.kt.ktandroid.journey;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity;
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailChannelAdapter;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J36: the radio station against the server's stand-in, with the player's service running as on a device. */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestRadio extends PlayerJourneyTest {

    @Before
    public void pauseFramesAndGiveTheAudioALength() {
        ShadowChoreographer.setPaused(true);
        HomeViews.bindServices();
        ListenJourneyTest.lasts(journey.route.server.url() + "/static/audio.wav", 2000);
    }

    /**
     * J36: the radio plays its channel's items as radio items (the player asks no article detail of them), 下一个 plays
     * the next, 喜欢 likes it, and the second channel plays its own list.
     */
    @Test
    public void j36RadioNextLikeAndAnotherChannel() throws Exception {
        HomeViews.signedIn(journey, 1, false);
        NewRadioStationDetailActivity radio = HomeViews.openQuickEntry(journey, journey.toMain(), "电台");
        List<String> asked = new CopyOnWriteArrayList<>();
        Field shared = OKHttpUtils.class.getDeclaredField("sClient");
        shared.setAccessible(true);
        OkHttpClient.Builder client = ((OkHttpClient) shared.get(null)).newBuilder();
        client.interceptors().add(0, chain -> {
            asked.add(chain.request().url().encodedPath() + " " + chain.request().url().query());
            return chain.proceed(chain.request());
        });
        shared.set(null, client.build());
        // the channel's first item, a radio item (116)
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null && PlayerController.getCurrentMusic().musicType == 116
                && "第一章 渡口".equals(PlayerController.getCurrentMusic().articleTitle));
        // play, next and like each show a picture of their own; a liked item's like shows another
        Drawable.ConstantState like = picture(radio, "likeView");
        assertEquals(3, new HashSet<>(Arrays.asList(picture(radio, "playView"), picture(radio, "nextView"), like)).size());
        Journey.tap(control(radio, "nextView"));
        Journey.waitFor(() -> "第二章 老宅".equals(PlayerController.getCurrentMusic().articleTitle));
        Journey.tap(control(radio, "likeView"));
        Journey.waitFor(() -> store.where("radio_likes", "uid", 1).size() == 1);
        Journey.waitFor(() -> picture(radio, "likeView") != like);

        HomeJourneyTestLists.items(radio, NewRadioStationDetailChannelAdapter.class, 2);
        HomeJourneyTestLists.tapItem(radio, NewRadioStationDetailChannelAdapter.class, 1);
        Journey.waitFor(() -> "第一章 内向不是缺点".equals(PlayerController.getCurrentMusic().articleTitle));
        assertFalse(asked.toString(), asked.toString().contains("article/detail"));
    }

    /** A program liked here is still liked when the screen is left and returned to, so the next tap takes the like back. */
    @Test
    public void aLikedProgramStaysLikedOnReturn() throws Exception {
        HomeViews.signedIn(journey, 1, false);
        NewRadioStationDetailActivity radio = HomeViews.openQuickEntry(journey, journey.toMain(), "电台");
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null && PlayerController.getCurrentMusic().musicType == 116);
        Drawable.ConstantState unliked = picture(radio, "likeView");
        Journey.tap(control(radio, "likeView"));
        Journey.waitFor(() -> store.where("radio_likes", "uid", 1).size() == 1);
        Journey.waitFor(() -> picture(radio, "likeView") != unliked);

        Journey.opened.get(Journey.opened.size() - 1).pause().resume();
        Journey.tap(control(radio, "likeView"));
        Journey.waitFor(() -> store.where("radio_likes", "uid", 1).size() == 0);
    }

    private static Drawable.ConstantState picture(NewRadioStationDetailActivity radio, String name) {
        try {
            Drawable picture = ((ImageView) control(radio, name)).getDrawable();
            assertTrue(name + " shows no picture", picture != null && picture.getIntrinsicWidth() > 0);
            return picture.getConstantState();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View control(NewRadioStationDetailActivity radio, String name) throws ReflectiveOperationException {
        Field field = NewRadioStationDetailActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(radio);
    }
}
