package com.galmevik.lite.hd.videoplayer.RDglobal;

/** Player state that the gallery resets before it starts a video. */
public class RDGlob_Class {
    public static int current;
    public static boolean check;
}
