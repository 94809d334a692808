/*
 * Wraps a stream read from a zip archive so that closing the stream also closes that archive, the
 * stream first and the ZipFile second.
 */
package nl.siegmann.epublib.domain;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * 
 * This InputStream closes its ZipFile as well.
 * 
 */
public class ResourceInputStream extends FilterInputStream {

    /**
     * Owned by this stream: once close() runs the archive is shut, so other streams opened from
     * the same ZipFile stop working too.
     */
    private ZipFile zipFile;

    public ResourceInputStream(InputStream inputStream, ZipFile zipFile) {
        super(inputStream);
        this.zipFile = zipFile;
    }

    @Override
    public void close() throws IOException {
        super.close();
        zipFile.close();
    }
}
