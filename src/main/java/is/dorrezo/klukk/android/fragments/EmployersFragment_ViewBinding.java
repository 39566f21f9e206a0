/*
 * Connects the employers fragment's list, progress bar and add button to views found by id, and
 * nulls them on unbind. A missing or mistyped view fails at construction, and unbind throws if
 * called twice.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class EmployersFragment_ViewBinding implements Unbinder {
  private EmployersFragment target;

  public EmployersFragment_ViewBinding(EmployersFragment target, View source) {
    this.target = target;

    target.employerListView = Utils.findRequiredViewAsType(source, R.id.employer_listview, "field 'employerListView'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.employer_progressbar, "field 'progressbar'", ProgressBar.class);
    target.addEmployer = Utils.findRequiredViewAsType(source, R.id.add_employer, "field 'addEmployer'", Button.class);
  }

  @Override
  public void unbind() {
    EmployersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind throw.
    this.target = null;

    target.employerListView = null;
    target.progressbar = null;
    target.addEmployer = null;
  }
}
