/*
 * Looks up the three view fields of MyHoursFragment by id in the inflated view, failing if one is
 * missing or of another type. unbind sets them back to null.
 */
package is.dorrezo.klukk.android.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class MyHoursFragment_ViewBinding implements Unbinder {
  private MyHoursFragment target;

  public MyHoursFragment_ViewBinding(MyHoursFragment target, View source) {
    this.target = target;

    target.noHoursTxt = Utils.findRequiredViewAsType(source, R.id.no_hours_txt, "field 'noHoursTxt'", TextView.class);
    target.myHourListView = Utils.findRequiredViewAsType(source, R.id.hour_list_view, "field 'myHourListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_hours, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyHoursFragment target = this.target;
    // A second unbind call throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noHoursTxt = null;
    target.myHourListView = null;
    target.progressBar = null;
  }
}
