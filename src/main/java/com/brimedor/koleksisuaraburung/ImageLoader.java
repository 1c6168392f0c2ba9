package com.brimedor.koleksisuaraburung;

import android.content.Context;

/** Image loader of the player; the player only constructs it. */
public class ImageLoader {
    public ImageLoader(Context context) {
    }
}
