// Stand-in for TakePhoto's CropOptions: aspect ratio and output size of the centre crop.
package org.devio.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public int getAspectX() { return aspectX; }

    public int getAspectY() { return aspectY; }

    public int getOutputX() { return outputX; }

    public int getOutputY() { return outputY; }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int x) { options.aspectX = x; return this; }

        public Builder setAspectY(int y) { options.aspectY = y; return this; }

        public Builder setOutputX(int x) { options.outputX = x; return this; }

        public Builder setOutputY(int y) { options.outputY = y; return this; }

        public CropOptions create() { return options; }
    }
}
