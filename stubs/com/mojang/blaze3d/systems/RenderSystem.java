// Stand-in for Minecraft's RenderSystem: the device, the render thread and the calls recorded for it.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderSystem {
    /**
     * Exists from class load here; Minecraft makes its device when the renderer starts.
     */
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final Queue<Runnable> RECORDED_CALLS = new ConcurrentLinkedQueue<>();
    private static volatile Thread renderThread;

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void recordRenderCall(Runnable call) {
        RECORDED_CALLS.add(call);
    }

    public static void replayQueue() {
        for (Runnable call; (call = RECORDED_CALLS.poll()) != null; ) call.run();
    }
}
