package nl.siegmann.epublib.epub;

/**
 * Empty type with a shared default instance.
 *
 */
public interface a_2 {
    /**
     * Stateless shared default; d_2 starts with this instance.
     */
    a_2 a = new a_2() {
    };
}
