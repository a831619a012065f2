// Stand-in for com.madrapps.pikolo.ColorPicker, replacing the unserved Pikolo colour picker
// library. It is a plain horizontal hue strip: touching it reports the fully saturated, fully bright
// colour under the finger to the listener set with setColorSelectionListener.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

public class ColorPicker extends View {

    private final Paint paint = new Paint();
    private SimpleColorSelectionListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    /** Hue of the strip at x: 0 at the left edge up to 360 at the right edge. */
    private int colorAt(float x) {
        float hue = 360f * Math.max(0f, Math.min(x, getWidth())) / getWidth();
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorSelected(colorAt(event.getX()));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
