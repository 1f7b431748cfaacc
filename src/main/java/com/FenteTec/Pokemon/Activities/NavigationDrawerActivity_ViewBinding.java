/*
 * Looks up the album list screen's views in the source view and stores them in the activity's
 * fields. It wires debounced clicks: search calls setSearchLayout, back-home calls SetSearchBack,
 * close calls setSearchCancel and the menu icon calls setMenuOpen. Both the no-data and
 * no-internet panels call SetRetry. A view that is both a field and a click target is found once,
 * then typed with castView. Six clickable views are kept for unbind, which clears all fields and
 * listeners and may run only once.
 */
package com.FenteTec.Pokemon.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.R;

/**
 * Binds the album list's views and click handlers to the given root view; unbind releases them so
 * the activity can be collected.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private NavigationDrawerActivity target;

  /**
   * This and the five view fields below exist only so unbind can remove the listeners attached
   * here.
   */
  private View viewIvSearch;

  private View viewIvBackHome;

  private View viewLlNoData;

  private View viewLlNoInternet;

  private View viewIvClose;

  private View viewIvMenuOpen;

  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;

    View view;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // The description names both the field and the method, and it appears in the exception if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    // castView checks that the found view is an ImageView, so one lookup serves both the field and
    // the listener.
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    viewIvSearch = view;
    // A debounced listener, so repeated taps in quick succession call setSearchLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    // Back-home is likewise one view serving as both a field and a click target, here calling
    // SetSearchBack.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'SetSearchBack'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    viewIvBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // Plain fields with no handler need only findRequiredViewAsType.
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // ll_no_data and ll_no_internet are both fields and retry targets.
    view = Utils.findRequiredView(source, R.id.ll_no_data, "field 'll_no_data' and method 'SetRetry'");
    // The listener goes on the whole no-data panel, so a tap anywhere on it retries.
    target.ll_no_data = Utils.castView(view, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    viewLlNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    // This panel uses the same SetRetry handler as the no-data panel, so either empty state
    // retries the same way.
    view = Utils.findRequiredView(source, R.id.ll_no_internet, "field 'll_no_internet' and method 'SetRetry'");
    target.ll_no_internet = Utils.castView(view, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    viewLlNoInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    // dummy_swipe_view is bound as a plain View, with no type check.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    // Close and menu-open are click targets only; no field receives them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'setSearchCancel'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_open, "method 'setMenuOpen'");
    viewIvMenuOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenuOpen();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerActivity target = this.target;
    // A second call throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including those typed with castView.
    target.linearLayout = null;
    target.drawerLayout = null;
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.navigationView = null;
    target.iv_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.dummy_swipe_view = null;

    // Removing the listeners drops the reference to target that each anonymous listener holds.
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvBackHome.setOnClickListener(null);
    viewIvBackHome = null;
    viewLlNoData.setOnClickListener(null);
    viewLlNoData = null;
    viewLlNoInternet.setOnClickListener(null);
    viewLlNoInternet = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvMenuOpen.setOnClickListener(null);
    viewIvMenuOpen = null;
  }
}
