/*
 * Event carrying a list of ThoughtModel. The constructor replaces a null list with an empty
 * ArrayList, so thoughtModels is non-null right after construction.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;

import java.util.ArrayList;
import java.util.List;

public class EBookThoughtEvent {

    public List<ThoughtModel> thoughtModels;

    public EBookThoughtEvent(List<ThoughtModel> thoughtModels){
        this.thoughtModels = thoughtModels == null? new ArrayList<ThoughtModel>() : thoughtModels;
    }
}
