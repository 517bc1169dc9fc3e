/*
 * Turns an ImageWrap into a texture the renderer can use, picking the creation path by the running
 * game version. From 1.21.5 on, it creates a GPU texture through the render device. It stores that
 * texture, and from 1.21.6 a texture view, into the superclass's fields by reflection, then writes
 * the native image's pixels into it. On older versions it goes through upload(), which is queued
 * onto the render thread when the constructor runs on another thread. close() releases the image
 * and the texture once, then clears imageWrap so later calls do nothing.
 */
package org.belrezo.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.io.IOException;
import java.lang.reflect.Field;

import lombok.SneakyThrows;

import org.belrezo.injection.mapping.MappingManager;
import org.belrezo.injection.mapping.ObfClass;
import org.belrezo.renderer.image.ImageWrap;
import org.belrezo.renderer.image.NativeImageWrap;
import org.belrezo.util.TLModCfg;

import unnamed.aue;
import unnamed.gpw;

public class LightTexture extends gpw {

    /**
     * Owned image; close() sets it to null, which turns any repeated close() into a no-op.
     */
    private ImageWrap imageWrap;

    public LightTexture(ImageWrap imageWrap) {
        this.imageWrap = imageWrap;
        if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.5")) {
            GpuTexture gpuTexture;

            if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.6")) {
                // The 1.21.6 device call takes two more int arguments than the 1.21.5 call below;
                // both create one RGBA8 texture sized to the image.
                gpuTexture = RenderSystem.getDevice().createTexture(null,
                        5,
                        TextureFormat.RGBA8,
                        imageWrap.getWidth(),
                        imageWrap.getHeight(),
                        1, 1);

                // The texture must be stored before its view is made from it and before the pixel
                // write after this branch.
                setGpuTexture(gpuTexture);
                gpuTexture.setTextureFilter(FilterMode.NEAREST, false);

                setGpuTextureView(RenderSystem.getDevice().createTextureView(gpuTexture));
            } else {
                gpuTexture = RenderSystem.getDevice().createTexture(null,
                        TextureFormat.RGBA8,
                        imageWrap.getWidth(),
                        imageWrap.getHeight(),
                        1);
                setGpuTexture(gpuTexture);
            }

            // On these versions the wrap must be a NativeImageWrap, otherwise the cast throws
            // ClassCastException.
            RenderSystem.getDevice().createCommandEncoder().writeToTexture(gpuTexture, ((NativeImageWrap) imageWrap).getNativeImage());
        } else {
            // Off the render thread, the upload is queued to run there later, and the texture
            // stays empty until it does.
            if (!RenderSystem.isOnRenderThread()) {
                RenderSystem.recordRenderCall(this::upload);
            } else {
                this.upload();
            }
        }
    }

    @SneakyThrows
    private void setGpuTexture(Object o) {
        String fieldName;
        // Fabric uses a fixed field name; other loaders resolve the name of AbstractTexture's
        // texture field through the mapping manager.
        if (TLModCfg.getMinecraftVersion().isFabric()) {
            fieldName = "field_56974";
        } else {
            ObfClass abstractTextureClazz = MappingManager.instance().getMappings().getClass("AbstractTexture");
            fieldName = abstractTextureClazz.getField("texture").getObfName();
        }

        // Only the direct superclass is searched, so the declaring class must be this class's
        // immediate parent; @SneakyThrows rethrows reflection failures unchecked.
        Field usedField = this.getClass().getSuperclass().getDeclaredField(fieldName);
        usedField.set(this, o);
    }

    @SneakyThrows
    private void setGpuTextureView(Object o) {
        String fieldName;
        if (TLModCfg.getMinecraftVersion().isFabric()) {
            fieldName = "field_60597";
        } else {
            ObfClass abstractTextureClazz = MappingManager.instance().getMappings().getClass("AbstractTexture");
            fieldName = abstractTextureClazz.getField("textureView").getObfName();
        }

        Field usedField = this.getClass().getSuperclass().getDeclaredField(fieldName);
        usedField.set(this, o);
    }

    public void upload() {
        // Allocation and upload both use the value of a(), with c() called between the two steps.
        this.imageWrap.allocateTexture(this.a());
        this.c();
        this.imageWrap.uploadTexture(this.a());
    }

    @Override
    public void a(aue resourceManager) throws IOException {
        // Nothing to load from resources.
    }

    @Override
    public void close() {
        if (this.imageWrap != null) {
            // From 1.21.5 super.close() releases the texture; older versions call b() instead.
            if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.5")) {
                this.imageWrap.close();
                this.imageWrap = null;
                super.close();
            } else {
                this.imageWrap.close();
                this.b();
                this.imageWrap = null;
            }
        }
    }
}
