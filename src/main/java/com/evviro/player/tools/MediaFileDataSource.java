/*
 * Serves a local file to the ijk player through random-access reads at absolute positions. The
 * size is read once when the file is opened.
 */
package com.evviro.player.tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 本地文件数据源
 */
public class MediaFileDataSource implements IMediaDataSource {

    private RandomAccessFile file;
    private long fileSize;

    public MediaFileDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        fileSize = this.file.length();
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the requested position differs from the current pointer, so sequential
        // reads avoid a seek.
        if (file.getFilePointer() != pos) {
            file.seek(pos);
        }
        if (size == 0) {
            return 0;
        }
        // Passes on RandomAccessFile.read's result, which can be fewer bytes than requested, or -1
        // at end of file.
        return file.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return fileSize;
    }

    @Override
    public void close() throws IOException {
        // Resets the cached size before closing and drops the file reference.
        fileSize = 0;
        file.close();
        file = null;
    }
}
