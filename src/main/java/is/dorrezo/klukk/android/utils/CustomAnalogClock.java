package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import is.dorrezo.klukk.android.R;

/**
 * Analog clock of the klukk-in screen: the hour and minute hands over clock_dial, redrawn every
 * minute while the clock is shown.
 */
public class CustomAnalogClock extends View {
    Paint paint;
    Drawable dial;
    // Read with setToNow(), the clock KlukkInFragment stores the klukk-in time with.
    Time time = new Time();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onMinute();
            invalidate();
            time.setToNow();
            // Runs again at the start of the next minute.
            postDelayed(this, (60 - time.second) * 1000);
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
        init();
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.main_red));
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        dial = getResources().getDrawable(R.drawable.clock_dial);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * Called when the clock is shown and then once a minute.
     */
    void onMinute() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square of the view's width at the top, as the draw views use, so their wedge lies
        // over the dial.
        int size = getWidth();
        dial.setBounds(0, 0, size, size);
        dial.draw(canvas);
        time.setToNow();
        // The hour hand turns once in 720 minutes, the minute hand once an hour.
        drawHand(canvas, (time.hour % 12 * 60 + time.minute) / 2f, size * 0.25f, size * 0.04f);
        drawHand(canvas, time.minute * 6, size * 0.38f, size * 0.025f);
    }

    /**
     * Draws a hand from the centre; degrees are clockwise from twelve o'clock.
     */
    private void drawHand(Canvas canvas, float degrees, float length, float width) {
        float centre = getWidth() / 2f;
        double radians = Math.toRadians(degrees);
        paint.setStrokeWidth(width);
        canvas.drawLine(centre, centre, centre + (float) (length * Math.sin(radians)),
                centre - (float) (length * Math.cos(radians)), paint);
    }
}
