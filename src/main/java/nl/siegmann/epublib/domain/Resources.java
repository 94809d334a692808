package nl.siegmann.epublib.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources of an epub, by href.
 */
public class Resources {

    private final Map<String, Resource> resources = new LinkedHashMap<>();

    /**
     * Adds the resource; one with the same href is replaced.
     */
    public void add(Resource resource) {
        resources.put(resource.getHref(), resource);
    }

    /**
     * The resource with that href, or null.
     */
    public Resource getByHref(String href) {
        return resources.get(href);
    }
}
