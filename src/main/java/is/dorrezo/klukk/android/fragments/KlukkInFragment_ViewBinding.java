/*
 * Connects KlukkInFragment's view fields to the views in an inflated layout and releases them
 * again. The constructor looks up each view by its id, checks its type and assigns it to the
 * matching field. unbind sets every one of those fields back to null and can run only once per
 * binding.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.CustomAnalogClock;
import is.dorrezo.klukk.android.utils.RedDrawView;

public class KlukkInFragment_ViewBinding implements Unbinder {
  private KlukkInFragment target;

  /**
   * Each lookup fails at once if the id is missing from the layout or the view has a different
   * type. The quoted field name is used in that error message.
   */
  public KlukkInFragment_ViewBinding(KlukkInFragment target, View source) {
    this.target = target;

    target.today = Utils.findRequiredViewAsType(source, R.id.today_txt, "field 'today'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.klukkButton = Utils.findRequiredViewAsType(source, R.id.klukk_button, "field 'klukkButton'", Button.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", RelativeLayout.class);
    target.analogClock = Utils.findRequiredViewAsType(source, R.id.analogClock, "field 'analogClock'", CustomAnalogClock.class);
    target.klukkInTime = Utils.findRequiredViewAsType(source, R.id.klukk_in_time, "field 'klukkInTime'", TextView.class);
    target.klukkOutTime = Utils.findRequiredViewAsType(source, R.id.klukk_out_time, "field 'klukkOutTime'", TextView.class);
    target.klukkHoursAmount = Utils.findRequiredViewAsType(source, R.id.klukk_hours_amount, "field 'klukkHoursAmount'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.spinnerProgressBar, "field 'progressBar'", ProgressBar.class);
    target.buttonProgressBar = Utils.findRequiredViewAsType(source, R.id.button_progress_bar, "field 'buttonProgressBar'", ProgressBar.class);
    target.redDrawView = Utils.findRequiredViewAsType(source, R.id.redDrawView, "field 'redDrawView'", RedDrawView.class);
  }

  @Override
  public void unbind() {
    KlukkInFragment target = this.target;
    // A second call on the same binding throws here, because the target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind take the throwing branch above.
    this.target = null;

    target.today = null;
    target.spinner = null;
    target.klukkButton = null;
    target.spinnerLayout = null;
    target.analogClock = null;
    target.klukkInTime = null;
    target.klukkOutTime = null;
    target.klukkHoursAmount = null;
    target.progressBar = null;
    target.buttonProgressBar = null;
    target.redDrawView = null;
  }
}
