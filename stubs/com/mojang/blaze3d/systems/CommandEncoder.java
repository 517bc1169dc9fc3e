// Stand-in for Minecraft's CommandEncoder.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

public class CommandEncoder {
    public void writeToTexture(GpuTexture texture, NativeImage image) {
        // Copies the pixels in memory, with no GPU upload.
        texture.pixels = image.getPixels().clone();
    }
}
