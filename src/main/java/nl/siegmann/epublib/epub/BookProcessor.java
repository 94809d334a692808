package nl.siegmann.epublib.epub;

/**
 * Empty type with a shared default instance.
 *
 */
public interface BookProcessor {
    /**
     * Stateless shared default; EpubReader starts with this instance.
     */
    BookProcessor IDENTITY_BOOKPROCESSOR = new BookProcessor() {
    };
}
