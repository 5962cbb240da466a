/*
 * Turns a millisecond duration into clock text for display.
 */
package com.galmevik.lite.hd.videoplayer.RDglobal;

import java.util.Locale;

public class RDTimeUtils_Class {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String toFormattedTime(int ms) {
        // Integer division drops leftover milliseconds: 3723000 gives 3723 s, so 1 h, 2 min, 3 s
        // and "1:02:03".
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Below an hour the minutes are not wrapped, and 3000 ms gives "00:03".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
