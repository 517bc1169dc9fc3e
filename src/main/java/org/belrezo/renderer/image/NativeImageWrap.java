/*
 * Adapts a NativeImage to ImageWrap. Sizes come from the image, and allocateTexture prepares
 * storage of that size for the id. uploadTexture writes the whole image at level 0 and offset 0,0
 * into whichever texture is bound, without using the id, so the caller must bind first.
 */
package org.belrezo.renderer.image;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NativeImageWrap implements ImageWrap {
    @Getter
    private final NativeImage nativeImage;

    @Override
    public int getWidth() {
        return nativeImage.getWidth();
    }

    @Override
    public int getHeight() {
        return nativeImage.getHeight();
    }

    @Override
    public void allocateTexture(int id) {
        TextureUtil.prepareImage(id, getWidth(), getHeight());
    }

    @Override
    public void uploadTexture(int id) {
        nativeImage.upload(0, 0, 0, false);
    }

    @Override
    public void close() {
        nativeImage.close();
    }
}
