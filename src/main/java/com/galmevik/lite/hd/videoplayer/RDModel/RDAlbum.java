package com.galmevik.lite.hd.videoplayer.RDModel;

import java.io.Serializable;

/** A MediaStore bucket of videos: its id and display name. */
public class RDAlbum implements Serializable {
    public String bucketid;
    public String bucketname;
}
