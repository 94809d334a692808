/*
 * Holds the state of one download: the source url, a target location split over two strings, the
 * length the server reports and a progress value that DownloadManager updates during the copy.
 */
package com.alvalia.kt.ktandroid.download;

public class DownloadInfo {

  private String url;
  private String savePath;
  private long totalSize;
  /**
   * DownloadManager stores a percentage from 0 to 100 here, not a byte count.
   */
  private long downloadedSize;
  private String fileName;

  public DownloadInfo(final String url) {
    this.url = url;
  }


  public String getUrl() {
    return url;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }


  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public long getDownloadedSize() {
    return downloadedSize;
  }

  public void setDownloadedSize(long downloadedSize) {
    this.downloadedSize = downloadedSize;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Joins fileName then savePath with no separator. DownloadManager puts the directory in fileName
   * and the file's name in savePath, so the result is the directory followed by the name.
   */
  public String getFullPath() {
    return fileName + savePath;
  }
}
