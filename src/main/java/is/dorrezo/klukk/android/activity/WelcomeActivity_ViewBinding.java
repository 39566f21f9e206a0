/*
 * Binds WelcomeActivity's view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity window, while the two-argument one
 * searches any given root view.
 */
package is.dorrezo.klukk.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import is.dorrezo.klukk.android.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Looks the views up in the activity window's decor view, so setContentView must already have
   * been called.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in the message.
    target.language_spinner = Utils.findRequiredViewAsType(source, R.id.language_settings_spinner, "field 'language_spinner'", Spinner.class);
    target.noFacebookBtn = Utils.findRequiredViewAsType(source, R.id.no_facebook_login, "field 'noFacebookBtn'", TextView.class);
    target.regularLoginBtn = Utils.findRequiredViewAsType(source, R.id.regular_login, "field 'regularLoginBtn'", RelativeLayout.class);
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.language_layout, "field 'languageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // unbind works only once: the target is dropped first, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language_spinner = null;
    target.noFacebookBtn = null;
    target.regularLoginBtn = null;
    target.languageLayout = null;
  }
}
