/*
 * Data holder for one selectable reader font: identity, name, file path, download address, size
 * text, preview image, selection flag and download state. Its fields are public and set by the
 * code that builds the font list.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

public class TypeFaceItem {
    public int typeFaceId; //字体id
    public String typefaceName;//字体名称
    public String typefacePath;//字体路径
    public String downloadUrl;//下载地址
    public String fileSize;//字体文件大小
    public String preViewImgUrl;//预览图片
    public boolean isSelected;//是否选中
    public DownloadStatus downloadStatus;//下载状态

    public enum DownloadStatus {
        /**
         * toString gives lowercase snake_case names, e.g. DOWNLOADING gives "downloading".
         */
        UN_DOWNLOAD,DOWNLOADING,DOWNLOADED;

        @Override
        public String toString() {
            switch (this) {
                case UN_DOWNLOAD:
                    return "un_download";
                case DOWNLOADED:
                    return "downloaded";
                case DOWNLOADING:
                    return "downloading";
            }
            // Reached by no current constant, since each one returns in the switch above.
            return "";
        }
    }
}
