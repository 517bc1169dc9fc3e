package org.belrezo.renderer.image;

/**
 * Narrows close() so it throws no checked exception.
 */
public interface ImageWrap extends AutoCloseable {
    int getWidth();

    int getHeight();

    /** Prepares the storage of the texture id for the image. */
    void allocateTexture(int id);

    /** Sends the image to the bound texture. */
    void uploadTexture(int id);

    @Override
    void close();
}
