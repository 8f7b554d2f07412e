/*
 * Wires the views of OpenNumberActivity's layout into the activity's fields and later clears them.
 * A constructor looks up each view by id under a root view and assigns it to the matching field.
 * unbind then sets each of those fields to null and drops the activity reference. Construction
 * must come before unbind, and unbind works only once per binding.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorromex.kuangji.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OpenNumberActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private OpenNumberActivity target;

  @UiThread
  public OpenNumberActivity_ViewBinding(OpenNumberActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenNumberActivity_ViewBinding(OpenNumberActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if no view with the id exists under source or if
    // the view is not of the given class. The quoted field name goes into that error message.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvMiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_miaoshu, "field 'tvMiaoshu'", TextView.class);
    target.llMiaoshu = Utils.findRequiredViewAsType(source, R.id.ll_miaoshu, "field 'llMiaoshu'", LinearLayout.class);
    target.imgZheng = Utils.findRequiredViewAsType(source, R.id.img_zheng, "field 'imgZheng'", ImageView.class);
    target.tvZheng = Utils.findRequiredViewAsType(source, R.id.tv_zheng, "field 'tvZheng'", TextView.class);
    target.photoOne = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photoOne'", ImageView.class);
    target.llZheng = Utils.findRequiredViewAsType(source, R.id.ll_zheng, "field 'llZheng'", LinearLayout.class);
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.img_fan, "field 'imgFan'", ImageView.class);
    target.tvFan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'tvFan'", TextView.class);
    target.photoTwo = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photoTwo'", ImageView.class);
    target.llFan = Utils.findRequiredViewAsType(source, R.id.ll_fan, "field 'llFan'", LinearLayout.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenNumberActivity target = this.target;
    // Clearing the reference before the fields makes a repeated unbind fail here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same seventeen fields the constructor filled, so the activity no longer holds the
    // views after unbinding.
    target.btnLeft = null;
    target.tvTitle = null;
    target.profileImage = null;
    target.llPhoto = null;
    target.edtName = null;
    target.llName = null;
    target.tvMiaoshu = null;
    target.llMiaoshu = null;
    target.imgZheng = null;
    target.tvZheng = null;
    target.photoOne = null;
    target.llZheng = null;
    target.imgFan = null;
    target.tvFan = null;
    target.photoTwo = null;
    target.llFan = null;
    target.tvOk = null;
  }
}
