/*
 * Binds the time-report fragment's views. The constructor finds each view by id in the inflated
 * layout and stores it in the fragment's package-private field of the same role, and unbind nulls
 * those fields. ButterKnife.bind finds this class by its name and runs the constructor; that call
 * must come before any of the fragment's fields are used.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class TimeReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TimeReportFragment target;

  public TimeReportFragment_ViewBinding(TimeReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and its
    // message names the field.
    target.fromTxt = Utils.findRequiredViewAsType(source, R.id.report_from_time, "field 'fromTxt'", TextView.class);
    target.toTxt = Utils.findRequiredViewAsType(source, R.id.report_to_time, "field 'toTxt'", TextView.class);
    target.employerTxt = Utils.findRequiredViewAsType(source, R.id.report_employer_name, "field 'employerTxt'", TextView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.report_email_address, "field 'emailTxt'", TextView.class);
    target.totalHoursTxt = Utils.findRequiredViewAsType(source, R.id.report_total_hours, "field 'totalHoursTxt'", TextView.class);
    target.sickHoursTxt = Utils.findRequiredViewAsType(source, R.id.report_sick_hours, "field 'sickHoursTxt'", TextView.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.make_report_button, "field 'reportButton'", Button.class);
    target.relativeLayoutFrom = Utils.findRequiredViewAsType(source, R.id.relative_layout_from, "field 'relativeLayoutFrom'", RelativeLayout.class);
    target.relativeLayoutTo = Utils.findRequiredViewAsType(source, R.id.relative_layout_to, "field 'relativeLayoutTo'", RelativeLayout.class);
    target.relativeLayoutEmployer = Utils.findRequiredViewAsType(source, R.id.relative_layout_employer, "field 'relativeLayoutEmployer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.report_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TimeReportFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field goes back to null so the fragment no longer holds the views.
    target.fromTxt = null;
    target.toTxt = null;
    target.employerTxt = null;
    target.emailTxt = null;
    target.totalHoursTxt = null;
    target.sickHoursTxt = null;
    target.reportButton = null;
    target.relativeLayoutFrom = null;
    target.relativeLayoutTo = null;
    target.relativeLayoutEmployer = null;
    target.progressBar = null;
  }
}
