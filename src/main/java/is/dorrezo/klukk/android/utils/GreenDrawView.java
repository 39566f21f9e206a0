package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wedge of the klukked-in screen. It draws like RedDrawView, but KlukkedInFragment hands it
 * its size and start angle, and it redraws on each change.
 */
public class GreenDrawView extends RedDrawView {

    public GreenDrawView(Context context) {
        super(context);
    }

    public GreenDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreenDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Size of the wedge in percent of a full circle. */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /** Start angle in degrees, clockwise from three o'clock. */
    public void setStartingPoint(float beginning) {
        this.beginning = beginning;
        invalidate();
    }
}
