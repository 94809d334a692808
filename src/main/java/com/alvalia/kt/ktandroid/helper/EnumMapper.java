/*
 * Looks up enum constants by the key that toKey defines in a subclass, returning defaultValue for
 * unknown keys; when constants share a key, the last one wins.
 */
package com.alvalia.kt.ktandroid.helper;

import java.util.HashMap;
import java.util.Map;

public abstract class EnumMapper<E extends Enum<E>, K> {
    private final Map<K, E> map = new HashMap<>();
    private final E defaultValue;

    public EnumMapper(E[] values, E defaultValue) {
        for (E value : values) {
            map.put(toKey(value), value);
        }
        this.defaultValue = defaultValue;
    }

    public E fromKey(K key) {
        final E value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Called from the base constructor, before any subclass field is set.
     */
    protected abstract K toKey(E enumValue);
}
