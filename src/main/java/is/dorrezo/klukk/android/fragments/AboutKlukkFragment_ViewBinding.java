/*
 * Fills AboutKlukkFragment's versionNumber field from a root view at construction, and unbind
 * clears that field and the held fragment.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class AboutKlukkFragment_ViewBinding implements Unbinder {
  private AboutKlukkFragment target;

  public AboutKlukkFragment_ViewBinding(AboutKlukkFragment target, View source) {
    this.target = target;

    // Finds R.id.versionNumber under source and casts it to TextView, failing during binding if it
    // is missing.
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.versionNumber, "field 'versionNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutKlukkFragment target = this.target;
    // Since target is nulled below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionNumber = null;
  }
}
