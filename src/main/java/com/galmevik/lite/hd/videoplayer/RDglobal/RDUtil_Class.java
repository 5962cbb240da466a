package com.galmevik.lite.hd.videoplayer.RDglobal;

/** The adapter position of the video last started from the gallery. */
public class RDUtil_Class {
    public static int songpostion;
}
