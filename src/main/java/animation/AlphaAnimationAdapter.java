package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class wraps an adapter and fades in appearing items by animating their alpha value.
 */
public class AlphaAnimationAdapter extends AnimationAdapter {

    /**
     * Alpha every newly animated item starts from; the fade always ends fully opaque at 1.0.
     */
    private final float startAlpha;

    /**
     * Creates a new animation adapter
     * <p/>
     * initial alpha value set to 0.f
     *
     * @param wrappedAdapter The Adapter, the Animations should be applied to.
     */
    public AlphaAnimationAdapter(RecyclerView.Adapter wrappedAdapter) {
        this(wrappedAdapter, 0.f);
    }

    /**
     * Creates a new animation adapter
     *
     * @param wrappedAdapter The Adapter, the Animations should be applied to.
     * @param startAlpha     initial alpha value.
     */
    public AlphaAnimationAdapter(RecyclerView.Adapter wrappedAdapter, float startAlpha) {
        super(wrappedAdapter);
        this.startAlpha = startAlpha;
    }

    @Override
    protected Animator[] createAnimators(View itemView) {
        // One animator per item; the base class sets its duration and starts it.
        return new Animator[]{ObjectAnimator.ofFloat(itemView, "alpha", this.startAlpha, 1.f)};
    }
}
