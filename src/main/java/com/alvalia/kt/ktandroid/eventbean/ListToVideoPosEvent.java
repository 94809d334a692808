/*
 * Event holding an int array of indexs; toString renders its contents with Arrays.toString, which
 * prints null when the array is null.
 */
package com.alvalia.kt.ktandroid.eventbean;

import java.util.Arrays;

public class ListToVideoPosEvent {

    public ListToVideoPosEvent(int[] indexs){
        this.indexs = indexs;
    }

    public int[] indexs;

    @Override
    public String toString() {
        return "ListToVideoPosEvent{" +
                "indexs=" + Arrays.toString(indexs) +
                '}';
    }
}
