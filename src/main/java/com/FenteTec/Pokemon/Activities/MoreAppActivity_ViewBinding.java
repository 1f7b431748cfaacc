/*
 * Looks up each required view of the more-apps screen in the source view and stores it in the
 * activity's fields. Debounced click listeners are then attached: the back image and the go-back
 * text both call setHomeBack, and both retry controls call setRetry. The four clickable views are
 * kept so unbind can detach their listeners. unbind clears every field and may be called only
 * once.
 */
package com.FenteTec.Pokemon.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.R;

/**
 * Binds the more-apps screen's views, its two back controls and its two retry controls to the
 * given root view; unbind releases them so the activity can be collected.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private MoreAppActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewTvGoBack;

  private View viewRetryImg;

  private View viewRetry;

  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    // This local is reused for each clickable view in turn.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setHomeBack'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // posting, so a quick double tap calls setHomeBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    // This second control shares the setHomeBack handler, but its view is kept in its own field so
    // unbind can clear it.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'setHomeBack'");
    viewTvGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    // Both the retry image and the retry button map to setRetry.
    view = Utils.findRequiredView(source, R.id.bt_no_internet_retry_img, "method 'setRetry'");
    viewRetryImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_no_internet_retry, "method 'setRetry'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // A second unbind fails here instead of clearing an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This reference is cleared first, so the binding no longer holds the activity.
    this.target = null;

    target.tv_header_name = null;
    target.iv_search = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.ll_no_internet = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.viewStub = null;
    target.linearLayout = null;

    // The listeners are removed as well as the references, because each anonymous listener holds
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvGoBack.setOnClickListener(null);
    viewTvGoBack = null;
    viewRetryImg.setOnClickListener(null);
    viewRetryImg = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
