// Stand-in for the TakePhoto library's TImage, which no registry here serves: one picked picture,
// as a file path. Nothing is compressed here, so the compress path stays null.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return null;
    }
}
