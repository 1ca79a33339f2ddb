/*
 * Contract that lets row listeners hand a long press to the list screen.
 */
package com.utils.webdma;

/**
 * The screen that lists recordings; a long press on a row's picture is handed to it.
 */
public interface RecordingsScreen {
    boolean handleLongClick();
}
