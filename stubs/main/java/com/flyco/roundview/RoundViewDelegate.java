// Stand-in for FlycoRoundView's RoundViewDelegate (not served by the registry): keeps the
// background colour and stroke of its view and draws them as a rounded shape. Called members only.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable shape = new GradientDrawable();
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;

    RoundViewDelegate(View view) {
        this.view = view;
        shape.setCornerRadius(100 * view.getResources().getDisplayMetrics().density);
        view.setBackground(shape);
    }

    public int getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(int color) { backgroundColor = color; shape.setColor(color); view.invalidate(); }

    public void setStrokeColor(int color) { strokeColor = color; shape.setStroke(strokeWidth, strokeColor); view.invalidate(); }

    public void setStrokeWidth(int width) {
        strokeWidth = (int) (width * view.getResources().getDisplayMetrics().density);
        shape.setStroke(strokeWidth, strokeColor);
        view.invalidate();
    }
}
