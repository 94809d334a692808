/*
 * Holds a parsed listening-list response: data, then information, then a list of playlist entries,
 * plus string codes for product and page types.
 */
package com.alvalia.kt.ktandroid.task.listenlist.mylisten;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class MyListeningResult extends HttpResult{
	public DataBean data;

	/**
	 * Inner classes are non-static, so each instance needs an enclosing outer instance before it
	 * can be created with new.
	 */
	public class DataBean{
		public Information information;

		public class Information{
			public List<Playlist> playlist;

			public class Playlist{
				public String imgUrl;
				public String sysDefault;
				public String title;
				public long id;
			}
		}
	}

	//正课
	public static final String PRODUCT_TYPE_CURRICULUM = "1";
	//有声书课程
	public static final String PRODUCT_TYPE_AUDIO_BOOK = "3";
	//10日课
	public static final String PRODUCT_TYPE_AUDIO_TEN_DAY = "5";
	public static final String PRODUCT_TYPE_CHIPS = "99";

	//有声书列表
	public static final String PAGE_TYPE_AUDIO = "2";
	//我的课程列表
	public static final String PAGE_TYPE_MY_LISTEN = "3";
}
