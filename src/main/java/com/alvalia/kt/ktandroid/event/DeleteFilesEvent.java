package com.alvalia.kt.ktandroid.event;

/**
 * Posted after downloaded files were deleted, so every download list reloads.
 */
public class DeleteFilesEvent {
}
