/*
 * Maps one radio entry from the list response onto a new MusicModel so the audio player can play
 * it. The radio id becomes a string article id, the avatar and nickname fill the image and
 * description, and the stream URL becomes the online source.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast.converter;

import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastResult;

/**
 * 把电台接口的一条音频转换成播放器使用的 MusicModel（类型 114，articleId 为电台音频id）。
 */
public class BroadcastMusicConverter {

    public static final int TYPE_BROADCAST = 114;

    public static MusicModel toMusicModel(GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean info) {
        MusicModel music = new MusicModel();
        music.articleId = String.valueOf(info.getRadioId());
        music.articleTitle = info.getRadioTitle();
        music.articleImgUrl = info.getAvatar();
        // A fixed label, the same for every radio entry.
        music.lessonTitle = "十点电台";
        music.lessonDesc = info.getNickName();
        music.urlOnline = info.getRadioUrl();
        music.musicType = TYPE_BROADCAST;
        music.sourceType = 6;
        music.canPlay = true;
        return music;
    }
}
