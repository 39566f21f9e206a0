/*
 * Binds the fragment's six view fields by id and clears them again. The constructor finds each
 * view under the given root and assigns it straight to the target's package-visible field, with a
 * helper that throws if a view is missing or of another type, naming the field from the quoted
 * text. unbind clears target before nulling the same fields, so a second call throws
 * IllegalStateException.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.AddressEditText;

public class RegisterEmployerFragment_ViewBinding implements Unbinder {
  private RegisterEmployerFragment target;

  public RegisterEmployerFragment_ViewBinding(RegisterEmployerFragment target, View source) {
    this.target = target;

    target.employerId = Utils.findRequiredViewAsType(source, R.id.fg_employer_id, "field 'employerId'", EditText.class);
    target.employerName = Utils.findRequiredViewAsType(source, R.id.fg_employer_name, "field 'employerName'", EditText.class);
    target.employerAddress = Utils.findRequiredViewAsType(source, R.id.fg_employer_address, "field 'employerAddress'", AddressEditText.class);
    target.searchEmployerBtn = Utils.findRequiredViewAsType(source, R.id.fg_search_id_btn, "field 'searchEmployerBtn'", Button.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_employer_button_fg, "field 'registerBtn'", Button.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.fg_progressBar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RegisterEmployerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.employerId = null;
    target.employerName = null;
    target.employerAddress = null;
    target.searchEmployerBtn = null;
    target.registerBtn = null;
    target.progressbar = null;
  }
}
