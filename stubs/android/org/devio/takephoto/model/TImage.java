// Stand-in for TakePhoto's picked/captured image (org.devio.takephoto.model.TImage).
package org.devio.takephoto.model;

public class TImage {
    public enum FromType { CAMERA, OTHER }

    private final String originalPath;
    private final FromType fromType;
    private final boolean cropped;

    private TImage(String originalPath, FromType fromType, boolean cropped) {
        this.originalPath = originalPath;
        this.fromType = fromType;
        this.cropped = cropped;
    }

    /** An image file (already cropped) at path. */
    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType, true);
    }

    /** Path of the image file on disk. */
    public String getOriginalPath() {
        return originalPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isCropped() {
        return cropped;
    }
}
