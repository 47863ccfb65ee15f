/*
 * Wraps a RecyclerView adapter and adds an entrance animation each time an item is bound. Item
 * count, ids, view types, view creation, binding, recycling and observers are all forwarded to the
 * wrapped adapter. Subclasses supply the animators for each item view. With firstOnly set, only
 * positions above the highest one animated so far get animated, so items that scroll back into
 * view appear without animation; lastPosition keeps that mark.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean firstOnly;
    /**
     * Length in milliseconds given to every animator, 300 unless changed.
     */
    public int duration;
    public Interpolator interpolator;
    public int lastPosition;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    public abstract Animator[] getAnimators(View view);

    public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.duration = 300;
        this.interpolator = new LinearInterpolator();
        // Starts at -1 so that position 0 counts as new on its first bind.
        this.lastPosition = -1;
        this.firstOnly = true;
        this.wrappedAdapter = adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.wrappedAdapter.onBindViewHolder(holder, position);
        int holderPosition = holder.getAdapterPosition();
        // With firstOnly, after positions 0 to 5 animate lastPosition is 5; binding 3 again resets
        // the view, while binding 6 animates it and moves the mark to 6. With firstOnly false
        // every bind animates.
        if (!this.firstOnly || holderPosition > this.lastPosition) {
            for (Animator anim : getAnimators(holder.itemView)) {
                anim.setDuration((long) this.duration).start();
                anim.setInterpolator(this.interpolator);
            }
            this.lastPosition = holderPosition;
            return;
        }
        // Items that were already shown are reset instead of animated again.
        View view = holder.itemView;
        view.setAlpha(1.0f);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);
        view.setTranslationY(0.0f);
        view.setTranslationX(0.0f);
        view.setRotation(0.0f);
        view.setRotationY(0.0f);
        view.setRotationX(0.0f);
        view.setPivotY((float) (view.getMeasuredHeight() / 2));
        view.setPivotX((float) (view.getMeasuredWidth() / 2));
        // Clears the interpolator and start delay on the view's property animator, so a recycled
        // view carries no leftover settings.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }

    @Override
    public int getItemCount() {
        return this.wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return this.wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        this.wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        this.wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
