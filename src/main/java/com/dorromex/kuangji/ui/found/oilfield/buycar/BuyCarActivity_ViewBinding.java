/*
 * Connects the buy screen's views to the activity's fields and routes clicks on three card layouts
 * and the buy button to onViewClicked. Construction looks up every view under the given root and
 * fails if a view is missing or has the wrong type. unbind nulls the fields and detaches the four
 * listeners, and it may run only once per binding.
 */
package com.dorromex.kuangji.ui.found.oilfield.buycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorromex.kuangji.R;

public class BuyCarActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private BuyCarActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View llOneView;
  private View llTwoView;
  private View llThreeView;
  private View btnBuyView;

  @UiThread
  public BuyCarActivity_ViewBinding(BuyCarActivity target) {
    // With no root given, lookups start from the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCarActivity_ViewBinding(final BuyCarActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception message when the id is absent or the view has
    // a different type.
    target.tvOnePrice = Utils.findRequiredViewAsType(source, R.id.tv_one_price, "field 'tvOnePrice'", TextView.class);
    target.tvOneOil = Utils.findRequiredViewAsType(source, R.id.tv_one_oil, "field 'tvOneOil'", TextView.class);
    // Views that also get a click method are found once, cast, stored for unbind, and given a
    // listener, instead of going through the typed lookup.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
    target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    llOneView = view;
    // Debouncing listeners share one gate, so a click that arrives before the previous click's
    // gate reopens is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTwoPrice = Utils.findRequiredViewAsType(source, R.id.tv_two_price, "field 'tvTwoPrice'", TextView.class);
    target.tvTwoOil = Utils.findRequiredViewAsType(source, R.id.tv_two_oil, "field 'tvTwoOil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onViewClicked'");
    target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    llTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThreePrice = Utils.findRequiredViewAsType(source, R.id.tv_three_price, "field 'tvThreePrice'", TextView.class);
    target.tvThreeOil = Utils.findRequiredViewAsType(source, R.id.tv_three_oil, "field 'tvThreeOil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_three, "field 'llThree' and method 'onViewClicked'");
    target.llThree = Utils.castView(view, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    llThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.tvFourPrice = Utils.findRequiredViewAsType(source, R.id.tv_four_price, "field 'tvFourPrice'", TextView.class);
    target.tvFourOil = Utils.findRequiredViewAsType(source, R.id.tv_four_oil, "field 'tvFourOil'", TextView.class);
    // ll_four gets no listener here; its taps are handled only by the listener the activity sets
    // itself.
    target.llFour = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'llFour'", LinearLayout.class);
    target.imgFour = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'imgFour'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCarActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOnePrice = null;
    target.tvOneOil = null;
    target.llOne = null;
    target.tvTwoPrice = null;
    target.tvTwoOil = null;
    target.llTwo = null;
    target.tvThreePrice = null;
    target.tvThreeOil = null;
    target.llThree = null;
    target.btnBuy = null;
    target.imgClose = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.tvFourPrice = null;
    target.tvFourOil = null;
    target.llFour = null;
    target.imgFour = null;

    // Listeners are removed so these views no longer reach the activity through the anonymous
    // callbacks.
    llOneView.setOnClickListener(null);
    llOneView = null;
    llTwoView.setOnClickListener(null);
    llTwoView = null;
    llThreeView.setOnClickListener(null);
    llThreeView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
