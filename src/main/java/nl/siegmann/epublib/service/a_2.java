package nl.siegmann.epublib.service;

/**
 * The media types of an epub's resources.
 */
public class a_2 {

    public static final nl.siegmann.epublib.domain.a_2 a = new nl.siegmann.epublib.domain.a_2("application/xhtml+xml",
            ".xhtml", new String[]{".htm", ".html", ".xhtml"});
    public static final nl.siegmann.epublib.domain.a_2 b = new nl.siegmann.epublib.domain.a_2("application/x-dtbncx+xml",
            ".ncx");
    public static final nl.siegmann.epublib.domain.a_2 c = new nl.siegmann.epublib.domain.a_2("application/oebps-package+xml",
            ".opf");
    public static final nl.siegmann.epublib.domain.a_2 d = new nl.siegmann.epublib.domain.a_2("text/css", ".css");
    public static final nl.siegmann.epublib.domain.a_2 e = new nl.siegmann.epublib.domain.a_2("image/jpeg", ".jpg",
            new String[]{".jpg", ".jpeg"});
    public static final nl.siegmann.epublib.domain.a_2 f = new nl.siegmann.epublib.domain.a_2("image/png", ".png");

    private static final nl.siegmann.epublib.domain.a_2[] g = new nl.siegmann.epublib.domain.a_2[]{a, b, c, d, e, f};

    /**
     * The media type whose extensions end the file name (ignoring case), or null.
     */
    public static nl.siegmann.epublib.domain.a_2 a(String fileName) {
        if (fileName == null) {
            return null;
        }
        String lower = fileName.toLowerCase();
        for (nl.siegmann.epublib.domain.a_2 mediaType : g) {
            for (String extension : mediaType.c()) {
                if (lower.endsWith(extension)) {
                    return mediaType;
                }
            }
        }
        return null;
    }
}
