/*
 * Connects the views of a ControlActivity layout to that activity's fields and later clears them.
 * The constructor looks up each view by id under a root view, checks its type and stores it in the
 * matching field. unbind reverses this by setting the same fields back to null. The only state is
 * the stored activity, so unbind works once per binding: a second call finds that field empty and
 * throws.
 */
package et.song;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vison.baselibrary.widgets.CustomButton;

import et.song.ui.widgets.ETButton;
import et.song.ui.widgets.ETLeftRocker;
import et.song.ui.widgets.ETPlaneRocker;
import et.song.ui.widgets.ETRightRocker;
import et.song.ui.widgets.ETTBTrim;
import et.song.ui.widgets.ETTrim;
import et.song.vspfv.R;

/**
 * Holds the bound activity until unbind; null means the bindings were already cleared.
 */
public class ControlActivity_ViewBinding implements Unbinder {
  private ControlActivity target;

  /**
   * Uses the window's decor view as the search root, so each id is found anywhere in the
   * activity's view tree. The content view must already be set, or the required lookups below
   * fail.
   */
  @UiThread
  public ControlActivity_ViewBinding(ControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent under source, or its view is not of the stated
   * class, the Butter Knife utility throws and names the field given in quotes. Fields are filled
   * in order, so a failure leaves earlier fields set and later ones unset, and the layout and this
   * list must stay in step.
   */
  @UiThread
  public ControlActivity_ViewBinding(ControlActivity target, View source) {
    // Stored first so that unbind can later find the activity whose fields it must reset.
    this.target = target;

    target.imageBg = Utils.findRequiredViewAsType(source, R.id.imageBg, "field 'imageBg'", ImageView.class);
    target.rockerLeftPlane = Utils.findRequiredViewAsType(source, R.id.rocker_left_plane, "field 'rockerLeftPlane'", ETPlaneRocker.class);
    target.layoutPlaneLeft = Utils.findRequiredViewAsType(source, R.id.layout_plane_left, "field 'layoutPlaneLeft'", RelativeLayout.class);
    target.rockerRightPlane = Utils.findRequiredViewAsType(source, R.id.rocker_right_plane, "field 'rockerRightPlane'", ETPlaneRocker.class);
    target.layoutPlaneRight = Utils.findRequiredViewAsType(source, R.id.layout_plane_right, "field 'layoutPlaneRight'", RelativeLayout.class);
    target.trimLeft = Utils.findRequiredViewAsType(source, R.id.trim_left, "field 'trimLeft'", ETTrim.class);
    target.buttonStop = Utils.findRequiredViewAsType(source, R.id.button_stop, "field 'buttonStop'", ETButton.class);
    target.trimRight = Utils.findRequiredViewAsType(source, R.id.trim_right, "field 'trimRight'", ETTrim.class);
    // Bound as a plain View with no type check, so any view class in the layout is accepted for
    // this id.
    target.topBg = Utils.findRequiredView(source, R.id.top_bg, "field 'topBg'");
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ETButton.class);
    target.buttonPhoto = Utils.findRequiredViewAsType(source, R.id.button_photo, "field 'buttonPhoto'", ETButton.class);
    target.buttonReco = Utils.findRequiredViewAsType(source, R.id.button_reco, "field 'buttonReco'", ETButton.class);
    target.buttonAlbum = Utils.findRequiredViewAsType(source, R.id.button_album, "field 'buttonAlbum'", ETButton.class);
    target.buttonSpeed = Utils.findRequiredViewAsType(source, R.id.button_speed, "field 'buttonSpeed'", ETButton.class);
    target.buttonAtmospheric = Utils.findRequiredViewAsType(source, R.id.button_atmospheric, "field 'buttonAtmospheric'", ETButton.class);
    target.buttonG = Utils.findRequiredViewAsType(source, R.id.button_g, "field 'buttonG'", ETButton.class);
    target.buttonHide = Utils.findRequiredViewAsType(source, R.id.button_hide, "field 'buttonHide'", ETButton.class);
    target.buttonHidemore = Utils.findRequiredViewAsType(source, R.id.button_hidemore, "field 'buttonHidemore'", ETButton.class);
    target.rockerLeft = Utils.findRequiredViewAsType(source, R.id.rocker_left, "field 'rockerLeft'", ETLeftRocker.class);
    target.rockerRight = Utils.findRequiredViewAsType(source, R.id.rocker_right, "field 'rockerRight'", ETRightRocker.class);
    target.buttonSwitchVideo = Utils.findRequiredViewAsType(source, R.id.button_switch_video, "field 'buttonSwitchVideo'", ETButton.class);
    target.buttonGuiji = Utils.findRequiredViewAsType(source, R.id.button_guiji, "field 'buttonGuiji'", ETButton.class);
    target.trimSide = Utils.findRequiredViewAsType(source, R.id.trim_side, "field 'trimSide'", ETTBTrim.class);
    target.buttonRev = Utils.findRequiredViewAsType(source, R.id.button_rev, "field 'buttonRev'", ETButton.class);
    target.button3d = Utils.findRequiredViewAsType(source, R.id.button_3d, "field 'button3d'", ETButton.class);
    target.buttonNohead = Utils.findRequiredViewAsType(source, R.id.button_nohead, "field 'buttonNohead'", ETButton.class);
    target.buttonGRight = Utils.findRequiredViewAsType(source, R.id.button_g_right, "field 'buttonGRight'", ETButton.class);
    target.buttonToland = Utils.findRequiredViewAsType(source, R.id.button_toland, "field 'buttonToland'", ETButton.class);
    target.buttonTofly = Utils.findRequiredViewAsType(source, R.id.button_tofly, "field 'buttonTofly'", ETButton.class);
    target.tvRecTime = Utils.findRequiredViewAsType(source, R.id.tvRecTime, "field 'tvRecTime'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.handCountDownTv = Utils.findRequiredViewAsType(source, R.id.hand_count_down_tv, "field 'handCountDownTv'", TextView.class);
    target.videoTimeChronometer = Utils.findRequiredViewAsType(source, R.id.video_time_chronometer, "field 'videoTimeChronometer'", Chronometer.class);
    target.trackBtn = Utils.findRequiredViewAsType(source, R.id.track_btn, "field 'trackBtn'", CustomButton.class);
    target.trackGoBtn = Utils.findRequiredViewAsType(source, R.id.track_go_btn, "field 'trackGoBtn'", CustomButton.class);
    target.logcatTv = Utils.findRequiredViewAsType(source, R.id.logcat_tv, "field 'logcatTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    ControlActivity target = this.target;
    // A second call reaches this point with null and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so this binding no longer keeps the activity reachable.
    this.target = null;

    // Resets every field set in the constructor, in the same order, so the activity holds no view
    // references after unbinding. A field added above needs a matching line here.
    target.imageBg = null;
    target.rockerLeftPlane = null;
    target.layoutPlaneLeft = null;
    target.rockerRightPlane = null;
    target.layoutPlaneRight = null;
    target.trimLeft = null;
    target.buttonStop = null;
    target.trimRight = null;
    target.topBg = null;
    target.buttonBack = null;
    target.buttonPhoto = null;
    target.buttonReco = null;
    target.buttonAlbum = null;
    target.buttonSpeed = null;
    target.buttonAtmospheric = null;
    target.buttonG = null;
    target.buttonHide = null;
    target.buttonHidemore = null;
    target.rockerLeft = null;
    target.rockerRight = null;
    target.buttonSwitchVideo = null;
    target.buttonGuiji = null;
    target.trimSide = null;
    target.buttonRev = null;
    target.button3d = null;
    target.buttonNohead = null;
    target.buttonGRight = null;
    target.buttonToland = null;
    target.buttonTofly = null;
    target.tvRecTime = null;
    target.progressBar1 = null;
    target.handCountDownTv = null;
    target.videoTimeChronometer = null;
    target.trackBtn = null;
    target.trackGoBtn = null;
    target.logcatTv = null;
  }
}
