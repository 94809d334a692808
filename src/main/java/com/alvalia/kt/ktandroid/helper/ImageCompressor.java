package com.alvalia.kt.ktandroid.helper;

/**
 * Compresses picked images before upload, as ImageProcessor does.
 */
public class ImageCompressor extends ImageProcessor {
}
