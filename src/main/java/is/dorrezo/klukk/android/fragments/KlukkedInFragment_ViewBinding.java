/*
 * Looks up each view field of KlukkedInFragment by its layout id in the inflated view and assigns
 * it. unbind hands the fields back to null and detaches from the fragment.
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
import is.dorrezo.klukk.android.utils.CustomGreenAnalogClock;
import is.dorrezo.klukk.android.utils.GreenDrawView;

public class KlukkedInFragment_ViewBinding implements Unbinder {
  private KlukkedInFragment target;

  public KlukkedInFragment_ViewBinding(KlukkedInFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.klukkOutButton = Utils.findRequiredViewAsType(source, R.id.klukk_out_button, "field 'klukkOutButton'", Button.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.klukked_today_txt, "field 'today'", TextView.class);
    target.klukkInTime = Utils.findRequiredViewAsType(source, R.id.klukk_in_status, "field 'klukkInTime'", TextView.class);
    target.klukkOutTime = Utils.findRequiredViewAsType(source, R.id.klukk_out_status, "field 'klukkOutTime'", TextView.class);
    target.hourAmount = Utils.findRequiredViewAsType(source, R.id.hours_status, "field 'hourAmount'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.green_button_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.klukked_spinner_layout, "field 'spinnerLayout'", RelativeLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner'", Spinner.class);
    target.greenDrawView = Utils.findRequiredViewAsType(source, R.id.greenDrawView, "field 'greenDrawView'", GreenDrawView.class);
    target.analogClock = Utils.findRequiredViewAsType(source, R.id.greenAnalogClock, "field 'analogClock'", CustomGreenAnalogClock.class);
  }

  @Override
  public void unbind() {
    KlukkedInFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.klukkOutButton = null;
    target.today = null;
    target.klukkInTime = null;
    target.klukkOutTime = null;
    target.hourAmount = null;
    target.progressBar = null;
    target.spinnerLayout = null;
    target.spinner = null;
    target.greenDrawView = null;
    target.analogClock = null;
  }
}
