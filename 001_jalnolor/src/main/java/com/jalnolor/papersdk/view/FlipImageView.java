/*
 * Switches an ImageView between a front and a back drawable with a two-stage turn about the Y
 * axis. The two setters store their drawable and show it only when it belongs to the side now
 * showing, so they can be called in any order. toggleFlip changes the side flag first, turns the
 * view edge-on, swaps the image in that animation's end action and then turns it back. The
 * listener hears onFlipStart before the turn and onFlipEnd after it.
 */
package com.jalnolor.papersdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one of two drawables and turns over to the other one about its vertical axis.
 */
public class FlipImageView extends ImageView {

    public interface OnFlipListener {
        void onFlipStart(FlipImageView view);

        void onFlipEnd(FlipImageView view);

        void onClick(FlipImageView view);
    }

    /**
     * Length of each half turn, so an animated flip takes 300 ms in all; a non-animated flip runs
     * both halves with duration 0.
     */
    private static final long HALF_FLIP_MILLIS = 150;

    private Drawable drawable, flippedDrawable;
    private boolean flipped;
    private OnFlipListener listener;

    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (!flipped) {
            setImageDrawable(drawable);
        }
    }

    public void setFlippedDrawable(Drawable flippedDrawable) {
        this.flippedDrawable = flippedDrawable;
        if (flipped) {
            setImageDrawable(flippedDrawable);
        }
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the other drawable: turned edge-on, swapped, turned back, or at once when not animated.
     * onFlipEnd comes once the other drawable shows.
     */
    public void toggleFlip(boolean animated) {
        // The flag changes before the animation starts, so the end action picks the new side's
        // drawable, and a setter called mid-flip already writes to the side that will show.
        flipped = !flipped;
        if (listener != null) {
            listener.onFlipStart(this);
        }
        final long duration = animated ? HALF_FLIP_MILLIS : 0;
        animate().rotationY(90).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setImageDrawable(flipped ? flippedDrawable : drawable);
                // Starting the second half from -90 makes the new image come round from the far
                // side instead of swinging back the way the old one went.
                setRotationY(-90);
                animate().rotationY(0).setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFlipEnd(FlipImageView.this);
                        }
                    }
                });
            }
        });
    }
}
