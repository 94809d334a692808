/*
 * Event carrying one search word string in heatWord.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class HeatSearchWordEvent {

    public String heatWord;

    public HeatSearchWordEvent(String heatWord) {
        this.heatWord = heatWord;
    }
}
