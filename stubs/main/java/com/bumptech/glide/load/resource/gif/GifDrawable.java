// Stand-in for com.bumptech.glide.load.resource.gif.GifDrawable (Glide's AAR cannot be had here): draws a decoded GIF
// (an AnimatedImageDrawable from ImageDecoder, or its first frame where the platform gives a still image) and
// starts and stops its animation.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable, Drawable.Callback {

    public static final int LOOP_FOREVER = -1;

    private final Drawable frames;
    private boolean running;

    public GifDrawable(Drawable frames) {
        this.frames = frames;
        frames.setCallback(this);
    }

    @Override
    public void start() {
        running = true;
        if (frames instanceof Animatable) {
            ((Animatable) frames).start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        if (frames instanceof Animatable) {
            ((Animatable) frames).stop();
        }
    }

    @Override
    public boolean isRunning() {
        // running stays true after a finite loop ends, while Glide's GifDrawable stops itself
        // then.
        return running;
    }

    /** LOOP_FOREVER, or the number of times the animation plays. */
    public void setLoopCount(int loopCount) {
        // Here 0 gives setRepeatCount(-1), which is REPEAT_INFINITE, while Glide's GifDrawable
        // takes 0 as LOOP_INTRINSIC, the GIF's own loop count.
        if (frames instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) frames).setRepeatCount(
                    loopCount == LOOP_FOREVER ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        frames.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return frames.getOpacity();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
