/*
 * Connects SettingsFragment's five view fields to views in the inflated layout, and routes clicks
 * on the language row to onLanguageClick. unbind clears them all.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept only so unbind can remove the click listener from it.
   */
  private View view7f0800e7;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, raises an exception naming the field given here.
    target.notificationArrive = Utils.findRequiredViewAsType(source, R.id.notification_arrive_switch, "field 'notificationArrive'", Switch.class);
    target.notificationLeave = Utils.findRequiredViewAsType(source, R.id.notification_leave_switch, "field 'notificationLeave'", Switch.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.email_settings, "field 'userEmail'", EditText.class);
    target.language_spinner = Utils.findRequiredViewAsType(source, R.id.language_settings_spinner, "field 'language_spinner'", Spinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.settings_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.language_settings_spinner_layout, "method 'onLanguageClick'");
    view7f0800e7 = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, so double taps
    // call onLanguageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws; after the first, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationArrive = null;
    target.notificationLeave = null;
    target.userEmail = null;
    target.language_spinner = null;
    target.progressBar = null;

    view7f0800e7.setOnClickListener(null);
    view7f0800e7 = null;
  }
}
