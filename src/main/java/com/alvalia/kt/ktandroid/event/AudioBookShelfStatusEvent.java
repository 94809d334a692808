package com.alvalia.kt.ktandroid.event;

/**
 * Tells the audiobook pages whether a book is now on the shelf.
 */
public class AudioBookShelfStatusEvent {

    public long bookId;
    public boolean added;

    public AudioBookShelfStatusEvent(long bookId, boolean added) {
        this.bookId = bookId;
        this.added = added;
    }
}
