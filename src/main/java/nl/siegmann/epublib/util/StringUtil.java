package nl.siegmann.epublib.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True when the text holds something other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
