package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the properties given to it on every view added with and(...), all together.
 */
public class AnimatorBuilder {
    private final List<View> views = new ArrayList<>();
    private final List<String> properties = new ArrayList<>();
    private final List<float[]> values = new ArrayList<>();
    private long duration = 300;
    private AnimationEndListener listener;

    AnimatorBuilder(View view) {
        views.add(view);
    }

    public AnimatorBuilder and(View view) {
        views.add(view);
        return this;
    }

    public AnimatorBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimatorBuilder translationY(float... y) {
        return property("translationY", y);
    }

    private AnimatorBuilder property(String name, float... v) {
        properties.add(name);
        values.add(v);
        return this;
    }

    public AnimatorBuilder duration(long millis) {
        duration = millis;
        return this;
    }

    public AnimatorBuilder setListener(AnimationEndListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        List<Animator> all = new ArrayList<>();
        for (View view : views) {
            for (int i = 0; i < properties.size(); i++) {
                all.add(ObjectAnimator.ofFloat(view, properties.get(i), values.get(i)));
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(all);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
        }
        set.start();
    }
}
