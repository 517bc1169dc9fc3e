// Stand-in for Minecraft's GpuTexture: a texture's pixels in memory.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    public final int usage;
    public final TextureFormat format;
    public final int width;
    public final int height;
    public FilterMode filter;
    public int[] pixels;
    public boolean closed;

    public GpuTexture(int usage, TextureFormat format, int width, int height) {
        this.usage = usage;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public void setTextureFilter(FilterMode filter, boolean useMipmaps) {
        // Ignores useMipmaps, which Minecraft uses for the minifying filter.
        this.filter = filter;
    }

    @Override
    public void close() {
        closed = true;
        pixels = null;
    }
}
