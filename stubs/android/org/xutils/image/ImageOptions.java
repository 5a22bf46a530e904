/* Stand-in for the xUtils library (org.xutils), not served by any registry here: options of an
 * image load. The app only builds the default options, so there is nothing to set. */
package org.xutils.image;

public class ImageOptions {

    private ImageOptions() {
    }

    public static class Builder {
        public ImageOptions build() {
            return new ImageOptions();
        }
    }
}
