/*
 * Draws a filled pie wedge, in the app's transparent green, inside a square that is as wide as the
 * view. The start angle and percentage are read from Persistence once, during construction, so
 * later changes to the stored values are not picked up by an existing view.
 */
package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import is.dorrezo.klukk.android.R;

public class RedDrawView extends View {
    Paint paint;
    RectF rect;

    float percentage = 0;
    float beginning = 0;

    // degrees of arc per percent (360 / 100)
    float degree = 3.6f;

    public RedDrawView(Context context) {
        super(context);
        init();
    }

    public RedDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.transparent_green));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        rect = new RectF();

        percentage = Persistence.getPercentage(getContext());
        beginning = Persistence.getBeginningAngle(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is a square sized by the width only, so the wedge's diameter equals the
        // view width and the height is ignored.
        rect.set(0, 0, getWidth(),
                getWidth());

        // A zero percentage draws nothing; otherwise, for example, 25 percent sweeps 3.6 * 25 = 90
        // degrees from the stored start angle, and useCenter true closes the arc into a wedge.
        if (percentage != 0.0)
            canvas.drawArc(rect, beginning, degree * percentage, true, paint);
    }


}
