/*
 * Finds fifteen views under a root view and assigns them, cast to ImageView, TextView or SeekBar,
 * to the activity's fields. Unbind later nulls the same fifteen fields and forgets the activity.
 * Binding and unbinding pair one to one: a second unbind throws because the activity reference is
 * already null.
 */
package com.alvalia.kt.ktandroid.aui.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

/**
 * Fields are written directly on the activity, so each bound field must be visible from this
 * package rather than private.
 */
public class MusicDetailActivity_ViewBinding<T extends MusicDetailActivity> implements Unbinder {
  protected T activity;

  public MusicDetailActivity_ViewBinding(T activity, View view) {
    this.activity = activity;

    // Lookups run in this order and stop at the first id that is missing from the root or bound to
    // a view of another type, throwing with the quoted field name. Fields assigned before the
    // failure stay set.
    activity.ivMusicFull = Utils.findRequiredViewAsType(view, R.id.iv_music_full, "field 'ivMusicFull'", ImageView.class);
    activity.ivMusicBack = Utils.findRequiredViewAsType(view, R.id.iv_music_back, "field 'ivMusicBack'", ImageView.class);
    activity.ivMusicCenter = Utils.findRequiredViewAsType(view, R.id.iv_music_center, "field 'ivMusicCenter'", ImageView.class);
    activity.tvMusicTitle = Utils.findRequiredViewAsType(view, R.id.tv_music_title, "field 'tvMusicTitle'", TextView.class);
    activity.tvMusicNow = Utils.findRequiredViewAsType(view, R.id.tv_music_now, "field 'tvMusicNow'", TextView.class);
    // The view is cast to SeekBar, so a layout that puts a different widget under this id fails
    // here rather than at first use.
    activity.skbarMusic = Utils.findRequiredViewAsType(view, R.id.skbar_music, "field 'skbarMusic'", SeekBar.class);
    activity.tvMusicWhole = Utils.findRequiredViewAsType(view, R.id.tv_music_whole, "field 'tvMusicWhole'", TextView.class);
    activity.ivMusicPre = Utils.findRequiredViewAsType(view, R.id.iv_music_pre, "field 'ivMusicPre'", ImageView.class);
    activity.ivMusicPlay = Utils.findRequiredViewAsType(view, R.id.iv_music_play, "field 'ivMusicPlay'", ImageView.class);
    activity.ivMusicNext = Utils.findRequiredViewAsType(view, R.id.iv_music_next, "field 'ivMusicNext'", ImageView.class);
    activity.ivPalyList = Utils.findRequiredViewAsType(view, R.id.iv_paly_list, "field 'ivPalyList'", ImageView.class);
    activity.tvSpeed = Utils.findRequiredViewAsType(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    activity.tvTimer = Utils.findRequiredViewAsType(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    activity.tvArticle = Utils.findRequiredViewAsType(view, R.id.tv_article, "field 'tvArticle'", TextView.class);
    activity.tvDownload = Utils.findRequiredViewAsType(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // This guard turns a repeated unbind into an error instead of a silent no-op.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.ivMusicFull = null;
    activity.ivMusicBack = null;
    activity.ivMusicCenter = null;
    activity.tvMusicTitle = null;
    activity.tvMusicNow = null;
    activity.skbarMusic = null;
    activity.tvMusicWhole = null;
    activity.ivMusicPre = null;
    activity.ivMusicPlay = null;
    activity.ivMusicNext = null;
    activity.ivPalyList = null;
    activity.tvSpeed = null;
    activity.tvTimer = null;
    activity.tvArticle = null;
    activity.tvDownload = null;

    // With the reference gone, this binder no longer keeps the activity reachable.
    this.activity = null;
  }
}
