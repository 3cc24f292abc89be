// Stands in for AdMob's AdSize (ad service): width and height in dp, width -1 for full width.
package com.google.android.gms.ads;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
