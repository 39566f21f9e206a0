package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.util.AttributeSet;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.fragments.KlukkedInFragment;

/**
 * Analog clock of the klukked-in screen. Once a minute it hands KlukkedInFragment the share of
 * the 12-hour dial that has passed since the klukk-in time KlukkInFragment stored.
 */
public class CustomGreenAnalogClock extends CustomAnalogClock {
    private OnMinuteChangeListener listener;

    public CustomGreenAnalogClock(Context context) {
        super(context);
        paint.setColor(getResources().getColor(R.color.main_green));
    }

    public CustomGreenAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.main_green));
    }

    public CustomGreenAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.main_green));
    }

    /**
     * Also stores where the wedge starts, the hour hand's place at the klukk-in time, before the
     * fragment's onResume reads it.
     */
    public void setKlukkInFragment(KlukkedInFragment fragment) {
        listener = fragment;
        // The dial counts from twelve o'clock, the wedge from three.
        Persistence.setBeginningAngle(getContext(), startMinutes() % 720 / 2f - 90);
    }

    @Override
    void onMinute() {
        if (listener != null) {
            time.setToNow();
            // Minutes since the klukk-in, also across midnight. 720 minutes are 100 percent.
            int passed = (time.hour * 60 + time.minute - startMinutes() + 24 * 60) % (24 * 60);
            listener.onMinuteChanged(passed * 100f / 720);
        }
    }

    private int startMinutes() {
        return Persistence.getStartHour(getContext()) * 60 + Persistence.getStartMinute(getContext());
    }

    public interface OnMinuteChangeListener {
        void onMinuteChanged(float percentage);
    }
}
