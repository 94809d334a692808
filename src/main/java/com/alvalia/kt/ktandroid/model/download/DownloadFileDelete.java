package com.alvalia.kt.ktandroid.model.download;

import com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent;

/**
 * 下载文件删除事件（旧下载页使用的名称），订阅 DownloadFileDeleteEvent 的页面同样会收到
 */
public class DownloadFileDelete extends DownloadFileDeleteEvent {
}
