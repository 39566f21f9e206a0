package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Part of a small working replacement for the slide date-time picker library (no registry here
 * serves it): told what the user picked.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    /** Called when either picker is cancelled. */
    public void onDateTimeCancel() {
    }
}
