package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的一张图片或一段视频
 */
public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public boolean isVideo;
    /**
     * 视频时长（毫秒）
     */
    public long duration;
    public String thumbPath;

    /**
     * Two items are the same picture when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String otherPath = ((ImageItem) o).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
