package com.fl.taoli.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fl.taoli.app.R;
import com.fl.taoli.app.weight.NoscorGridview;
import com.fl.taoli.app.weight.NoscorListview;
import com.youth.banner.Banner;

/**
 * Fills CardFragment's view fields from the inflated layout and routes cardmore and remore clicks
 * to onViewClicked. unbind reverses both.
 */
public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  private View cardmoreView;

  private View remoreView;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing or has another view type, so the layout
    // must contain every id bound here.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", Banner.class);
    target.chaxun = Utils.findRequiredViewAsType(source, R.id.chaxun, "field 'chaxun'", LinearLayout.class);
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", RelativeLayout.class);

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoscorGridview.class);

    target.oneimg = Utils.findRequiredViewAsType(source, R.id.oneimg, "field 'oneimg'", ImageView.class);
    target.onename = Utils.findRequiredViewAsType(source, R.id.onename, "field 'onename'", TextView.class);
    target.oneneng = Utils.findRequiredViewAsType(source, R.id.oneneng, "field 'oneneng'", TextView.class);
    target.twoimg = Utils.findRequiredViewAsType(source, R.id.twoimg, "field 'twoimg'", ImageView.class);
    target.twoname = Utils.findRequiredViewAsType(source, R.id.twoname, "field 'twoname'", TextView.class);
    target.twoneng = Utils.findRequiredViewAsType(source, R.id.twoneng, "field 'twoneng'", TextView.class);

    target.threeimg = Utils.findRequiredViewAsType(source, R.id.threeimg, "field 'threeimg'", ImageView.class);
    target.threename = Utils.findRequiredViewAsType(source, R.id.threename, "field 'threename'", TextView.class);

    target.fourimg = Utils.findRequiredViewAsType(source, R.id.fourimg, "field 'fourimg'", ImageView.class);
    target.fourname = Utils.findRequiredViewAsType(source, R.id.fourname, "field 'fourname'", TextView.class);

    target.fiveimg = Utils.findRequiredViewAsType(source, R.id.fiveimg, "field 'fiveimg'", ImageView.class);
    target.fivename = Utils.findRequiredViewAsType(source, R.id.fivename, "field 'fivename'", TextView.class);

    target.siximg = Utils.findRequiredViewAsType(source, R.id.siximg, "field 'siximg'", ImageView.class);
    target.sixname = Utils.findRequiredViewAsType(source, R.id.sixname, "field 'sixname'", TextView.class);

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", NoscorListview.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardmore, "field 'cardmore' and method 'onViewClicked'");
    target.cardmore = Utils.castView(view, R.id.cardmore, "field 'cardmore'", TextView.class);
    // Kept so that unbind can detach the listener.
    cardmoreView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remore, "field 'remore' and method 'onViewClicked'");
    target.remore = Utils.castView(view, R.id.remore, "field 'remore'", TextView.class);
    remoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", LinearLayout.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", LinearLayout.class);
    target.five = Utils.findRequiredViewAsType(source, R.id.five, "field 'five'", LinearLayout.class);
    target.six = Utils.findRequiredViewAsType(source, R.id.six, "field 'six'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old views after its view is
    // destroyed.
    target.viewpager = null;
    target.chaxun = null;
    target.lin = null;

    target.gridview = null;

    target.oneimg = null;
    target.onename = null;
    target.oneneng = null;

    target.twoimg = null;
    target.twoname = null;
    target.twoneng = null;

    target.threeimg = null;
    target.threename = null;

    target.fourimg = null;
    target.fourname = null;

    target.fiveimg = null;
    target.fivename = null;

    target.siximg = null;
    target.sixname = null;
    target.listview = null;
    target.more = null;
    target.cardmore = null;
    target.remore = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.six = null;

    // The listeners are removed so these views no longer reference the fragment.
    cardmoreView.setOnClickListener(null);
    cardmoreView = null;
    remoreView.setOnClickListener(null);
    remoreView = null;
  }
}
