package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class wraps an adapter and provides an easy way to apply animations when appearing new items.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private int duration = 250;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; -1 means none yet, so position 0 animates on its
     * first bind.
     */
    private int lastPosition = -1;

    /**
     * When true, scrolling back to already animated positions shows items without animation.
     */
    private boolean firstOnly = true;

    /**
     * Creates a new chained RecyclerView.Adapter by wrapping another adapter
     *
     * @param wrappedAdapter The Adapter, the Animations should be applied to.
     */
    public AnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Create {@link Animator} instance that can be used in this item view
     *
     * @param itemView View where the animators should be applied
     * @return an array of {@link Animator} instances
     */
    protected abstract Animator[] createAnimators(View itemView);

    /**
     * All data queries delegate, so counts, ids and view types always match the wrapped adapter.
     */
    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds first, so animators act on the fully bound view. With
        // firstOnly, an item animates only above every earlier animated position: after binding 0
        // to 5, rebinding 3 skips the animation.
        wrappedAdapter.onBindViewHolder(holder, position);
        int adapterPosition = holder.getAdapterPosition();
        if (!firstOnly || adapterPosition > lastPosition) {
            for (Animator anim : createAnimators(holder.itemView)) {
                anim.setDuration(duration).start();
                anim.setInterpolator(interpolator);
            }
            lastPosition = adapterPosition;
        } else {
            // items already shown are not animated again
            ViewHelper.clear(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Unlike the other lifecycle callbacks, the wrapped adapter runs before the base class
        // here.
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    /**
     * Observers go to both adapters so notifications raised by the wrapped adapter reach the
     * RecyclerView.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }


}
