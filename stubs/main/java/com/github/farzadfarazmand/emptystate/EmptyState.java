// Stand-in for the empty-state view of EmptyStateLibrary (not served by Maven Central): a text
// view, hidden until show(anim, interpolator) shows it with that animation. Called members only.
package com.github.farzadfarazmand.emptystate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class EmptyState extends TextView {
    public EmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view, animated by the animation resource [anim]. */
    public void show(int anim, Interpolator interpolator) {
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), anim);
        animation.setInterpolator(interpolator);
        startAnimation(animation);
    }
}
