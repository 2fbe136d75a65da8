/*
 * Collects views and property tracks into builders that share one group list. Calling start on any
 * builder of the group turns every view-property pair of every builder into an ObjectAnimator and
 * plays them all in one AnimatorSet. Each builder keeps its own duration and listeners, and those
 * listeners hear the start and end of the whole set.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the properties given to it on every view added with and(...), all together. A builder
 * made by andAnimate(view) animates that view with its own properties, started with this one.
 */
public class AnimatorBuilder {
    /**
     * Shared by every builder chained with andAnimate, this one included; start walks this list.
     */
    private final List<AnimatorBuilder> group;
    private final List<View> views = new ArrayList<>();
    private final List<String> properties = new ArrayList<>();
    /**
     * Runs parallel to properties: values.get(i) holds the keyframes for properties.get(i).
     */
    private final List<float[]> values = new ArrayList<>();
    private long duration = 300;
    private AnimationEndListener listener;
    private AnimationStartListener startListener;

    AnimatorBuilder(View view) {
        this(view, new ArrayList<>());
    }

    private AnimatorBuilder(View view, List<AnimatorBuilder> group) {
        views.add(view);
        this.group = group;
        group.add(this);
    }

    public AnimatorBuilder andAnimate(View view) {
        return new AnimatorBuilder(view, group);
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

    public AnimatorBuilder scale(float... scale) {
        // One call adds two tracks with the same keyframes, so the view scales evenly.
        property("scaleX", scale);
        return property("scaleY", scale);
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

    public AnimatorBuilder setStartListener(AnimationStartListener listener) {
        this.startListener = listener;
        return this;
    }

    public void start() {
        List<Animator> all = new ArrayList<>();
        for (AnimatorBuilder builder : group) {
            for (View view : builder.views) {
                for (int i = 0; i < builder.properties.size(); i++) {
                    // Makes one animator per view per property. For example,
                    // with(a).and(b).alpha(1, 0).scale(1, 2) gives 2 views times 3 tracks, so 6
                    // animators, each running its own builder's duration.
                    all.add(ObjectAnimator.ofFloat(view, builder.properties.get(i), builder.values.get(i)).setDuration(builder.duration));
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(all);
        for (AnimatorBuilder builder : group) {
            // Every builder's listeners hang on the shared set. So in a group with a 100 ms
            // builder and a 400 ms builder, the 100 ms builder hears onEnd only when the 400 ms
            // animation ends.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (builder.startListener != null) {
                        builder.startListener.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (builder.listener != null) {
                        builder.listener.onEnd();
                    }
                }
            });
        }
        set.start();
    }
}
