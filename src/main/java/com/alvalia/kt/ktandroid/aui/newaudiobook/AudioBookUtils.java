/*
 * Static helpers for the audiobook screens: a VIP access check, a letter code that picks the
 * buy-button style, conversion of a catalog entry into an ArticleDetailModel, label text for
 * playback speeds and share platforms, number parsing that falls back to 0, and a URL lookup in a
 * download queue. None of them keeps state, so they can be called in any order.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.text.TextUtils;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;

import java.util.List;

public class AudioBookUtils {
	/**
	 * True only when both VIP info objects exist and either the user is VIP with the lesson's
	 * vipRightsType at 1, or the user is an audio VIP with audioVipRightsType at 1; && binds
	 * tighter than ||, so each pair is tested on its own.
	 */
	public static boolean isVipAccessible(SafeAudioBookDetail detail){
		return detail!=null
                && detail.userVipInfo!=null
                && detail.lessonVipInfo!=null
                && (detail.userVipInfo.isVip
                && detail.lessonVipInfo.vipRightsType==1
                || detail.userVipInfo.isAudioVip
                &&detail.lessonVipInfo.audioVipRightsType==1);
	}
	/**
	 * Returns null when the catalog entry has no compressed URL; catalogInfo must be non-null.
	 * Lesson name and poster are filled in only when detail is given.
	 */
	public static ArticleDetailModel buildArticleDetail(SafeAudioBookDetail detail,CatalogInfo catalogInfo,String lessonId){
		if(TextUtils.isEmpty(catalogInfo.getUrlCompressed())){
			return null;
		}
		ArticleDetailModel m=new ArticleDetailModel();
		m.setArticleId(catalogInfo.getArticleId());
		m.setLessonId(lessonId);
		m.setArticleImage(catalogInfo.getImgUrl());
		m.setArticleTitle(catalogInfo.getArticleName());
		m.setArticleUrl(catalogInfo.getUrl());
		m.setM3u8Url(catalogInfo.getUrlM3u8());
		m.setCompressedUrl(catalogInfo.getUrlCompressed());
		m.setViewCount(catalogInfo.getTotalCount());
		m.setTryWatch(catalogInfo.isTry());
		m.setSortIndex(catalogInfo.getSortIndex());
		m.setSize(catalogInfo.getFileSize());
		m.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
		m.setAllowedDownload(catalogInfo.allowedDownload);
		if(detail!=null){
			m.setLessonName(detail.title);
			m.setLessonPoster(detail.imgUrl);
		}
	return m;	
	}
	
	/**
	 * Picks a letter code from price, the lesson's vipRightsType, login state, purchase and the
	 * user's VIP flag. E.g. a logged-in user who bought a lesson of rights type 1 gets "D", unless
	 * the experience-buy flag is set, which gives "K" first. Rights types other than 0, 1 and 2
	 * fall through to "B".
	 */
	public static String getBuyButtonType(SafeAudioBookDetail audioBookDetail){
		if(audioBookDetail==null){
			AppLogger.logError("AudioBookUtils", "SafeAudioBookDetail is null");
			return "B";
		}
		// A price of exactly the string "0" comes before every other check.
		if("0".equals(audioBookDetail.lessonPrice)){//免费
			return "A";
		}
		// A missing lessonVipInfo gives "B". A missing userVipInfo counts as not VIP.
		if(audioBookDetail.lessonVipInfo==null){
			return "B";
		}
		switch (audioBookDetail.lessonVipInfo.vipRightsType){
		case 0:
			if(!UserInfoUtil.isLoggedIn()){
				return "G";
			}
			if(audioBookDetail.isPurchase){
				return "D";
			}else if(audioBookDetail.restrictionStatus){
				return "J";
			}
			return "G";
		case 1:
			if(!UserInfoUtil.isLoggedIn()){
				return "B";
			}
			if(audioBookDetail.isShowExperienceBuy()){
				return "K";
			}
			if(audioBookDetail.isPurchase){
				return "D";
			}else if(audioBookDetail.userVipInfo!=null && audioBookDetail.userVipInfo.isVip){
				return "C";
			}
			return "B";
		case 2:
			if(!UserInfoUtil.isLoggedIn()){
				return "E";
			}
			if(audioBookDetail.isPurchase){
				return "D";
			}else if(audioBookDetail.userVipInfo!=null && audioBookDetail.userVipInfo.isVip){
				return "F";
			}
			return "E";
		default:
		    break;
		}
		return "B";
	}

	public static void setSpeedText(float speed, TextView speedView){
		if (null != speedView){
			// Exact float comparison: only 0.75, 1, 1.25, 1.5 and 2 change the text; any other
			// speed leaves the old label.
			if (speed == 0.75f){
				speedView.setText("0.75X");
			}else if (speed == 1.f){
				speedView.setText("1X");
			}else if (speed == 1.25f){
				speedView.setText("1.25X");
			}else if (speed == 1.5f){
				speedView.setText("1.5X");
			}else if (speed == 2.f){
				speedView.setText("2X");
			}
		}
	}

	/**
	 * Platforms without a case give an empty string; form must be non-null, since a switch on a
	 * null enum throws.
	 */
	public static String getShareName(SharePlatform form) {
		String result = "";
		switch (form) {
			case WECHAT:
				result = "微信";
				break;
			case WECHAT_CIRCLE:
				result = "朋友圈";
				break;
			case QQ:
				result = "qq";
				break;
			case QZONE:
				result = "qq空间";
				break;
			case SINA_WEIBO:
				result = "微博";
				break;
			case CREATE_IMG:
				result = "生成图片";
				break;
			case COPY_LINK:
				result = "复制链接";
				break;
			case REPORT:
				result = "举报";
				break;
		}
		return result;
	}

	/**
	 * Any parse failure, including null or non-numeric text, is logged and gives 0, so callers
	 * cannot tell "0" from bad input.
	 */
	public static int safeParseInt(String str) {
		int resultInt = 0;
		try {
			resultInt = Integer.parseInt(str);
		} catch (Exception e) {
			AppLogger.error("int parse err:" + e.getMessage());
		}
		return resultInt;
	}

	/**
	 * Same contract as safeParseInt, for long values.
	 */
	public static long safeParseLong(String str) {
		long resultLong = 0L;
		try {
			resultLong = Long.parseLong(str);
		} catch (Exception e) {
			AppLogger.error("int parse err:" + e.getMessage());
		}
		return resultLong;
	}

	/**
	 * 文件是否存在下载包中
	 */
	public static boolean containsDownloadedPackage(PackageDownloadStatus packageDownloadStatus,List<ArticleDetailModel> downloadPendingQueueList) {
		// True when the status URL equals the compressed URL of any queued item; a null queue
		// gives false, while packageDownloadStatus must be non-null. TextUtils.equals treats two
		// nulls as equal.
		for (int i = 0; null != downloadPendingQueueList && i < downloadPendingQueueList.size(); i++) {
			ArticleDetailModel articleDetailModel = downloadPendingQueueList.get(i);
			if (TextUtils.equals(packageDownloadStatus.url, articleDetailModel.getCompressedUrl())) {
				return true;
			} else if (TextUtils.equals(packageDownloadStatus.url, articleDetailModel.getCompressedUrl())) {
				return true;
			}
		}
		return false;
	}
}
