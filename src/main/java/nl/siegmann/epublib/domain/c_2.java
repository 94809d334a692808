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
public class c_2 extends FilterInputStream {

    private ZipFile a;

    public c_2(InputStream inputStream, ZipFile zipFile) {
        super(inputStream);
        this.a = zipFile;
    }

    @Override
    public void close() throws IOException {
        // Closes the entry stream before the ZipFile it reads from.
        super.close();
        a.close();
    }
}
