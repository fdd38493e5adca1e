// Stand-in for FlycoRoundView's RoundTextView (not served by Maven Central): a text view on a
// rounded background whose colour is set through getDelegate().setBackgroundColor.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final Delegate delegate = new Delegate();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Delegate getDelegate() { return delegate; }

    public class Delegate {
        private int backgroundColor;

        public int getBackgroundColor() { return backgroundColor; }

        public void setBackgroundColor(int color) {
            backgroundColor = color;
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            shape.setCornerRadius(getResources().getDisplayMetrics().density * 20);
            setBackground(shape);
        }
    }
}
