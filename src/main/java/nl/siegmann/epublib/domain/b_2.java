package nl.siegmann.epublib.domain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One file of an epub: its href, media type and bytes.
 */
public class b_2 {

    private final String a;
    private final a_2 b;
    private final byte[] c;
    private String d = "UTF-8";

    /**
     * Reads the whole stream; the stream is left open. The media type follows the href's extension.
     */
    public b_2(InputStream inputStream, String href) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        this.a = href;
        this.b = nl.siegmann.epublib.service.a_2.a(href);
        this.c = out.toByteArray();
    }

    /**
     * The raw bytes.
     */
    public byte[] a() {
        return c;
    }

    /**
     * The href inside the epub.
     */
    public String c() {
        return a;
    }

    /**
     * Encoding used when the bytes are parsed as XML.
     */
    public void c(String encoding) {
        this.d = encoding;
    }

    public String e() {
        return d;
    }

    /**
     * The media type, or null for an unknown extension.
     */
    public a_2 f() {
        return b;
    }
}
