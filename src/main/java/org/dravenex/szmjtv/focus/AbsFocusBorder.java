/*
 * Draws a focus frame as its own view beside the content. On each onFocus it places and sizes that
 * frame from the focused view's centre, target scale, shadow margins and padding. The border moves
 * by translation and resizes through its layout params, either at once or with an animator that
 * runs with the scale animators of the old and new focused views. Subclasses add animators through
 * the two create hooks and draw inside mFrameRectF. One AnimatorSet and one weakly held focused
 * view are kept between calls, and each call ends the last run before building the next.
 */
package org.dravenex.szmjtv.focus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui.animation.Interpolators;

/**
 * Border view laid over the content. On each focus it moves and resizes itself around the focused
 * view while that view scales up and the previously focused one scales back to 1.
 */
public abstract class AbsFocusBorder extends View implements BorderParams {
    /** Builder default: the border moves while the views scale; any other type plays each part in turn. */
    private static final int ANIMATOR_TOGETHER = 0;

    /** The frame, in this view's coordinates, that subclasses draw around: the bounds less mPaddingRectF. */
    protected final RectF mFrameRectF = new RectF();
    /**
     * Inner padding around the frame. onSizeChanged subtracts it from the bounds and onFocus adds
     * it to the size, so the frame keeps the shadow gap around the view.
     */
    protected final RectF mPaddingRectF = new RectF();
    protected final RectF mTempRectF = new RectF();

    private final int mAnimatorType;
    private final long mAnimatorDuration;
    private final boolean mAttachAnimatorToSelf;
    private final long mAnimatorDelay;
    /** Extra room kept between the focused view and the frame, per side. */
    private final RectF mShadowRect;
    /**
     * Held weakly: once the view is collected, get returns null and the next onFocus is treated as
     * a first placement.
     */
    private WeakReference<View> mFocusedView = new WeakReference<>(null);
    private AnimatorSet mAnimatorSet;

    protected AbsFocusBorder(Context context, int animatorType, long animatorDuration,
            boolean attachAnimatorToSelf, long animatorDelay, RectF shadowRect) {
        super(context);
        mAnimatorType = animatorType;
        mAnimatorDuration = animatorDuration;
        mAttachAnimatorToSelf = attachAnimatorToSelf;
        mAnimatorDelay = animatorDelay;
        mShadowRect = shadowRect != null ? shadowRect : new RectF();
        // Starting hidden makes the first onFocus jump into place instead of gliding from where
        // layout put the border.
        setVisibility(INVISIBLE);
    }

    public abstract float getRoundRadius();

    protected abstract List<Animator> createTogetherAnimators(float scaleX, float scaleY, int width, int height, Options options);

    protected abstract List<Animator> createSequentialAnimators(float scaleX, float scaleY, int width, int height, Options options);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrameRectF.set(mPaddingRectF.left, mPaddingRectF.top, w - mPaddingRectF.right, h - mPaddingRectF.bottom);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onFocus(View focusedView, Options options) {
        // The border must sit in a ViewGroup, because every position below is measured against
        // this parent.
        ViewGroup parent = (ViewGroup) getParent();
        if (focusedView == null || parent == null) {
            return;
        }
        Options opts = options != null ? options : new Options();
        // Ending (not cancelling) the last run leaves every view at its final scale.
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
        View previous = mFocusedView.get();
        List<Animator> together = new ArrayList<>();
        // Refocusing the same view does not reset it to 1; it is only animated to the new options'
        // scale.
        if (previous != null && previous != focusedView) {
            together.add(scale(previous, 1f, 1f));
        }
        together.add(scale(focusedView, opts.scaleX, opts.scaleY));

        // A view scales about its centre, so the centre is the same at any scale.
        int[] viewLoc = new int[2];
        int[] parentLoc = new int[2];
        focusedView.getLocationInWindow(viewLoc);
        parent.getLocationInWindow(parentLoc);
        float scaledWidth = focusedView.getWidth() * opts.scaleX;
        float scaledHeight = focusedView.getHeight() * opts.scaleY;
        // viewLoc is where the view is drawn now, so half its current scaled size is added to
        // reach its centre.
        float centerX = viewLoc[0] - parentLoc[0] + focusedView.getWidth() * focusedView.getScaleX() / 2f;
        float centerY = viewLoc[1] - parentLoc[1] + focusedView.getHeight() * focusedView.getScaleY() / 2f;
        // Worked example: a view 100 px wide at scale 1, 200 px from the parent's left, scaleX
        // 1.1, shadow 5 px per side, no padding, border left 0. Then scaledWidth is 110, centerX
        // is 250, x = 250 - 55 - 5 = 190, and width = 110 + 10 = 120.
        float x = centerX - scaledWidth / 2f - mShadowRect.left - mPaddingRectF.left - getLeft();
        float y = centerY - scaledHeight / 2f - mShadowRect.top - mPaddingRectF.top - getTop();
        int width = Math.round(scaledWidth + mShadowRect.left + mShadowRect.right + mPaddingRectF.left + mPaddingRectF.right);
        int height = Math.round(scaledHeight + mShadowRect.top + mShadowRect.bottom + mPaddingRectF.top + mPaddingRectF.bottom);
        // The first placement, or one while hidden, jumps; later ones glide when attached to this view.
        if (mAttachAnimatorToSelf && isVisible() && previous != null) {
            together.add(move(x, y, width, height));
        } else {
            applyBounds(x, y, width, height);
        }
        List<Animator> custom = createTogetherAnimators(opts.scaleX, opts.scaleY, width, height, opts);
        if (custom != null) {
            together.addAll(custom);
        }

        List<Animator> parts = new ArrayList<>();
        // In the default type the base animators form one set that plays first as a whole, and the
        // sequential ones follow it. Otherwise every animator, scale and move included, plays one
        // after another.
        if (mAnimatorType == ANIMATOR_TOGETHER) {
            AnimatorSet first = new AnimatorSet();
            first.playTogether(together);
            parts.add(first);
        } else {
            parts.addAll(together);
        }
        List<Animator> sequential = createSequentialAnimators(opts.scaleX, opts.scaleY, width, height, opts);
        if (sequential != null) {
            parts.addAll(sequential);
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(parts);
        // The duration is set on every child, so each step of the sequence lasts that long. With
        // the 200 ms default and two sequential animators after the together set, a run takes 600
        // ms plus the delay.
        set.setDuration(mAnimatorDuration);
        set.setStartDelay(mAnimatorDelay);
        set.setInterpolator(Interpolators.INSTANCE.getFastOutSlowIn());
        mAnimatorSet = set;
        mFocusedView = new WeakReference<>(focusedView);
        // Shown before start, so the next onFocus sees isVisible true and glides.
        setVisible(true);
        set.start();
    }

    private static Animator scale(View view, float scaleX, float scaleY) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY));
    }

    private Animator move(final float toX, final float toY, final int toWidth, final int toHeight) {
        // The start values are read when the animator is built, not when it starts after the
        // delay.
        final float fromX = getTranslationX();
        final float fromY = getTranslationY();
        final int fromWidth = getLayoutParams().width;
        final int fromHeight = getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            applyBounds(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f,
                    Interpolators.INSTANCE.interpolate(fromWidth, toWidth, f),
                    Interpolators.INSTANCE.interpolate(fromHeight, toHeight, f));
        });
        return animator;
    }

    /**
     * Position goes through translation, so a move needs no layout pass. setLayoutParams, which
     * asks for a new layout, runs only when the size changes.
     */
    private void applyBounds(float x, float y, int width, int height) {
        setTranslationX(x);
        setTranslationY(y);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Animation settings shared by the concrete builders. */
    public static class Builder {
        /**
         * Builder defaults: together type, 200 ms, no delay, moving with an animator, and
         * shadowRect starting as zero margins.
         */
        protected int animatorType = ANIMATOR_TOGETHER;
        protected long animatorDuration = 200L;
        protected boolean attachAnimatorToSelf = true;
        protected long animatorDelay = 0L;
        protected RectF shadowRect = new RectF();
    }

    /** Scale to apply to the focused view; subclasses add what their drawing needs. */
    public static class Options {
        public float scaleX = 1f;
        public float scaleY = 1f;
    }
}
