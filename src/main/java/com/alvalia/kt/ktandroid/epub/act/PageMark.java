/*
 * Public label and index pair with no behavior; label starts null and index starts at 0.
 */
package com.alvalia.kt.ktandroid.epub.act;

public class PageMark {

    public String label;
    public int index;

}
