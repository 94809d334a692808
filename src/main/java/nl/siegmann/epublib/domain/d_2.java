package nl.siegmann.epublib.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources of an epub, by href.
 */
public class d_2 {

    private final Map<String, b_2> a = new LinkedHashMap<>();

    /**
     * Adds the resource; one with the same href is replaced.
     */
    public void a(b_2 resource) {
        a.put(resource.c(), resource);
    }

    /**
     * The resource with that href, or null.
     */
    public b_2 b(String href) {
        return a.get(href);
    }
}
