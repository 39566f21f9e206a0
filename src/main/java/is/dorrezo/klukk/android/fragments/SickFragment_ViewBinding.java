/*
 * Connects SickFragment's six view fields to the views in the inflated layout, and clears them
 * again in unbind.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class SickFragment_ViewBinding implements Unbinder {
  private SickFragment target;

  @UiThread
  public SickFragment_ViewBinding(SickFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its view is missing from the layout or has a
    // different type.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today_sick_txt, "field 'today'", TextView.class);
    target.todayHours = Utils.findRequiredViewAsType(source, R.id.total_today_hours, "field 'todayHours'", TextView.class);
    target.sickButton = Utils.findRequiredViewAsType(source, R.id.sick_button, "field 'sickButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sickProgressBar, "field 'progressBar'", ProgressBar.class);
    target.hoursProgressBar = Utils.findRequiredViewAsType(source, R.id.total_hours_progress_bar, "field 'hoursProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SickFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.today = null;
    target.todayHours = null;
    target.sickButton = null;
    target.progressBar = null;
    // After this, the fragment's view fields are null and must not be used until they are bound
    // again.
    target.hoursProgressBar = null;
  }
}
