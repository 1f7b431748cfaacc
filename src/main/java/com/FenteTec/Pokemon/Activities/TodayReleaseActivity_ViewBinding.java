/*
 * Connects a TodayReleaseActivity to its inflated layout. The constructor looks up thirteen views
 * by id and stores them in the activity's fields. It also attaches debounced click listeners that
 * call ShowDatePicker, change_date and setMenuOpen. The three clicked views are kept in private
 * fields so that unbind can detach their listeners later. Construction must happen before unbind.
 * unbind clears every field and listener, and calling it a second time throws.
 */
package com.FenteTec.Pokemon.Activities;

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

public class TodayReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. Null marks the bindings as cleared, and a
   * later unbind throws because of it.
   */
  private TodayReleaseActivity target;

  /**
   * Kept only so unbind can remove the listener on this view; the two view fields below exist for
   * the same purpose.
   */
  private View viewIvSearch;

  private View viewBtnChangeDate;

  private View viewIvBackHome;

  public TodayReleaseActivity_ViewBinding(final TodayReleaseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is absent or
    // the view has another type, so the layout must contain every id listed here.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // iv_search needs both a field and a click handler, so it is found once as a plain View, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'ShowDatePicker'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    viewIvSearch = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowDatePicker();
      }
    });
    target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    target.ll_no_release = Utils.findRequiredViewAsType(source, R.id.ll_no_release, "field 'll_no_release'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // No activity field receives btn_change_date; the view is looked up only to attach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_change_date, "method 'change_date'");
    viewBtnChangeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change_date();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setMenuOpen'");
    viewIvBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenuOpen();
      }
    });
  }

  @Override
  public void unbind() {
    TodayReleaseActivity target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails here without touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tv_header_name = null;
    target.et_search = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.swipeRefreshLayout = null;
    target.iv_search = null;
    target.iv_search_back = null;
    target.ll_no_release = null;
    target.ll_no_record = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;

    // The listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity through target.
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewBtnChangeDate.setOnClickListener(null);
    viewBtnChangeDate = null;
    viewIvBackHome.setOnClickListener(null);
    viewIvBackHome = null;
  }
}
