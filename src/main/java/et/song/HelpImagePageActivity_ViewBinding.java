/*
 * The constructor finds each view by id under the source view and assigns it to the activity's
 * field. unbind sets those fields back to null, so the activity stops holding the views.
 */
package et.song;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vison.baselibrary.widgets.CustomButton;
import com.vison.baselibrary.widgets.IndicatorView;

import et.song.vspfv.R;

/**
* Fills the bound view fields of a HelpImagePageActivity and clears them again in unbind().
*/
public class HelpImagePageActivity_ViewBinding implements Unbinder {
  private HelpImagePageActivity target;

  @UiThread
  public HelpImagePageActivity_ViewBinding(HelpImagePageActivity target) {
    // With no source given, the search starts from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpImagePageActivity_ViewBinding(HelpImagePageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", CustomButton.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpImagePageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.contentVp = null;
    target.indicatorView = null;
  }
}
