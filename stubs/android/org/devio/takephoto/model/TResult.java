// Stand-in for TakePhoto's result (org.devio.takephoto.model.TResult): the images taken.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;
    private final TImage image;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
        this.image = images.isEmpty() ? null : images.get(0);
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first image, or null. */
    public TImage getImage() {
        return image;
    }
}
