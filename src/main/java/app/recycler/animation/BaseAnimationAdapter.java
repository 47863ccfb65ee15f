package app.recycler.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import c.i.m.u;
import c.i.m.w;

import java.util.WeakHashMap;

/**
 * Delegates everything to the wrapped adapter and animates items as they are bound. While
 * firstOnly is true, only positions beyond lastPosition animate, so scrolling back does not replay
 * them.
 */
public abstract class BaseAnimationAdapter extends RecyclerView.g_2<RecyclerView.d0> {
    public boolean firstOnly;
    public int duration;
    public Interpolator interpolator;
    public int lastPosition;
    public RecyclerView.g_2<RecyclerView.d0> wrappedAdapter;

    public abstract Animator[] getAnimators(View view);

    public BaseAnimationAdapter(RecyclerView.g_2<RecyclerView.d0> adapter) {
        this.duration = 300;
        this.interpolator = new LinearInterpolator();
        // Starting at -1 lets position 0 animate on the first bind.
        this.lastPosition = -1;
        this.firstOnly = true;
        this.wrappedAdapter = adapter;
    }

    @Override
    public void d(RecyclerView.d0 holder, int position) {
        // The wrapped adapter binds first so the animators act on the view with its new content.
        this.wrappedAdapter.d(holder, position);
        int holderPosition = holder.e();
        if (!this.firstOnly || holderPosition > this.lastPosition) {
            for (Animator anim : getAnimators(holder.f)) {
                anim.setDuration((long) this.duration).start();
                anim.setInterpolator(this.interpolator);
            }
            this.lastPosition = holderPosition;
            return;
        }
        // Items that were already shown are reset instead of animated again.
        View view = holder.f;
        WeakHashMap<View, w> animatorMap = u.a_4;
        // Recycled views may keep values left mid-animation by an earlier item, so all animated
        // properties are restored.
        view.setAlpha(1.0f);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);
        view.setTranslationY(0.0f);
        view.setTranslationX(0.0f);
        view.setRotation(0.0f);
        view.setRotationY(0.0f);
        view.setRotationX(0.0f);
        // The pivot is reset to the centre using integer division: a measured height of 101 gives
        // a pivot of 50.
        view.setPivotY((float) (view.getMeasuredHeight() / 2));
        view.setPivotX((float) (view.getMeasuredWidth() / 2));
        // Clears the interpolator and start delay that may be left on the view's property
        // animator.
        w viewAnimator = u.a(view);
        View animatedView = viewAnimator.a.get();
        if (animatedView != null) {
            animatedView.animate().setInterpolator(null);
        }
        animatedView = viewAnimator.a.get();
        if (animatedView != null) {
            animatedView.animate().setStartDelay(0);
        }
    }

    @Override
    public int a() {
        return this.wrappedAdapter.a();
    }

    @Override
    public long b(int position) {
        return this.wrappedAdapter.b(position);
    }

    @Override
    public int c(int position) {
        return this.wrappedAdapter.c(position);
    }

    @Override
    public RecyclerView.d0 e(ViewGroup parent, int viewType) {
        return this.wrappedAdapter.e(parent, viewType);
    }

    @Override
    public void f(RecyclerView.d0 holder) {
        this.wrappedAdapter.f(holder);
    }

    @Override
    public void g(RecyclerView.i_2 observer) {
        // The observer is registered both here and on the wrapped adapter, so notifications from
        // either reach it; unregister mirrors this.
        this.a_4.registerObserver(observer);
        this.wrappedAdapter.g(observer);
    }

    @Override
    public void h(RecyclerView.i_2 observer) {
        this.a_4.unregisterObserver(observer);
        this.wrappedAdapter.h(observer);
    }
}
