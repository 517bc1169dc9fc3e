package org.belrezo.model;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import unnamed.akr;

/** A cape, animated when it has several frames. */
@RequiredArgsConstructor
public class Cape {
    private static final long FRAME_TIME_MILLIS = 100;
    @Getter
    private final List<akr> frames;
    /**
     * The animation starts when the cape is created.
     */
    private final long startTime = System.currentTimeMillis();
    @Getter
    private int currentFrameIndex;

    /** Advances the animation by the time passed and gives the current frame. */
    public akr getFrame() {
        // 100 ms per frame: 350 ms in, with 3 frames, gives 3 % 3 = frame 0. An empty list would
        // divide by zero; capes are only built with frames.
        currentFrameIndex = (int) ((System.currentTimeMillis() - startTime) / FRAME_TIME_MILLIS % frames.size());
        return frames.get(currentFrameIndex);
    }
}
