package com.galmevik.lite.hd.videoplayer.RDModel;

/** One row of the gallery: a video read from MediaStore, or an ad slot when isAd. */
public class WTDVideo {
    public String title, path, duration, size, thumbnailPath;
    public boolean isAd;
}
