package nl.siegmann.epublib.domain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

public class a_2 implements Serializable {
    private static final long serialVersionUID = -7256091153727506788L;
    private String a;
    private String b;
    private Collection<String> c;

    public a_2(String key, String label) {
        this(key, label, new String[]{label});
    }

    public a_2(String key, String label, String[] aliases) {
        // Arrays.asList gives a fixed-size view of the array, so the collection from c() cannot
        // grow or shrink.
        this(key, label, Arrays.asList(aliases));
    }

    public a_2(String key, String label, Collection<String> aliases) {
        this.a = key;
        this.b = label;
        this.c = aliases;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public Collection<String> c() {
        return c;
    }

    @Override
    public boolean equals(Object otherObject) {
        // Equality uses the key alone, so two entries with one key but different labels or aliases
        // are equal.
        if (!(otherObject instanceof a_2)) {
            return false;
        }
        return a.equals(((a_2) otherObject).a());
    }

    @Override
    public int hashCode() {
        return a == null ? 0 : a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
