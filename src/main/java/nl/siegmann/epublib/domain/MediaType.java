package nl.siegmann.epublib.domain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

public class MediaType implements Serializable {
    private static final long serialVersionUID = -7256091153727506788L;
    private String name;
    private String defaultExtension;
    private Collection<String> extensions;

    public MediaType(String name, String defaultExtension) {
        this(name, defaultExtension, new String[]{defaultExtension});
    }

    public MediaType(String name, String defaultExtension, String[] extensions) {
        // Arrays.asList gives a fixed-size view of the array, so the collection from getExtensions()
        // cannot grow or shrink.
        this(name, defaultExtension, Arrays.asList(extensions));
    }

    public MediaType(String name, String defaultExtension, Collection<String> extensions) {
        this.name = name;
        this.defaultExtension = defaultExtension;
        this.extensions = extensions;
    }

    public String getName() {
        return name;
    }

    public String getDefaultExtension() {
        return defaultExtension;
    }

    public Collection<String> getExtensions() {
        return extensions;
    }

    @Override
    public boolean equals(Object otherObject) {
        // Equality uses the name alone, so two media types with one name but different default
        // extensions or extensions are equal.
        if (!(otherObject instanceof MediaType)) {
            return false;
        }
        return name.equals(((MediaType) otherObject).getName());
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
