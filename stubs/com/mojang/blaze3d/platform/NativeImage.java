// Stand-in for Minecraft's NativeImage: ARGB pixels read from a PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a PNG image");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        image.getRGB(0, 0, result.width, result.height, result.pixels, 0, result.width);
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }

    public int getPixel(int x, int y) {
        // No bounds check, unlike Minecraft's, which throws outside the image.
        return pixels[y * width + x];
    }

    public void setPixel(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    /** Copies the image into the storage of the bound texture. */
    public void upload(int level, int xOffset, int yOffset, boolean autoClose) {
        // Ignores level, offsets and autoClose, which Minecraft's NativeImage.upload honours.
        System.arraycopy(pixels, 0, TextureUtil.TEXTURES.get(TextureUtil.boundId), 0, pixels.length);
    }

    @Override
    public void close() {
        pixels = null;
    }
}
