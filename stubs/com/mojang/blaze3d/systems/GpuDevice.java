// Stand-in for Minecraft's GpuDevice: makes textures in memory.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public class GpuDevice {
    public GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height, int depthOrLayers, int mipLevels) {
        // The label, layer count and mip count are dropped here, though Minecraft's device uses
        // them.
        return new GpuTexture(usage, format, width, height);
    }

    public GpuTexture createTexture(String label, TextureFormat format, int width, int height, int mipLevels) {
        return new GpuTexture(0, format, width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
