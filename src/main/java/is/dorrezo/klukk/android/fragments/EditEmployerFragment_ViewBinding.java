/*
 * Binds the fragment's seven view fields by looking up each id in the inflated view, and clears
 * them again on unbind. Each lookup is required and typed, so a layout without one of the ids, or
 * with a view of another class, fails at bind time. ButterKnife.bind in the fragment's
 * onCreateView reaches this constructor.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.AddressEditText;

public class EditEmployerFragment_ViewBinding implements Unbinder {
  private EditEmployerFragment target;

  @UiThread
  public EditEmployerFragment_ViewBinding(EditEmployerFragment target, View source) {
    this.target = target;

    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
    target.companyKennitala = Utils.findRequiredViewAsType(source, R.id.company_kennitala, "field 'companyKennitala'", EditText.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddress'", AddressEditText.class);
    target.deleteEmployer = Utils.findRequiredViewAsType(source, R.id.delete_employer_button, "field 'deleteEmployer'", Button.class);
    target.saveEmployer = Utils.findRequiredViewAsType(source, R.id.save_employer_button, "field 'saveEmployer'", Button.class);
    target.searchEmployerByIdButton = Utils.findRequiredViewAsType(source, R.id.search_id_btn, "field 'searchEmployerByIdButton'", Button.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.fg_edit_progressBar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEmployerFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyName = null;
    target.companyKennitala = null;
    target.companyAddress = null;
    target.deleteEmployer = null;
    target.saveEmployer = null;
    target.searchEmployerByIdButton = null;
    target.progressbar = null;
  }
}
