/*
 * Binds the activity's annotated view fields: the constructor looks up each id under a root view
 * and assigns it to the matching package-private field on the target, and unbind clears them all
 * again. The activity's content must already be set when binding runs.
 */
package is.dorrezo.klukk.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.AddressEditText;

public class RegisterEmployerActivity_ViewBinding implements Unbinder {
  private RegisterEmployerActivity target;

  public RegisterEmployerActivity_ViewBinding(RegisterEmployerActivity target) {
    // Uses the window's decor view as the root, which holds the layout only after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterEmployerActivity_ViewBinding(RegisterEmployerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, and the message names the
    // field given in the string.
    target.employerId = Utils.findRequiredViewAsType(source, R.id.employer_id, "field 'employerId'", EditText.class);
    target.employerName = Utils.findRequiredViewAsType(source, R.id.employer_name, "field 'employerName'", EditText.class);
    target.employerAddress = Utils.findRequiredViewAsType(source, R.id.employer_address, "field 'employerAddress'", AddressEditText.class);
    target.searchEmployerBtn = Utils.findRequiredViewAsType(source, R.id.search_id_btn, "field 'searchEmployerBtn'", Button.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_employer_button, "field 'registerBtn'", Button.class);
    target.employerInfoLayout = Utils.findRequiredViewAsType(source, R.id.employer_info_layout, "field 'employerInfoLayout'", RelativeLayout.class);
    target.employerMapLayout = Utils.findRequiredViewAsType(source, R.id.employer_map_layout, "field 'employerMapLayout'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    target.transparent_image = Utils.findRequiredViewAsType(source, R.id.transparent_image, "field 'transparent_image'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RegisterEmployerActivity target = this.target;
    // The target reference is cleared before the fields are cleared, so a second call finds null
    // and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.employerId = null;
    target.employerName = null;
    target.employerAddress = null;
    target.searchEmployerBtn = null;
    target.registerBtn = null;
    target.employerInfoLayout = null;
    target.employerMapLayout = null;
    target.progressbar = null;
    target.transparent_image = null;
    target.scrollView = null;
  }
}
