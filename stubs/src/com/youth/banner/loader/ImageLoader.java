// Stands in for youth Banner (com.youth.banner): a replacement written from this app's calls, not the library.
// The app subclasses it to load each banner image (path = one element of setImages) into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
