package nl.siegmann.epublib.util;

/**
 * String checks.
 */
public class c_2 {

    /**
     * True when the text holds something other than whitespace.
     */
    public static boolean a(String text) {
        return !b(text);
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean b(String text) {
        return text == null || text.trim().isEmpty();
    }
}
