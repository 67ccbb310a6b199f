/*
 * Builds one animator per added view from the provider and gives the i-th a delay of i times
 * startDelay. It plays them all together in one AnimatorSet, so the stagger comes only from those
 * delays. The setters only store values and start reads them, so configure everything first; a
 * provider is required.
 */
package com.elbetia.monitor.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one animator per added view, each starting a delay after the one before. With visibility
 * enabled the views stay invisible until their turn. The target view is the container: the
 * animation starts once it is laid out.
 */
public class SequentialAnimator {

    public interface AnimatorProvider {
        Animator create(View view);
    }

    private AnimatorProvider provider;
    private boolean visibilityEnabled;
    private long startDelay;
    private View targetView;
    private final List<View> views = new ArrayList<>();

    public SequentialAnimator setAnimatorProvider(AnimatorProvider provider) {
        this.provider = provider;
        return this;
    }

    public SequentialAnimator setVisibilityEnabled(boolean enabled) {
        this.visibilityEnabled = enabled;
        return this;
    }

    public SequentialAnimator setStartDelay(long delay) {
        this.startDelay = delay;
        return this;
    }

    public SequentialAnimator setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public SequentialAnimator addView(View view) {
        views.add(view);
        return this;
    }

    public void start() {
        if (targetView != null) {
            // post runs play after the target's pending layout pass; with no target, play runs at
            // once on the calling thread.
            targetView.post(this::play);
        } else {
            play();
        }
    }

    private void play() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            Animator animator = provider.create(view);
            // With startDelay 100 ms, views 0, 1 and 2 begin at 0, 100 and 200 ms.
            animator.setStartDelay(startDelay * i);
            if (visibilityEnabled) {
                // The view is hidden before the set starts, so a delayed view does not sit visible
                // in its final place. The listener shows it again when its own animator starts.
                view.setVisibility(View.INVISIBLE);
                animator.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator a) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
            animators.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }
}
