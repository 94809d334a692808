package com.alvalia.kt.ktandroid.epub.model;

/**
 * Holds left, top and right only. Each starts at 0.
 */
public class Padding {

    private int left;
    private int top;
    private int right;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
