/*
 * Exercises LightTexture for three configured Minecraft versions, reading its fields f and g from
 * gpw by reflection. The default version (1.21.6 or later) makes a GPU texture with a view, 1.21.5
 * one without a view. 1.20.4 uploads into a texture id, queued for the render thread unless the
 * test runs on it. The 2x1 image has pixel (1,0) set to 7, so uploaded data reads 0, 7.
 */
package org.belrezo.renderer.texture;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.lang.reflect.Field;

import org.belrezo.renderer.image.NativeImageWrap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.gpw;

class LightTextureTest {
    private final NativeImage image = new NativeImage(2, 1, false);

    {
        image.setPixel(1, 0, 7);
    }

    @AfterEach
    void resetVersion() {
        // The version is set through a system property, so clearing it restores the default for
        // the next test.
        System.clearProperty("tlmod.minecraftVersion");
    }

    private static Object field(LightTexture texture, String name) throws ReflectiveOperationException {
        // The fields are inherited from gpw, so they must be looked up on gpw rather than
        // LightTexture.
        Field field = gpw.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(texture);
    }

    @Test
    void from1216MakesAFilteredGpuTextureWithAViewAndClosesItOnce() throws Exception {
        LightTexture texture = new LightTexture(new NativeImageWrap(image));
        GpuTexture gpuTexture = (GpuTexture) field(texture, "f");
        // Usage, format, size and filter are joined so one assertion checks them all.
        assertEquals("5 RGBA8 2x1 NEAREST", gpuTexture.usage + " " + gpuTexture.format + " " + gpuTexture.width + "x" + gpuTexture.height + " " + gpuTexture.filter);
        assertArrayEquals(new int[]{0, 7}, gpuTexture.pixels);
        assertSame(gpuTexture, ((GpuTextureView) field(texture, "g")).texture());
        texture.close();
        // The second close must not throw; afterwards the GPU texture is closed and the image's
        // pixels are released.
        texture.close();
        assertTrue(gpuTexture.closed);
        assertNull(image.getPixels());
    }

    @Test
    void in1215MakesAGpuTextureWithoutAView() throws Exception {
        System.setProperty("tlmod.minecraftVersion", "1.21.5");
        LightTexture texture = new LightTexture(new NativeImageWrap(image));
        assertArrayEquals(new int[]{0, 7}, ((GpuTexture) field(texture, "f")).pixels);
        assertNull(field(texture, "g"));
    }

    @Test
    void before1215UploadsIntoTheTextureIdOnTheRenderThread() {
        System.setProperty("tlmod.minecraftVersion", "1.20.4");
        LightTexture recorded = new LightTexture(new NativeImageWrap(image));
        // Off the render thread the upload is only queued, so the id has no storage until
        // replayQueue runs it.
        assertFalse(TextureUtil.TEXTURES.containsKey(recorded.a()));
        RenderSystem.replayQueue();
        assertArrayEquals(new int[]{0, 7}, TextureUtil.TEXTURES.get(recorded.a()));

        // On the render thread the constructor uploads at once, with no replay in between.
        RenderSystem.initRenderThread();
        LightTexture uploaded = new LightTexture(new NativeImageWrap(image));
        int id = uploaded.a();
        assertArrayEquals(new int[]{0, 7}, TextureUtil.TEXTURES.get(id));
        uploaded.close();
        uploaded.close();
        // Closing removes the id's storage from TextureUtil.TEXTURES.
        assertFalse(TextureUtil.TEXTURES.containsKey(id));
        assertNull(image.getPixels());
    }
}
