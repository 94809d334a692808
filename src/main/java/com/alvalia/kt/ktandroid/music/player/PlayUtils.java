/*
 * Static helpers for the music player. They create and tune IjkMediaPlayer instances, decide
 * whether a MusicModel plays from a local file or a URL, build and refresh the playback
 * notification, and report plays and listening progress to event trackers and the server. Several
 * methods read or write fields of the passed MusicModel, so call order matters: prepareForPlay
 * fills localPath and the rights fields before getPlayUrl picks a source. Process-wide state lives
 * in static fields: two throttle timestamps plus the last reported and last seek progress, which
 * reportProgress uses to drop repeated or too-frequent uploads. PlayList and PlayerController
 * supply the current list and index.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.AudioPlayActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.NoRightPlayActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.CoolMusicDetialActivity;
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.util.NotificationStyleHelper;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.task.updatearticlestatus.UpdateApByWhaleIdTask;
import com.alvalia.kt.corelibrary.util.DeviceUtil;
import com.alvalia.kt.util.util.FileUtils;
import com.alvalia.kt.util.util.ToastUtils;
import com.evviro.player.model.PlayerParams;
import com.evviro.player.tools.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayUtils {
	
	/**
	 * Feeds both the native log level and the player's logging switch. No method here assigns it,
	 * so it keeps its default false and the native level used is 6.
	 */
	private static boolean logEnabled;

	/**
	 * Loads the native libraries once, creates a player and applies configurePlayer. Any
	 * Throwable, including a failed library load, is printed and swallowed. The result is null if
	 * construction failed, or a partly configured player if a later step threw, so callers must
	 * check for null.
	 */
	public static IjkMediaPlayer createPlayer(boolean useMediaDataSource) {
		IjkMediaPlayer ijkMediaPlayer = null;

		try {
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");

			ijkMediaPlayer = new IjkMediaPlayer();

			IjkMediaPlayer.native_setLogLevel(logEnabled ? 3 : 6);

			ijkMediaPlayer.setLogEnabled(logEnabled);

			configurePlayer(ijkMediaPlayer, useMediaDataSource);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ijkMediaPlayer;
	}

	/**
	 * Applies a fixed option set before prepare and returns the same instance, or null for null
	 * input. An exception from one setOption is caught, and every option after it is skipped.
	 */
	public  static IjkMediaPlayer configurePlayer(IjkMediaPlayer ijkMediaPlayer, boolean useMediaDataSource) {
		if (ijkMediaPlayer == null)
			return null;

		try {
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
			// mediacodec 0 keeps decoding in software, and opensles 0 leaves audio output on
			// AudioTrack.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
			// With start-on-prepared set to 0, the player does not start itself once prepared, so
			// the caller must call start.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

			// SoundTouch processing is what lets playback speed change without a pitch shift.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
			// The ijkmediadatasource protocol is appended only when a custom media data source is
			// in use, because a source whose protocol is not in this whitelist is refused when
			// opened.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", useMediaDataSource ?
					"async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,udp,ffconcat" +
							",ijkmediadatasource"
					: "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,udp,ffconcat");
			
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
			
			// Accurate seek makes a seek land on the requested time rather than the nearest
			// keyframe.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
			
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return ijkMediaPlayer;
	}
	
	/**
	 * Snapshots the player's current frame rates, cache durations and sizes, TCP speed, bit rate
	 * and seek load cost into a new PlayerParams. For a null player the fields keep their
	 * defaults.
	 */
	public static PlayerParams buildPlayerParams(IjkMediaPlayer mMediaPlayer) {
		PlayerParams playerParams = new PlayerParams();
		if (mMediaPlayer != null) {
			playerParams.maxFps = mMediaPlayer.getVideoOutputFramesPerSecond();
			playerParams.fps = mMediaPlayer.getVideoDecodeFramesPerSecond();
			playerParams.videoCacheDuration = mMediaPlayer.getVideoCachedDuration();
			playerParams.videoCacheSize = mMediaPlayer.getVideoCachedBytes();
			playerParams.audioCacheDuration = mMediaPlayer.getAudioCachedDuration();
			playerParams.audioCacheSize = mMediaPlayer.getAudioCachedBytes();
			playerParams.tcpSpeed = mMediaPlayer.getTcpSpeed();
			playerParams.bitRate = mMediaPlayer.getBitRate();
			playerParams.seekLoadCost = mMediaPlayer.getSeekLoadDuration();
		}
		return playerParams;
	}
	
    /**
     * 播放跟踪
     */
    public static void traceAudioPlay(MusicModel ptModule, String pageTrace) {
        if(ptModule == null) {
            AppLogger.logError("PlayUtils", "audioPlayerSimple input model is null");
            return;
        }
        SensorsEventTracker.trackAudioPlayerSimple(ptModule.articleWhaleId,pageTrace);
    }

	

	/**
	 * Saves a play-count event whose codes depend on sourceType and musicType. A musicType that is
	 * not listed leaves the codes as empty strings, but the event is still saved. Example:
	 * sourceType 5 with musicType 111 sends item type "9" and source type "1" with courseId. Any
	 * other sourceType with 111 sends item type "4", broadcast type "1" and lessonId.
	 */
	public static void traceAvPlayCount(Context context, MusicModel ptModule, String playTime, String result) {
		if(ptModule == null || context == null) {
			AppLogger.logError("PlayUtils", "avplaycount input model is null");
			return;
		}
		if(ptModule.sourceType == 5) {
			String sourceType = "";
			switch (ptModule.musicType) {
                case 110:
				case 112:
                    // Only musicType 110 and 112 under sourceType 5 also record a read event for
                    // the article, keyed by the current user id.
                    EventReporter.getInstance(BaseApplication.mAppContext).saveReadEvent(String.valueOf(UserInfoUtil.getUid()), "article", ptModule.articleId, "");
                    sourceType = "2";
					break;
                case 111:
                    sourceType = "1";
					break;
				case 113:
					sourceType = "2";
					break;
			}
			EventReporter.getInstance(context.getApplicationContext()).saveAudioPlayCountEvent("9",
					"2", result, sourceType, ptModule.articleId, ptModule.courseId,playTime);
		} else {
			String itemType = "";
			String broadType = "";
			switch (ptModule.musicType) {
                case 110:
                case 115:
					itemType = "1";
					broadType = "2";
					break;
                case 112:
					itemType = "2";
					broadType = "2";
					break;
                case 111:
					itemType = "4";
					broadType = "1";
					break;
				case 113:
					itemType = "10";
					broadType = "2";
					break;
				case 114:
				case 116:
					itemType = "8";
					broadType = "1";
					break;
                case 210:
					itemType = "1";
					broadType = "2";
					break;

			}
			EventReporter.getInstance(context.getApplicationContext()).saveAudioPlayCountEvent(itemType,
					"2", result, broadType, ptModule.articleId, ptModule.lessonId, playTime);
		}

	}



    /**
     * Returns whether the model can play from a local file. It returns false without touching the
     * model when the model or its articleId is missing. Otherwise it fills an empty localPath and
     * copies canPlay and the right types from the download record only when the file exists. It
     * always resets cannotPlayType to 0, even when it returns false.
     */
    public static boolean prepareForPlay(MusicModel model) {
        if (model == null || TextUtils.isEmpty(model.articleId)) {
            return false;
        }
        if(TextUtils.isEmpty(model.localPath)) {
            model.localPath = resolveLocalUrl(model);
        }

        boolean isFileReady = isLocalFileReady(model);
		if(isFileReady) {
			DownloadModel downloadModel = DownloadAuthManager.getInstance().getDownloadModel(model.articleId);
			if(downloadModel != null) {
				model.canPlay = downloadModel.canPlay;
				model.playRightType = downloadModel.playRightType;
				model.noRightType = downloadModel.noRightType;
			}
		}
        model.cannotPlayType = 0;
        return isFileReady;
    }

	/**
	 * 返回本地已存在的文件路径,都找不到时返回空串
	 */
	public static String resolveLocalUrl(MusicModel model) {
        // Null URLs become empty strings on the model itself, so the lookups below get non-null
        // keys.
        if(model.urlOnline == null) {
            model.urlOnline = "";
        }
        if(model.urlDownload == null) {
            model.urlDownload = "";
        }
        
        // Lookup order is the model's own localPath, then the file mapped from the download URL,
        // then the one mapped from the online URL. A path counts only if its file exists on disk.
        String localPath = "";
		if(!TextUtils.isEmpty(model.localPath) && FileUtils.isFileExists(model.localPath)) {
			localPath = model.localPath;
		} else {
			localPath = DownloadTask.getLocalPath(model.urlDownload);
			if(TextUtils.isEmpty(localPath) || !FileUtils.isFileExists(localPath)) {
				localPath = DownloadTask.getLocalPath(model.urlOnline);
				if(TextUtils.isEmpty(localPath) || !FileUtils.isFileExists(localPath)) {
					localPath = "";
				}
			}
		}
		return localPath;
	}

    /**
     * True only for a non-null model whose localPath names an existing file. It does not resolve a
     * path itself, so resolveLocalUrl or prepareForPlay must run first.
     */
    public static boolean isLocalFileReady(MusicModel model) {
        if(model != null && !TextUtils.isEmpty(model.localPath) && FileUtils.isFileExists(model.localPath)) {
			return true;
		}
		return false;
	}

    /**
     * Picks the playback source in this order: an existing local file, then the online URL, then
     * the download URL. The chosen remote URL is converted to https and written back into the
     * model. The model must be non-null because it is logged first.
     */
    public static String getPlayUrl(MusicModel model) {
        AppLogger.logInfo("PlayUtils", "play url:" + model.toString());
        if(!TextUtils.isEmpty(model.localPath) && FileUtils.isFileExists(model.localPath)) {
            return model.localPath;
        }
        if(!TextUtils.isEmpty(model.urlOnline)) {
            model.urlOnline = toHttpsUrl(model.urlOnline);
            return model.urlOnline;
        }
        // Reached only when urlOnline is empty. A null urlDownload passes through toHttpsUrl
        // unchanged.
        model.urlDownload = toHttpsUrl(model.urlDownload);
        return model.urlDownload;
    }

    /**
     * Uses the same order as getPlayUrl, but returns the stored URLs unchanged and leaves the
     * model as it is.
     */
    public static String getCachedPlayUrl(MusicModel model) {
        AppLogger.logInfo("PlayUtils", "play url:" + model.toString());
        if(!TextUtils.isEmpty(model.localPath) && FileUtils.isFileExists(model.localPath)) {
            return model.localPath;
        }
        if(!TextUtils.isEmpty(model.urlOnline)) {
            return model.urlOnline;
        }
        return model.urlDownload;
    }

	/**
	 * Fills the notification layout with the cover or a default drawable, the title or a fixed
	 * default, the formatted total duration or empty text, and a pause or play icon chosen by
	 * isPlay. Nothing is updated when the model or the shared play list is null.
	 */
	public static void updateNotificationViews(MusicModel ptModule, RemoteViews remoteViews, Bitmap bitmap, boolean isPlay) {
    	List<MusicModel> musicList = PlayList.getInstance().getMusicList();
    	if(ptModule == null || musicList == null) {
    		AppLogger.logError("PlayUtils", "music module or music list is null, model:" + ptModule);
    		return ;
    	}
    	if(bitmap == null) {
    		remoteViews.setImageViewResource(R.id.thumb, R.drawable.default_pic_180_140);
    	} else {
    		remoteViews.setImageViewBitmap(R.id.thumb, bitmap);
    	}
        String songName = "晨曦音频";
        if(!TextUtils.isEmpty(ptModule.articleTitle)) {
        	songName = ptModule.articleTitle;
        }
        String info = "";
        if(ptModule.wholeDuration > 0) {
        	info = TimeFormatter.format(ptModule.wholeDuration);
        }
        AppLogger.logInfoAndSave(true, "PlayUtils", "show text is:" + songName + ",sub text:" + info + "," + isPlay);
        
        int imgid = isPlay ? R.drawable.icon_notification_pause : R.drawable.icon_notification_play;
    	
    	remoteViews.setTextViewText(R.id.song_name, songName);
    	remoteViews.setTextViewText(R.id.info, info);
    	remoteViews.setImageViewResource(R.id.toggle, imgid);
    	
    	// Previous and next get a disabled look at the ends of the list, with the position found
    	// by List.indexOf. One item disables both, index 0 disables previous, and the last index
    	// disables next. A model not in a non-empty list (index -1) reaches the last branch and
    	// keeps both enabled. In an empty list, -1 equals size - 1, so next is disabled.
    	if(musicList.size() == 1) {
    		remoteViews.setImageViewResource(R.id.last, R.drawable.selector_icon_notifiction_pre_unclick);
    		remoteViews.setImageViewResource(R.id.next, R.drawable.selector_icon_notifiction_next_unclick);
    	} else {
    		if(musicList.indexOf(ptModule) == 0) {
    			remoteViews.setImageViewResource(R.id.last, R.drawable.selector_icon_notifiction_pre_unclick);
    			remoteViews.setImageViewResource(R.id.next, R.drawable.icon_notification_next);
    		} else if(musicList.indexOf(ptModule) == musicList.size() - 1) {
    			remoteViews.setImageViewResource(R.id.last, R.drawable.icon_notification_pre);
    			remoteViews.setImageViewResource(R.id.next, R.drawable.selector_icon_notifiction_next_unclick);
    		} else {
    			remoteViews.setImageViewResource(R.id.last, R.drawable.icon_notification_pre);
    			remoteViews.setImageViewResource(R.id.next, R.drawable.icon_notification_next);
    		}
    	}
    }
	
	/**
	 * Time of the last call that isWithinInterval let through. It is kept apart from
	 * lastProgressTime.
	 */
	private static long lastThrottleTime;
	
	/**
	 * Returns true (suppress) if fewer than interval ms have passed since the last call that
	 * returned false. Otherwise it records the current time and returns false. The first call
	 * returns false because the timestamp starts at 0. Example: with interval 1000 and a call
	 * allowed at t=5000, a call at 5600 returns true and one at 6100 returns false.
	 */
	public static synchronized boolean isWithinInterval(long interval) {
		long nowTime = System.currentTimeMillis();
		if(nowTime - lastThrottleTime < interval) {
			return true;
		}
		lastThrottleTime = nowTime;
		return false;
	}

	/**
	 * Creates an ongoing, max-priority builder on the given channel. Alert-once is set, so
	 * refreshing the notification for play state or progress does not sound again.
	 */
	public static NotificationCompat.Builder buildNotification(Context context, String channelId) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
		// From API 27 a dedicated small icon with an accent color is used; older versions fall
		// back to the launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			builder.setSmallIcon(R.drawable.icon_small_notification);
			builder.setColor(Color.parseColor("#7293CB"));
		} else {
			builder.setSmallIcon(R.mipmap.ic_launcher);
		}

		// Group and public lock-screen visibility are applied only from API 26.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setGroup("sddsmusic");
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		}

		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setTicker("晨曦音频");
		builder.setOngoing(true);
		

		
		if(NotificationStyleHelper.shouldHideWhen()) {
			builder.setShowWhen(false);
		}
		
		if(NotificationStyleHelper.shouldColorize()) {
			builder.setColorized(true);
		}
		
		builder.setOnlyAlertOnce(true);
		return builder;
	}
	

	
	/**
	 * Masks everything between the first slash and the last dot. Example: "ab/cd/ef.txt" gives
	 * "ab******.txt", with the dot kept in the suffix. Returns an empty string when the input is
	 * empty or lacks either character.
	 */
	public static String maskAccount(String account) {
		if(!TextUtils.isEmpty(account)) {
			int index = account.indexOf("/");
			int indexOf = account.lastIndexOf(".");
			if(index != -1 && indexOf != -1) {
				String lstart = account.substring(0,index);
				String lend = account.substring(indexOf,account.length());
				return lstart + "******" +lend;
			}
		}
		return "";
	}

	/**
	 * Reports a finished or interrupted play: first the play-count event with result "2" and the
	 * total duration, then a detailed play-item event. Durations are in milliseconds and are
	 * divided by 1000, and the play index is sent one-based. Example: wholeDuration 185000 and
	 * duration 92500 send 185 and 92 seconds.
	 */
	public static void tracePlayEvent(Context context, MusicModel model, long duration, boolean isCompletePlay) {
		if(model == null) {
			AppLogger.logError("PlayUtils", "PlayEventTrace model is null");
			return;
		}
		AppLogger.logInfoAndSave(true, "PlayUtils", "PlayEventTrace model:" + model.articleTitle + ",total dura:" + model.wholeDuration + ",cur dura:" + duration + ", is complete:" + isCompletePlay);
		traceAvPlayCount(context, model, model.wholeDuration + "", "2");
		String playSource = getTypeName(model.musicType);
		
		int playListSize = PlayList.getInstance().getSize();
		
		if(model.scInfo != null) {
			ShenceDataInfo shenceDataInfo = model.scInfo;
			// A model already marked played is sent as 2, otherwise as 1. Without scInfo the event
			// uses the article whale id, empty tag lists and always 1.
			int isAuditionMissionInt = model.played ? 2 : 1;
			SensorsEventTracker.trackPlayItem(shenceDataInfo.whaleId, model.lessonTitle, playSource, shenceDataInfo.secondTagNames, model.wholeDuration / 1000, PlayList.getInstance().getPlayIndex() + 1, duration / 1000, isCompletePlay, isAuditionMissionInt, shenceDataInfo.vipTypeNamesOfFree, playListSize, model.articleTitle, TimeFormatter.format(model.currentDuration));
		} else {
			SensorsEventTracker.trackPlayItem(model.articleWhaleId, model.lessonTitle, playSource, new ArrayList<>(), model.wholeDuration / 1000, PlayList.getInstance().getPlayIndex() + 1, duration / 1000, isCompletePlay, 1, new ArrayList<>(),playListSize, model.articleTitle, TimeFormatter.format(model.currentDuration));
		}
	}

	/**
	 * Ends the current process only when its name ends with ":music", calling System.exit after
	 * killProcess. In any other process the call does nothing.
	 */
	public static void killMusicProcess() {
		String processName = DeviceUtil.getProcessName();
		if (processName != null && processName.endsWith(":music")) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	/**
	 * Article whale id and progress of the last upload, used by reportProgress to avoid sending
	 * the same value twice.
	 */
	private static int lastReportedProgress;
	private static String lastReportedModelId;
	/**
	 * Progress at the last seek; unforced uploads are counted in steps from this point.
	 */
	private static int lastSeekProgress;
	public static void setLastSeekProgress(int progress) {
		AppLogger.logError("PlayUtils", "set last seek progress:" + progress);
		lastSeekProgress = progress;
	}

	/**
	 * Uploads listening progress, applying its gates in order. Zero progress is skipped unless
	 * forced, and a null model or logged-out user stops the call. The same article with the same
	 * progress is never re-sent, even when forced. Unforced calls also need the distance from the
	 * last seek to be a positive multiple of 5 and must pass the speed-scaled time gate. Example:
	 * with the last seek at 12, progress 22 passes the step check and 20 does not. The request
	 * result is ignored.
	 */
	public static void reportProgress(Context context, int progress, boolean forceUpload, MusicModel model,  float playSpeed) {
		if((progress == 0 && !forceUpload) || model == null) {
			return ;
		}
		
		if(!UserInfoUtil.isLogin()) {
			return ;
		}
		
		if(TextUtils.equals(model.articleWhaleId, lastReportedModelId) && progress == lastReportedProgress) {
			return ;
		}
		
		int interVal = progress - lastSeekProgress;
		if(!forceUpload && (interVal <= 0 || interVal % 5 != 0)) {
			return ;
		}
		
		// 非强制上报时,按播放速度换算后至少间隔10秒
		if(!forceUpload && PlayUtils.shouldThrottleProgress(10000L, playSpeed)) {
			return ;
		}
		
		// State is recorded before the request is sent, so a failed upload is not retried for the
		// same progress value.
		PlayList.updateLastMusic(model);
		lastReportedProgress = progress;
		lastReportedModelId = model.articleWhaleId;
		
		AppLogger.logError("PlayUtils", "update progress:" + progress + ",module:" + model.toDebugString());
		UpdateApByWhaleIdTask task = new UpdateApByWhaleIdTask(context, new TaskListener<HttpResult>() {
			@Override
			public void onCancel() {}

			@Override
			public void onTaskComplete(TaskListener<HttpResult> mParams, HttpResult result, Exception error) {
			}

			@Override
			public void onTaskStart(TaskListener<HttpResult> mParams) {}
		}, HttpResult.class, model.lessonId, model.articleWhaleId, progress);
		task.execute(false);
	}
	
	/**
	 * Time of the last progress upload that shouldThrottleProgress allowed.
	 */
	private static long lastProgressTime;

	/**
	 * Works like isWithinInterval, but divides the interval by the playback speed, so faster
	 * playback allows more frequent uploads. A speed at or below 0.0001 counts as 1.0. Example:
	 * interval 10000 at speed 2.0 needs 5000 ms, and at 0.5 it needs 20000 ms.
	 */
	public static synchronized boolean shouldThrottleProgress(long interval, float playSpeed) {
		if(playSpeed <= 0.0001) {
			playSpeed = 1.0F;
		}
		long nowTime = System.currentTimeMillis();
		long inter = (long) (interval / playSpeed);
		if(nowTime - lastProgressTime < inter) {
			return true;
		}
		
		lastProgressTime = nowTime;
		return false;
	}

	public static String toHttpsUrl(String url) {
		if(!TextUtils.isEmpty(url)) {
			if(url.contains("http://")) {
				return url.replace("http://","https://");
			}
		}
		return url;
	}

	/**
	 * Picks the screen to open. A null model gets the main screen, and musicType 116 gets the
	 * radio station detail. musicType 111 gets the music detail, with FROM_BROADCAST true when
	 * sourceType is 6. Every other model gets the audio player.
	 */
	public static Intent buildPlayIntent(Context context, MusicModel model) {
		Intent intent;
		if (model == null) {
			intent = new Intent(context, MainActivity.class);
		} else if (model.musicType == 116) {
			intent = new Intent(context, NewRadioStationDetailActivity.class);
		} else if (model.musicType == 111) {
			intent = buildDetailIntent(context, model.articleId, model.sourceType == 6);
		} else {
			intent = new Intent(context, AudioPlayActivity.class);
		}
		return intent;
	}

	private static Intent buildDetailIntent(Context context, String chipId,
											boolean fromBroadcast) {
		Intent intent = new Intent(context, CoolMusicDetialActivity.class);
		intent.putExtra("CHIP_ID", chipId);
		intent.putExtra("FROM_BROADCAST", fromBroadcast);
		return intent;
	}

	/**
	 * Toasts how many days remain until the model's chapter unlocks. canPlayDay ends at the index
	 * of the first item that cannot play, or the list size if all can. lockDay ends at the model's
	 * index, or the size if the model is absent. Example: items 0 to 2 playable and the model at
	 * index 5 give 5 + 1 - 3 = 3 days. A result of zero or less shows the text without a count,
	 * and a null list leaves both at 0.
	 */
	public static void showUnlockDaysToast(MusicModel model) {
		List<MusicModel> musicList = PlayerController.getMusicList();
		int canPlayDay = 0;
		for(; musicList != null && canPlayDay < musicList.size(); canPlayDay ++) {
			if(!musicList.get(canPlayDay).canPlay) {
				break;
			}
		}

		int lockDay = 0;
		for(;musicList != null &&  lockDay < musicList.size(); lockDay++) {
			if(TextUtils.equals(musicList.get(lockDay).articleWhaleId, model.articleWhaleId)) {
				break;
			}
		}
		AppLogger.logInfoAndSave(true, "PlayUtils", "tenday cannot play:" + canPlayDay + "," + lockDay + "," + model.articleTitle);
		int unlockdays = lockDay + 1 - canPlayDay;

		if(unlockdays > 0) {
			ToastUtils.show(String.format("这一章%d天后解锁\n记得来听哦", unlockdays));
		} else {
			ToastUtils.show(String.format("这一章还未解锁\n记得坚持来听哦"));
		}
	}

	/**
	 * A manual request first stops the player. Then sourceType 3 shows the unlock-days toast, and
	 * any other type opens the no-right screen for the model.
	 */
	public static void playModel(Context context, int playPosition, boolean manual, MusicModel model) {
		if(context == null || model == null) {
			AppLogger.logErrorAndSave(true, "PlayUtils", "context is null");
			return;
		}

		if(manual) {
			com.alvalia.kt.ktandroid.music.controller.PlayerController.stop();
		}

		if(model.sourceType == 3) {
			showUnlockDaysToast(model);
		} else {
			NoRightPlayActivity.launch(context, model);
		}
	}

	/**
	 * Stops playback and empties the in-memory music and video lists before deleting the stored
	 * music, progress and history tables. A database failure is printed and swallowed, so the
	 * in-memory state is cleared either way.
	 */
	public static void clearAllMusicData() {
		PlayerController.stop();
		//清除播放列表
		PlayerController.setMusicList(new ArrayList<>());
		PlayerManager.getInstance().setVideoList(new ArrayList<>());
		try {
			GreenDaoUtil.getDaoSession().getMusicModelDao().deleteAll();
			GreenDaoUtil.getDaoSession().getArticleProgressModelDao().deleteAll();
			GreenDaoUtil.getDaoSession().getArticleHistoryModelDao().deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 1 gets the expired-membership message; every other value gets the generic no-permission
	 * text.
	 */
	public static String getNoRightMessage(int noRightType) {
		if(noRightType == 1) {
			return "您的会员权益已过期，暂无法观看";
		}
		return "您已没有此内容的观看权限，暂无法观看";
	}

	/**
	 * Maps musicType to the play-source label that tracePlayEvent sends. 110 and 210 share a
	 * label, and any unlisted type yields an empty string.
	 */
	public static String getTypeName(int musicType) {
		String input = "";
		switch (musicType) {
			case 110:
			case 210:
				input = "课程";
				break;
			case 112:
				input = "有声书";
				break;
			case 111:
				input = "Feed流";
				break;
			case 113:
				input = "十天陪读";
				break;
			case 116:
				input = "电台";
				break;
		}
		return input;
	}
}
