package nl.siegmann.epublib.domain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.siegmann.epublib.service.MediatypeService;

/**
 * One file of an epub: its href, media type and bytes.
 */
public class Resource {

    private final String href;
    private final MediaType mediaType;
    private final byte[] data;
    private String inputEncoding = "UTF-8";

    /**
     * Reads the whole stream; the stream is left open. The media type follows the href's extension.
     */
    public Resource(InputStream inputStream, String href) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        this.href = href;
        this.mediaType = MediatypeService.determineMediaType(href);
        this.data = out.toByteArray();
    }

    /**
     * The raw bytes.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * The href inside the epub.
     */
    public String getHref() {
        return href;
    }

    /**
     * Encoding used when the bytes are parsed as XML.
     */
    public void setInputEncoding(String encoding) {
        this.inputEncoding = encoding;
    }

    public String getInputEncoding() {
        return inputEncoding;
    }

    /**
     * The media type, or null for an unknown extension.
     */
    public MediaType getMediaType() {
        return mediaType;
    }
}
