/*
 * Connects the edit-hours fragment's five view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fails if a required view is missing or has the
 * wrong type. unbind works once; a second call throws.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class EditHoursFragment_ViewBinding implements Unbinder {
  private EditHoursFragment target;

  public EditHoursFragment_ViewBinding(EditHoursFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or of
    // another type.
    target.klukkIn = Utils.findRequiredViewAsType(source, R.id.klukk_in_edit, "field 'klukkIn'", TextView.class);
    target.klukkOut = Utils.findRequiredViewAsType(source, R.id.klukk_out_edit, "field 'klukkOut'", TextView.class);
    target.employer = Utils.findRequiredViewAsType(source, R.id.employer_dialog, "field 'employer'", TextView.class);
    target.sickCheckbox = Utils.findRequiredViewAsType(source, R.id.sick_checkbox, "field 'sickCheckbox'", CheckBox.class);
    target.modifyButton = Utils.findRequiredViewAsType(source, R.id.modify_klukk_button, "field 'modifyButton'", Button.class);
  }

  @Override
  public void unbind() {
    EditHoursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a repeated unbind hits the check
    // above instead of clearing twice.
    this.target = null;

    target.klukkIn = null;
    target.klukkOut = null;
    target.employer = null;
    target.sickCheckbox = null;
    target.modifyButton = null;
  }
}
