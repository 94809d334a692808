/*
 * Checks that ListUtils joins strings with commas and no spaces, gives an empty string for a null
 * list, and treats a null list as empty.
 */
package com.alvalia.kt.corelibrary.util;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListUtilsTest {

    @Test
    public void labelsAreJoinedWithCommas_nullIsEmpty() {
        assertEquals("hot,new", ListUtils.listToString(Arrays.asList("hot", "new")));
        assertEquals("", ListUtils.listToString(null));
        assertTrue(ListUtils.isListEmpty(null));
    }
}
