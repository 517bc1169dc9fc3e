// Stand-in for Minecraft's launch target: runs frames for two seconds, printing how the player is drawn when that changes.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.cmw;
import unnamed.fof;
import unnamed.gkj;
import unnamed.gkw;
import unnamed.grl;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) username = args[i + 1];
        }
        RenderSystem.initRenderThread();
        fof minecraft = new fof(new gkj(new cmw()));
        gkw playerInfo = new gkw(new GameProfile(UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)), username));
        String drawn = null;
        // Polls every 20 ms; Minecraft's loop runs until the game is closed.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            RenderSystem.replayQueue();
            grl skin = playerInfo.g();
            String frame = "skin " + skin.a() + " " + skin.e().c + ", cape " + skin.c() + ", elytra " + skin.d() + ", texture loaded " + (minecraft.t.b(skin.a()) != null);
            if (!frame.equals(drawn)) System.out.println(drawn = frame);
        }
    }
}
