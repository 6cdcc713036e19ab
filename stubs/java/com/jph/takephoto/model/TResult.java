// Stand-in for the TakePhoto library's TResult, which no registry here serves: the outcome of a
// pick, holding the picture (null when it failed).
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
