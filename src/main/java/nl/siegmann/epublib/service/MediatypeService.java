/*
 * Maps file names to a fixed set of media types by extension, matched case-insensitively at the
 * end of the name; Resource calls this to type each entry it reads.
 */
package nl.siegmann.epublib.service;

import nl.siegmann.epublib.domain.MediaType;

/**
 * The media types of an epub's resources.
 */
public class MediatypeService {

    public static final MediaType XHTML = new MediaType("application/xhtml+xml",
            ".xhtml", new String[]{".htm", ".html", ".xhtml"});
    public static final MediaType NCX = new MediaType("application/x-dtbncx+xml",
            ".ncx");
    public static final MediaType OPF = new MediaType("application/oebps-package+xml",
            ".opf");
    public static final MediaType CSS = new MediaType("text/css", ".css");
    public static final MediaType JPG = new MediaType("image/jpeg", ".jpg",
            new String[]{".jpg", ".jpeg"});
    public static final MediaType PNG = new MediaType("image/png", ".png");

    /**
     * Order decides which type is tried first; the first type with a matching extension is
     * returned.
     */
    private static final MediaType[] mediatypes = new MediaType[]{XHTML, NCX, OPF, CSS, JPG, PNG};

    /**
     * The media type whose extensions end the file name (ignoring case), or null.
     */
    public static MediaType determineMediaType(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Example: "OEBPS/Cover.JPEG" lowers to "oebps/cover.jpeg", ends with ".jpeg" and gives
        // JPG; "notes.txt" matches no extension and gives null.
        String lower = fileName.toLowerCase();
        for (MediaType mediaType : mediatypes) {
            for (String extension : mediaType.getExtensions()) {
                if (lower.endsWith(extension)) {
                    return mediaType;
                }
            }
        }
        return null;
    }
}
