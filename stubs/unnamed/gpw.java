// Stand-in for Minecraft's AbstractTexture (obfuscated gpw).
package unnamed;

import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.io.IOException;

public abstract class gpw implements AutoCloseable {
    protected GpuTexture f;
    protected GpuTextureView g;
    private int id = -1;

    /** The texture id, made when first asked for. */
    public int a() {
        if (id == -1) id = TextureUtil.generateTextureId();
        return id;
    }

    /** Releases the texture id. */
    public void b() {
        if (id != -1) TextureUtil.releaseTextureId(id);
        id = -1;
    }

    /** Binds the texture. */
    public void c() {
        TextureUtil.bind(a());
    }

    public abstract void a(aue resourceManager) throws IOException;

    @Override
    public void close() {
        if (f != null) f.close();
        f = null;
        g = null;
    }
}
