/*
 * Runs the main album list screen. At start it picks one of three paths: show albums cached by
 * DatabaseHelper, download them fresh, or check the newest server page against the cache. It then
 * binds the stored rows to an AlbumListAdapter with a footer that pages in more albums on scroll.
 * Album, more-app and version requests run as tasks that report back through onResult,
 * onResultOut, onError and onTaskComplete. An int method code picks the branch: 1 full load, 2
 * next page, 3 match, 4 continued match. Paging state passes between those callbacks in
 * loadedCount, isLoadingMore and lastMatchedId.
 */
package com.FenteTec.Pokemon.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.Pokemon.Adapters.AlbumListAdapter;
import com.FenteTec.Pokemon.Adapters.MoreAppRvAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.CustomClass.AppSession;
import com.FenteTec.Pokemon.CustomClass.guide.GuideView;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;
import com.FenteTec.Pokemon.UtilityClass.CacheManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.listeners.TaskListener;
import lyrics.app.core.models.ErrorInfo;
import lyrics.app.core.models.MoreApp;
import lyrics.app.core.models.VersionInfo;
import lyrics.app.core.models.VisitDate;
import lyrics.app.core.tasks.AlbumListTask;
import lyrics.app.core.tasks.AppListTask;
import lyrics.app.core.tasks.VersionCheckTask;
import lyrics.app.data.model.ReleaseInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the listener on every task it starts, so all network results come back to
 * the callback methods below on this one instance.
 */
public class NavigationDrawerActivity extends BaseActivity implements TaskListener, VersionCheckTask.Listener, AppListTask.Listener {

    /**
     * One GuideView instance is shared by the three guide steps. Each later step retargets and
     * re-lays out the same object instead of creating a new one.
     */
    public GuideView guideView;
    /**
     * currentDateText is formatted once in initData. It is the timestamp saved as the visit date
     * after full and match loads, and as the last version-check date.
     */
    String currentDateText, lastDateText;
    Context context;

    //Last visit date
    Date currentDate, lastDate;
    MyApplication myApp;
    DateFormat dateFormat;
    Calendar calendar;
    /**
     * True for 2000 ms after a first back press. A second press inside that window leaves the
     * screen.
     */
    boolean exitPending = false;

    InputMethodManager inputMethodManager;
    Filter adapterFilter;
    AlbumListAdapter adapter;
    LayoutInflater layoutInflater;
    /**
     * The footer row is inflated once in initData and added to the list at most once. Its
     * visibility shows whether another page is being fetched.
     */
    View footerView;

    /**
     * Offset passed as the second argument of AlbumListTask. Full reloads reset it to 0.
     * loadFromDatabase and loadMoreData set it to the cached row count, and successful inserts in
     * cases 1 and 2 increment it.
     */
    int loadedCount = 0;
    /**
     * While true, reaching the list's end does not request another page. It is set during a page
     * request, in search mode, and after the server reports no more records.
     */
    boolean isLoadingMore = false;
    /**
     * Album id captured in case 3 as the boundary between fresh and cached rows. Cases 3 and 4
     * stop inserting when they reach it, and 0 means no boundary was found.
     */
    int lastMatchedId = 0;
    AppHelper appUtils;
    ArrayList<VisitDate> visitDates;
    /**
     * Replaced by database.getAlbums() in setArrayToAdapter and loadFromDatabase, so the list on
     * screen always mirrors the database, not the raw response.
     */
    ArrayList<ReleaseInfo> albumList;
    DatabaseHelper database;
    AppSession appSession;
    ProgressDialog progressDialog;
    String logTag = "_Navigation_Activity_";
    /**
     * Scratch fields reused by every response parser in this class, so their contents are only
     * meaningful inside the callback that just set them.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    private AdView adView;
    View focusedView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.lv_movie_list)
    ListView listView;

    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    /**
     * These icons sit in the navigation header, which ButterKnife does not bind. setupNavigation
     * looks them up before attaching listeners.
     */
    ImageView dayNightIcon, facebookIcon;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    /**
     * Invisible anchor that the third guide step highlights to point at the pull-to-refresh
     * gesture.
     */
    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;

    private int refreshDays = 27;

    /**
     * Assigned only in showMoreAppDialog, so it stays null when that dialog is disabled. In that
     * case onBackPressed skips the exit dialog.
     */
    ArrayList<MoreApp> moreAppList;

    /**
     * Shows one randomly chosen cached app in a promo dialog. The list comes from the more-apps
     * table that onResultOut fills. A null or empty table shows nothing.
     */
    private void showMoreAppDialog()
    {
        moreAppList = database.getMoreApps();
        if (moreAppList != null && moreAppList.size() > 0) {
            int range = moreAppList.size() - 1;
            int min = 0;
            final Random rand = new Random();
            // Picks an index from 0 to size - 1, since nextInt(range + 1) yields 0..size-1; with 5
            // apps it yields 0 to 4.
            final int randomNum = rand.nextInt(range + 1) + min;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);

            try {
                // ColorDrawable(0) is also fully transparent. Any exception here is printed and
                // the dialog is still built and shown.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            dialog.setCancelable(true);
            TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
            TextView tv_description = dialog.findViewById(R.id.tv_description);
            TextView tv_rating = dialog.findViewById(R.id.tv_rating);
            TextView tv_install_now = dialog.findViewById(R.id.tv_install_now);
            TextView tv_not_now = dialog.findViewById(R.id.tv_not_now);

            ImageView iv_aap_icon = dialog.findViewById(R.id.iv_aap_icon);


            tv_app_name.setText(moreAppList.get(randomNum).getAppName());
            tv_description.setText( getString(R.string.app_description, moreAppList.get(randomNum).getAppName()));

            // The icon file name comes from the stored entry and is looked up in the app's image
            // directory. If the file is absent, the layout's default image stays.
            File iconFile = new File(appUtils.getImageDirectory(), moreAppList.get(randomNum).getAppIcon());
            if (iconFile.exists()) {
                iv_aap_icon.setImageURI(Uri.parse(iconFile.getAbsolutePath()));
            }
            tv_install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store link is the rate_us_link string followed by the chosen app's
                    // package name, using the same randomNum picked above.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rate_us_link) + moreAppList.get(randomNum).getAppPackage())));
                    dialog.dismiss();
                }
            });
            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            int min2 = 1;
            int range2 = 9;
            // nextInt(9) gives 0 to 8, and +1 shifts it to 1 to 9, so the label ranges from "4.1"
            // to "4.9". For example, a draw of 4 yields "4.5".
            int number = rand.nextInt(range2 - min2 + 1) + min2;
            String rating = "4." + String.valueOf(number);
            tv_rating.setText(rating);
            dialog.show();
        }

    }

    /**
     * First of three chained guide steps: menu icon, then search, then swipe. Next or a touch
     * outside advances to the search step, while Skip records the guide as shown and stops. The
     * padding of 4 dp and radius of 8 dp are converted to pixels with the display metrics.
     */
    private void showIntroGuide()
    {
        guideView = GuideView.init(this);
        guideView.setTargetView(iv_back_home)
                .setBgColor(0xEE4D4D4D)
                .setBorderColor(0xCC8E8E8E)
                .setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()))
                .setGuideLayout(R.layout.description_menu, Gravity.BOTTOM)
                .setOval(false)
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        guideView.hide();
                        showSearchGuide();
                        return false;
                    }
                });
        guideView.setViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.hide();
                // Saving the flag here keeps onCreate from replaying the guide on later launches.
                AppUtils.setGuideShown(NavigationDrawerActivity.this,true);
            }
        });
        guideView.setViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.hide();
                showSearchGuide();

            }
        });
        guideView.show();
    }

    /**
     * Marks the guide as shown as soon as this step starts, so an interruption from here on does
     * not bring the guide back. setOval is not reset, so the intro's false setting carries over.
     */
    private void showSearchGuide()
    {
        AppUtils.setGuideShown(NavigationDrawerActivity.this,true);
        guideView.setTargetView(iv_search)
                .setGuideLayout(R.layout.description_search, Gravity.BOTTOM)
                .setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        guideView.hide();
                        showSwipeGuide();
                        return false;
                    }
                });
        guideView.setViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.hide();
            }
        });
        guideView.setViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.hide();
                // Next starts the refresh spinner before the swipe step. Both ways out of that
                // step turn it off again.
                swipeRefreshLayout.setRefreshing(true);
                showSwipeGuide();

            }
        });
        guideView.show();
    }

    /**
     * Last guide step: a centred oval around dummy_swipe_view with the swipe-down description.
     * Touching outside stops the spinner and redraws the list, and OK stops the spinner and hides
     * the guide.
     */
    private void showSwipeGuide()
    {
        guideView.setTargetView(dummy_swipe_view)
                .setGuideLayout(R.layout.description_swip_down, Gravity.CENTER)
                .setOval(true).
                setOutSideTouchHideListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View view, MotionEvent motionEvent) {

                                                    swipeRefreshLayout.setRefreshing(false);
                                                    // adapter stays null until setArrayToAdapter has
                                                    // bound at least one stored album.
                                                    if(adapter!=null)
                                                        adapter.notifyDataSetChanged();
                                                    return false;
                                                }
                                            }
                );
        guideView.setViewClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(false);
                guideView.hide();


            }
        });
        guideView.show();
    }

    /**
     * Maps one server album object to a ReleaseInfo. Missing keys become 0 through optInt and ""
     * through optString. Free-text fields go through Html.fromHtml and back to String, so for
     * example "Tom &amp; Jerry" becomes "Tom & Jerry". Dates, codes and scores are copied raw.
     */
    private ReleaseInfo parseAlbum(JSONObject jsonObject) {
        ReleaseInfo tmpAlbum = new ReleaseInfo();
        tmpAlbum.albumId = jsonObject.optInt("Album_ID");

        tmpAlbum.albumName = String.valueOf(Html.fromHtml(jsonObject.optString("Album_Name")));
        tmpAlbum.language = String.valueOf(Html.fromHtml(jsonObject.optString("Language")));
        tmpAlbum.actors = String.valueOf(Html.fromHtml(jsonObject.optString("Actors_Actresses")));
        tmpAlbum.artist = String.valueOf(Html.fromHtml(jsonObject.optString("Artist")));
        tmpAlbum.releaseDate = jsonObject.optString("Release_Date");
        tmpAlbum.rated = jsonObject.optString("Rated");

        tmpAlbum.runtime = jsonObject.optString("Runtime");
        tmpAlbum.genre = jsonObject.optString("Genre");
        tmpAlbum.director = String.valueOf(Html.fromHtml(jsonObject.optString("Director")));
        tmpAlbum.writer = String.valueOf(Html.fromHtml(jsonObject.optString("Writer")));
        tmpAlbum.plot = String.valueOf(Html.fromHtml(jsonObject.optString("Plot")));
        tmpAlbum.country = jsonObject.optString("Country");
        tmpAlbum.awards = jsonObject.optString("Awards");
        tmpAlbum.metascore = jsonObject.optString("Metascore");
        tmpAlbum.modifiedDate = jsonObject.optString("Modified_Date");
        tmpAlbum.updateSongDate = jsonObject.optString("Update_Song_Date");
        return tmpAlbum;

    }

    /**
     * Removes entries from the front until at most six remain, recursing once per removal. It
     * changes the list it is given, so the call in showExitDialog shortens moreAppList itself.
     * With 9 entries, three removals leave the last six.
     */
    private  ArrayList<MoreApp> trimList(ArrayList<MoreApp> tempList) {

        if (tempList.size() > 6) {
            tempList.remove(0);
            //recursively call the function
            return trimList(tempList);
        }

        return tempList;
    }


    /**
     * Bound to both the no-data and no-internet panels, so tapping either one retries a full load.
     */
    @OnClick({R.id.ll_no_data, R.id.ll_no_internet})
    public void SetRetry() {
        progressDialog.show();
        // A retry is a full reload, which replaces the cache, so it starts at offset 0.
        loadedCount = 0;
        loadFromServer();
    }

    /**
     * Leaves search mode. Clearing et_search lets the TextWatcher from setArrayToAdapter reset the
     * filter. Setting isLoadingMore back to false re-enables the paging that setSearchLayout
     * blocked.
     */
    @OnClick(R.id.iv_back_home)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        isLoadingMore=false;
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Has two independent parts. The first starts a version check when the last stored check is
     * old enough and the network is up. The second shows the update dialog from the version code
     * saved by an earlier check. A parse failure in either part is printed and skipped.
     */
    private void checkForUpdates() {


        try {
            Date currentDateObj = dateFormat.parse(currentDateText);
            Date lastVisitDate = dateFormat.parse(AppUtils.getLastVersionCheckDate(this));

            long diff = currentDateObj.getTime() - lastVisitDate.getTime();
            // toDays truncates. A gap of 100 hours is 4 days, so a check runs only if
            // VERSION_CHECK_DAYS is below 4.
            long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);

            if (daysDiff > AppConstants.VERSION_CHECK_DAYS && appUtils.isNetworkAvailable()) {
                // check for new version
                VersionCheckTask task = new VersionCheckTask(myApp.getBaseUrl(), getPackageName());
                task.listener = this;
                task.execute();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The stored version code is parsed as a float and compared with 2. For example, "2.1"
            // opens the dialog and marks the menu item, while "2" does not. A non-numeric value is
            // caught below.
            if (2f < Float.parseFloat(AppUtils.getLatestVersionCode(this))) {
                showUpdateDialog();
                MenuItem menuItemCheckUpdate = navigationView.getMenu().findItem(R.id.nav_check_update);
                menuItemCheckUpdate.setActionView(R.layout.update_item_layout);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupNavigation and checkForUpdates, which read dateFormat, currentDateText,
     * lastDateText, appUtils and database from here. The progress dialog opened here is closed
     * later by setArrayToAdapter, onError or the offline branch of loadFromServer.
     */
    private void initData() {
        myApp = (MyApplication) getApplication();
        context = this;
        tv_header_name.setText(getResources().getString(R.string.album_list_header));
        iv_back_home.setImageResource(R.drawable.vac_menu);

        appSession = new AppSession(this);
        appUtils = new AppHelper(this);
        database = new DatabaseHelper(this);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.footer_listview, null);

        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        listView.setDivider(null);

        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDateText = dateFormat.format(currentDate);

        // at first time insert current date
        if (AppUtils.isFirstRun(getApplicationContext())) {
            database.insertVisitDate(1, currentDateText);
            AppUtils.setFirstRun(getApplicationContext(), false);
        }

        visitDates = database.getVisitDates(1);
        // lastDateText is therefore the time of the last successful full or match load.
        // setupNavigation measures against it to pick the start-up load path.
        lastDateText = visitDates.get(0).getDate();

        // The album list is matched against the server again after refreshDays days.
        AppHelper.setup(this, refreshDays);
    }

    /**
     * Wires the drawer header icons, menu actions, feature flags and pull-to-refresh, then chooses
     * how the album list is first loaded.
     */
    private void setupNavigation() {

        View headerView= navigationView.getHeaderView(0);
        dayNightIcon = headerView.findViewById(R.id.iv_nav_header_day_night_mode);
        facebookIcon = headerView.findViewById(R.id.iv_nav_header_facebook);

        dayNightIcon.invalidate();
        // Theme mode 1 shows the day icon. Any other stored value is normalised to 0 and shows the
        // night icon.
        if (AppUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);
            if (AppUtils.getThemeMode(NavigationDrawerActivity.this) != 1) {
                AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
            }
        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (AppUtils.getThemeMode(NavigationDrawerActivity.this) != 0) {
                AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
            }
        }

        // Flips the stored theme between 1 and 0 and swaps the icon to match, then calls
        // exitActivity.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayNightIcon.invalidate();
                if (AppUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
                }

                exitActivity();
            }
        });

        facebookIcon. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getResources().getString(R.string.facebook_link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });

        // Every id check is a separate if. After any item is tapped, the drawers close and true is
        // returned so the tap counts as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                // Handle navigation view item clicks here.

                if (id == R.id.nav_about_us) {
                    Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_invite_friend) {
                    String link = getResources().getString(R.string.share_link) + getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                    startActivity(Intent.createChooser(shareIntent, "Share link!"));
                }
                if (id == R.id.nav_album_by_singer) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, AlbumBySingerActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_rate_us) {
                    String link = getString(R.string.rate_us_link) + getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
                if (id == R.id.nav_more_app) {
                    Intent intent = new Intent(getApplicationContext(), MoreAppActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_setting) {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_fav) {
                    Intent intent = new Intent(getApplicationContext(), FavouriteListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_request_song) {
                    Intent intent = new Intent(getApplicationContext(), RequestLyricsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_today_release) {
                    Intent intent = new Intent(getApplicationContext(), TodayReleaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_how_to_use) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_check_update) {
                    // An empty stored update link falls back to this app's own package after
                    // rate_us_link. Otherwise the saved link is appended instead.
                    if (AppUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName())));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + AppUtils.getUpdateLink(NavigationDrawerActivity.this))));
                    }
                }
                if (id == R.id.nav_privacy_policy) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }

                drawerLayout.closeDrawers();
                return true;
            }
        });

        // Boolean resources switch individual drawer entries and the header icon off without any
        // code change.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_invite_friends_active)) {
            navigationView.getMenu().findItem(R.id.nav_invite_friend).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        }


        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }

        // A swipe always does a full reload from offset 0, which replaces the cached albums when
        // the response parses.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadedCount = 0;
                        loadFromServer();
                    }
                }
        );

        // Start-up load choice. If the days since the last load are at least the stored refresh
        // days and the device is online, the newest page is matched against the cache; offline,
        // the cache is shown. Otherwise the cache is shown, or the server is asked when the cache
        // is empty. For example, with 27 refresh days, a gap of 27 days 5 hours truncates to 27
        // and triggers a match. Any exception falls back to loadFromServer.
        try {
            currentDate = dateFormat.parse(currentDateText);
            lastDate = dateFormat.parse(lastDateText);
            long diff = currentDate.getTime() - lastDate.getTime();
            long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);

            if (daysDiff >= AppUtils.getRefreshDays(getApplicationContext())) {
                try {
                    if (appUtils.isNetworkAvailable()) {
                        loadMatchData();
                    } else {
                        loadFromDatabase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            } else {
                try {
                    if (database.getAlbums().size() > 0) {
                        loadFromDatabase();
                    } else {
                        loadFromServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFromServer();
        }
    }

    /**
     * Requests the app list only while the more-apps table is empty and the network is up.
     * onResultOut saves the results to the database, not to moreAppList.
     */
    private void fetchMoreApps() {
        //send request for get latest application list information
        if (database.getMoreApps().size() < 1)
            if (appUtils.isNetworkAvailable()) {
                AppListTask task = new AppListTask(myApp.getBaseUrl(), getPackageName(), AppConstants.MORE_APP_LIMIT, "0", 1);
                task.listener = this;
                task.execute();
            }
    }

    /**
     * Exit dialog showing up to six promoted apps in a three-column grid, with Cancel to stay and
     * Exit to leave through exitApp.
     */
    private void showExitDialog() {
        // Without any more-app entries there is no exit dialog (onBackPressed checks this first).
        if (moreAppList == null || moreAppList.size() <= 0) {
            return;
        }
        ArrayList<MoreApp> trimmedList = trimList(moreAppList);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);

        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        RecyclerView rv_more_app = dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                exitApp();
            }
        });

        rv_more_app.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double screenWidth = displayMetrics.widthPixels;
        // Item size follows the screen width. For 1080 px, the width is 1080 / 3.8 = 284 after
        // truncation and the height is 284 + 142 = 426.
        int itemWidth = (int) (screenWidth / 3.8);
        int itemHeight = itemWidth + itemWidth / 2;
        rv_more_app.setAdapter(new MoreAppRvAdapter(this, trimmedList, true, itemWidth, itemHeight));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shown only while the update dialog flag is on. The header and description come from the app
     * name and the version details saved by onTaskComplete.
     */
    private void showUpdateDialog() {
        if (AppUtils.isUpdateDialogEnabled(this)) {
            View checkBoxView = View.inflate(this, R.layout.dialogu_update_version, null);
            final CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
            TextView tv_dialogue_header = checkBoxView.findViewById(R.id.tv_dialogue_header);
            TextView tv_description = checkBoxView.findViewById(R.id.tv_description);
            TextView tv_cancel = checkBoxView.findViewById(R.id.tv_cancel);
            TextView tv_update = checkBoxView.findViewById(R.id.tv_update);

            tv_dialogue_header.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
            tv_description.setText(AppUtils.getVersionDetails(this));

            final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(checkBoxView);
            dialog.show();

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ticked box turns the dialog off until onTaskComplete turns it back on
                    // after the next successful version check.
                    if (checkBox.isChecked()) {
                        AppUtils.setUpdateDialogEnabled(NavigationDrawerActivity.this, false);
                    }
                    dialog.cancel();
                }
            });

            tv_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (AppUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName())));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + AppUtils.getUpdateLink(NavigationDrawerActivity.this))));
                    }
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Offers a theme switch at most once per day per branch, by saving the current day after
     * showing it. Night time with a theme other than 1 uses the day-dialog record. Daytime with a
     * theme other than 0 uses the night-dialog record and a night background. "try it" flips the
     * theme and calls exitActivity, and "cancel" does nothing.
     */
    private void showDayNightDialog() {
        String message = appUtils.isDayTime(NavigationDrawerActivity.this) ?
                getResources().getString(R.string.day_mode_message) : getResources().getString(R.string.night_mode_message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change mode");
        builder.setMessage(message);
        builder.setPositiveButton("try it",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dayNightIcon.invalidate();
                        if (AppUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
                            dayNightIcon.setImageResource(R.drawable.vac_night);

                            AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
                        } else {
                            dayNightIcon.setImageResource(R.drawable.vac_day);
                            AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
                        }
                        exitActivity();
                    }

                });

        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }

                });

        if (!appUtils.isDayTime(NavigationDrawerActivity.this)
                && AppUtils.getThemeMode(NavigationDrawerActivity.this) != 1
                && AppUtils.getDayDialogDay(NavigationDrawerActivity.this) != appUtils.getCurrentDay()) {
            builder.show();
            AppUtils.setDayDialogDay(NavigationDrawerActivity.this,appUtils.getCurrentDay());
        } else if (appUtils.isDayTime(NavigationDrawerActivity.this)
                && AppUtils.getThemeMode(NavigationDrawerActivity.this) != 0
                && AppUtils.getNightDialogDay(NavigationDrawerActivity.this) != appUtils.getCurrentDay()) {
            Dialog dialog = builder.create();
            dialog.show();
            try {
                dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            AppUtils.setNightDialogDay(NavigationDrawerActivity.this, appUtils.getCurrentDay());
        }
    }

    /**
     * Only logs through appUtils.logError, with no change to the screen.
     */
    @Override
    public void onErrorFind(String errorMessage, int method, ErrorInfo errorInfo) {
        appUtils.logError(myApp.getBaseUrl(), errorMessage, "OnErrorFind", errorInfo);
    }

    /**
     * Every album result first hides the three status panels and shows the list area. Each case
     * may then show one of the panels again.
     */
    @Override
    public void onResult(String result, int method, ErrorInfo error) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        switch (method) {
            // Full load. A "No Record Found" body hides the footer, blocks paging and shows the
            // no-record panel. Any other body replaces the cached albums with the response.
            case 1: // load from server
                try {
                    // If albumList is still null, clear throws and the catch creates an empty list
                    // instead.
                    albumList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    albumList = new ArrayList<>();
                }

                if (result.equals("\"No Record Found\"")) {
                    listView.removeFooterView(footerView);
                    footerView.setVisibility(View.GONE);
                    isLoadingMore = true;
                    progressDialog.dismiss();
                    ll_no_record.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);

                    break;
                }
                try {
                    // Parsing happens before clearAlbums. A malformed body therefore throws with
                    // the cache intact, and loadFromDatabase in the catch can still show the old
                    // rows.
                    jsonArray = new JSONArray(result);
                    database.updateVisitDate(1, currentDateText);

                    database.clearAlbums();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);

                        if (jsonObject != null) {
                            ReleaseInfo obj = parseAlbum(jsonObject);

                            int success = database.insertAlbum(obj.albumId, obj.albumName, obj.language, obj.actors, obj.artist, obj.releaseDate, obj.rated, obj.runtime,obj.genre, obj.director, obj.writer, obj.plot, obj.country, obj.awards, obj.metascore, obj.modifiedDate, obj.updateSongDate);
                            // Only rows that insertAlbum reports as 1 are counted in loadedCount.
                            if (success == 1) {
                                albumList.add(obj);
                                loadedCount++;
                            }
                        }
                    }
                    // setArrayToAdapter rereads the albums from the database, so the screen shows
                    // what was stored, not the albumList built in this loop.
                    setArrayToAdapter();
                    isLoadingMore = false;


                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromDatabase();
                    isLoadingMore = false;
                    swipeRefreshLayout.setRefreshing(false);
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", error);
                }
                break;
            // Next page. A "No Record Found" body removes the footer and sets isLoadingMore so
            // scrolling stops asking. Otherwise the new rows are inserted and shown without moving
            // the user's scroll position.
            case 2: // load more data
                try {
                    if (result.equals("\"No Record Found\"")) {
                        listView.removeFooterView(footerView);
                        footerView.setVisibility(View.GONE);
                        isLoadingMore = true;
                        progressDialog.dismiss();
                    } else {
                        jsonArray = new JSONArray(result);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                ReleaseInfo obj = parseAlbum(jsonObject);

                                int success = database.insertAlbum(obj.albumId, obj.albumName, obj.language, obj.actors, obj.artist, obj.releaseDate, obj.rated, obj.runtime,obj.genre, obj.director, obj.writer, obj.plot, obj.country, obj.awards, obj.metascore, obj.modifiedDate, obj.updateSongDate);
                                if (success == 1) {
                                    albumList.add(obj);
                                    loadedCount++;
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                        Log.d(logTag,"getFirstVisiblePosition():"+listView.getFirstVisiblePosition());

                        // Saves the first visible row and its pixel offset before the adapter is
                        // reset. For example, with row 25 at top -40 px, setSelectionFromTop(25,
                        // -40) puts the view back where it was.
                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop());

                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        listView.setSelectionFromTop(index, top);

                        isLoadingMore = false;

                        try {
                            // Clears the search text so that no filter stays applied to the
                            // enlarged list.
                            et_search.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed page, paging stays blocked until a full load, a successful
                    // page or leaving search mode sets isLoadingMore to false again.
                    isLoadingMore = true;
                    swipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                    appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", error);
                }
                break;
            // Match load. The id at index 30 of the cached albums is saved as lastMatchedId before
            // deleteFirstRecords(30) runs. Then server rows are added until that id appears. With
            // 50 cached albums and the boundary as the 12th server row, 11 rows are inserted.
            case 3: // load match data
                try {

                    jsonArray = new JSONArray(result);
                    try {
                        albumList.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                        albumList = new ArrayList<>();
                    }
                    lastMatchedId = 0;

                    // With 30 or fewer cached albums, lastMatchedId stays 0. Then no boundary is
                    // sought and no follow-up request is made.
                    if (database.getAlbums().size() > 30) {
                        try {
                            lastMatchedId = database.getAlbums().get(30).getAlbumId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //Remove old data
                    database.deleteFirstRecords(30);
                    Log.d(logTag, "DeleteFirstNRecord");
                    database.updateVisitDate(1, currentDateText);

                    boolean isIdMatched = false;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);

                        if (jsonObject != null) {
                            ReleaseInfo obj = parseAlbum(jsonObject);

                            if (obj.albumId == lastMatchedId) {
                                isIdMatched = true;
                                break;
                            }
                            albumList.add(obj);

                            database.insertAlbum(obj.albumId, obj.albumName, obj.language, obj.actors, obj.artist, obj.releaseDate, obj.rated, obj.runtime,obj.genre, obj.director, obj.writer, obj.plot, obj.country, obj.awards, obj.metascore, obj.modifiedDate, obj.updateSongDate);
                        }
                    }

                    // If the 40 rows ran out before the boundary, another page is requested. The
                    // method returns early so that case 4, or onError case 4, does the binding.
                    if (!isIdMatched) {
                        Log.d(logTag, "!isIdMatched");
                        if (lastMatchedId != 0 && appUtils.isNetworkAvailable()) {
                            // Using the argument order seen in loadFromServer (page size, offset,
                            // method), this asks for 20 rows starting at offset 40, right after
                            // the 40 that loadMatchData requested.
                            AlbumListTask task = new AlbumListTask("20", "40", 4);
                            task.listener = this;
                            task.execute();
                            return;
                        }
                    } else {
                        Log.d(logTag, "data matched");
                    }
                    setArrayToAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                    setArrayToAdapter();
                    Log.d(logTag, "error: 641" + e.toString());
                    appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnResult -> case Constant.LOAD_MATCH_DATA_METHOD:", error);
                }
                break;
            // Continues the match from case 3 and inserts rows until the saved boundary id
            // appears. It binds whatever is stored even if parsing fails.
            case 4: // load unmatched data
                try {
                    jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            ReleaseInfo obj = parseAlbum(jsonObject);

                            if (obj.albumId == lastMatchedId) {
                                break;
                            }
                            albumList.add(obj);

                            database.insertAlbum(obj.albumId, obj.albumName, obj.language, obj.actors, obj.artist, obj.releaseDate, obj.rated, obj.runtime,obj.genre, obj.director, obj.writer, obj.plot, obj.country, obj.awards, obj.metascore, obj.modifiedDate, obj.updateSongDate);
                        }
                    }
                    setArrayToAdapter();

                } catch (Exception e) {
                    setArrayToAdapter();
                    appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnResult -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", error);
                }
                break;
        }

    }


    /**
     * Stores the more-apps list in the database for showMoreAppDialog to read. A null body or "no
     * record found" in any letter case stores nothing.
     */
    @Override
    public void onResultOut(String result, int method, ErrorInfo error) {
        if (result != null) {
            try {

                if (result.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
                    //results empty
                } else {
                    jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);

                        if (jsonObject != null) {
                            MoreApp obj = new MoreApp();
                            obj.assignAppId = jsonObject.optInt("Assignapp_ID");
                            obj.assignAppPackage = jsonObject.optString("Assignapp_Package");
                            obj.appName = jsonObject.optString("App_Name");
                            obj.appPackage = jsonObject.optString("App_Package");
                            obj.appLink = jsonObject.optString("App_Link");
                            obj.appIcon = jsonObject.optString("App_Icon");
                            obj.priorityId = jsonObject.optString("PriorityID");
                            obj.description = jsonObject.optString("Description");

                            obj.entryDate = jsonObject.optString("EntryDate");

                            database.insertMoreApp(obj.assignAppId, obj.assignAppPackage, obj.appName, obj.appPackage, obj.appLink, obj.appIcon, obj.priorityId, obj.description, obj.entryDate);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnResultOut", error);
            }
        }
    }

    /**
     * Always closes the progress dialog, logs the error and stops the spinner, then applies a
     * per-method fallback.
     */
    @Override
    public void onError(String errorMessage, int method, ErrorInfo errorInfo) {
        progressDialog.dismiss();
        appUtils.logError(myApp.getBaseUrl(), errorMessage, "OnError", errorInfo);

        swipeRefreshLayout.setRefreshing(false);

        switch (method) {
            case 1: // load from server
                Log.d(logTag, "error case Constant.LOAD_FROM_SERVER_METHOD:" + errorMessage);
                loadFromDatabase();
                swipeRefreshLayout.setRefreshing(false);
                // Cached albums stay on screen; only an empty cache shows the retry panel.
                if (database.getAlbums().size() < 1) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                }

                break;
            case 2: // load more data
                Log.d(logTag, "error case Constant.LOAD_MORE_DATA_METHOD:" + errorMessage);
                // A failed page only hides the footer. isLoadingMore stays true, so scrolling does
                // not retry.
                footerView.setVisibility(View.GONE);

                break;
            case 3: // load match data
                Log.d(logTag, "error case Constant.LOAD_MATCH_DATA_METHOD:" + errorMessage);
                loadFromDatabase();
                break;
            case 4: // load unmatched data
                Log.d(logTag, "error case Constant.LOAD_UN_MATCH_DATA_METHOD:" + errorMessage);
                // The case 3 rows are already stored, so they are shown even though the follow-up
                // page failed.
                setArrayToAdapter();
                break;
        }

    }


    /**
     * Handles the version check reply. "[]" leaves the stored values unchanged.
     */
    @Override
    public void onTaskComplete(String result, ErrorInfo error) {
        try {

            if (result.equals("[]")) {

            } else {
                VersionInfo versionCodeObj;

                jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    versionCodeObj = new VersionInfo();
                    versionCodeObj.versionCode = jsonObject.optString("VersionCode");
                    versionCodeObj.versionDetails = jsonObject.optString("VersionDetails");
                    versionCodeObj.appLink = jsonObject.optString("App_Link");

                    // Each array element overwrites the stored code, so with several entries the
                    // last one wins. Blank details and links keep the earlier stored values.
                    AppUtils.setLatestVersionCode(this, versionCodeObj.versionCode);

                    if (versionCodeObj.versionDetails != null && versionCodeObj.versionDetails.trim().length() > 0) {
                        AppUtils.setVersionDetails(this, versionCodeObj.versionDetails);
                    }

                    if (versionCodeObj.appLink != null && versionCodeObj.appLink.trim().length() > 0) {
                        AppUtils.setUpdateLink(this, versionCodeObj.appLink);
                    }

                    // Saving the check date starts a new VERSION_CHECK_DAYS wait, and the update
                    // dialog is turned back on for the new code.
                    AppUtils.setLastVersionCheckDate(this, currentDateText);
                    AppUtils.setUpdateDialogEnabled(this, true);
                }
            }

        } catch (Exception e) {
            appUtils.logError(myApp.getBaseUrl(), e.toString(), "OnTaskComplete -> Version Code check service", error);
            e.printStackTrace();
        }
    }


    /**
     * Shows the cached albums if any exist and sets loadedCount to their number. When the cache is
     * empty, it stops the loaders and shows the no-internet panel only when offline.
     */
    public void loadFromDatabase() {
        Log.d(logTag, "LoadFromDataBase");

        ArrayList<ReleaseInfo> storedAlbums = database.getAlbums();
        try {
            if (storedAlbums.size() > 0) {
                albumList = storedAlbums;
                setArrayToAdapter();
                loadedCount = storedAlbums.size();
                Log.d(logTag, "storedAlbums.size: " + storedAlbums.size());

            } else {
                Log.d(logTag, "else ");
                progressDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);

                if (!appUtils.isNetworkAvailable()) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Starts a full load with page size PAGE_SIZE at offset loadedCount. Callers reset loadedCount
     * to 0 first, so the load begins from the top. Offline, it shows the cache instead.
     */
    public void loadFromServer() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (appUtils.isNetworkAvailable()) {
            AlbumListTask task = new AlbumListTask(Integer.toString(AppConstants.PAGE_SIZE), Integer.toString(loadedCount), 1);
            task.listener = this;
            task.execute();

        } else {
            progressDialog.dismiss();
            loadFromDatabase();
        }
    }


    /**
     * Called only from setupNavigation during onCreate, where loadedCount is still 0. This asks
     * for the newest 40 rows for case 3.
     */
    public void loadMatchData() {
        Log.d(logTag, "LoadMatchData");
        if (appUtils.isNetworkAvailable()) {
            AlbumListTask task = new AlbumListTask("40", Integer.toString(loadedCount), 3);
            task.listener = this;
            task.execute();
        } else {
            loadFromDatabase();
        }
    }

    /**
     * The offset is recomputed from the cached row count, so the next page starts after what is
     * stored. For example, with 60 rows the request uses offset 60. Offline, paging is blocked and
     * a snackbar is shown.
     */
    public void loadMoreData() {
        try {
            loadedCount = database.getAlbums().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(logTag, "LoadMoreData Offset: " + loadedCount);
        if (appUtils.isNetworkAvailable()) {
            isLoadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            Log.d(logTag, "footer visible");
            AlbumListTask task = new AlbumListTask(Integer.toString(AppConstants.PAGE_SIZE), Integer.toString(loadedCount), 2);
            task.listener = this;
            task.execute();
        } else {
            appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
            isLoadingMore = true;
            footerView.setVisibility(View.GONE);
            Log.d(logTag, "footer gone");
        }
    }


    /**
     * Entering search blocks paging so that filtering a short list cannot trigger page loads at
     * the end of the list.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
        isLoadingMore=true;
        footerView.setVisibility(View.GONE);
    }


    /**
     * The close icon clears any typed text first. A second tap with an empty field leaves search
     * mode.
     */
    @OnClick(R.id.iv_close)
    public void setSearchCancel() {
        if(et_search.getText().toString().matches("")) {
            SetSearchBack();
        }
        else
        {
            et_search.setText("");
        }
    }

    @Override
    public void onBackPressed() {

        // When the exit dialog flag is on and there are apps to show, back press only shows that
        // dialog; otherwise it clears search, then leaves on a second press.
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active) && moreAppList != null && moreAppList.size() > 0) {
            showExitDialog();
        } else if (et_search.getText().length() > 0) {
            et_search.setText("");
        } else {
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);

            if (exitPending) {
                super.onBackPressed();
            } else {
                drawerLayout.closeDrawers();
                exitPending = true;
                appUtils.showToast(getResources().getString(R.string.backpress));

                // The Handler is created on the UI thread, so exitPending is reset on that same
                // thread 2000 ms later. For example, presses 1.5 s apart exit, while presses 3 s
                // apart show the toast twice.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }

        }
    }

    /**
     * Order matters here. The views are bound before initData uses them, and initData sets the
     * dates and helpers that setupNavigation and checkForUpdates read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        adView = findViewById(R.id.ad_view);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

       // Load the adView_ad with the ad request.
        adView.loadAd(adRequest);


        // ButterKnife binds after setContentView, because the annotated fields are looked up in
        // that layout.
        ButterKnife.bind(this);
        initData();
        setupNavigation();
        showDayNightDialog();
        checkForUpdates();
        fetchMoreApps();

        // Shown only when the feature flag is on. Its exceptions are printed so that the rest of
        // onCreate still runs.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active))
        try {
            showMoreAppDialog();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if(!AppUtils.isGuideShown(this))
        showIntroGuide();
    }

    /**
     * Another screen can ask for a reload through CacheManager. The flag is cleared before loading
     * so that the request runs once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.resumeSession();
        if (CacheManager.getInstance().isReloadRequired()) {
            CacheManager.getInstance().setReloadRequired(false);
            loadedCount = 0;
            progressDialog.show();
            loadFromServer();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        appSession.startSession();
    }

    /**
     * Calls the superclass back handling directly, skipping this class's exit dialog and
     * double-press logic.
     */
    public void exitApp()
    {
        super.onBackPressed();
    }

    /**
     * Rebuilds the adapter from the database. With zero rows, it returns before closing the
     * progress dialog or spinner, so callers with their own empty handling take care of those.
     */
    public void setArrayToAdapter() {

        Log.d(logTag, "setArrayToAdapter");

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);

        try {

            albumList.clear();
            albumList = database.getAlbums();
        } catch (Exception e) {
            e.printStackTrace();
            albumList = new ArrayList<>();
            albumList = database.getAlbums();
        }

        int size;
        try {
            size = albumList.size();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (size == 0) {
            return;
        }

        adapter = new AlbumListAdapter(albumList,
                this);


        adapterFilter = adapter.getFilter();


        // The footer is added only when the list has none, so repeated binds do not stack footers.
        if (listView.getFooterViewsCount() <= 0){
            //#don't remove
            listView.addFooterView(footerView, null, false);}
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter gets the text lowercased and trimmed. For example, " Rock " filters
                // on "rock".
                adapterFilter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString().toLowerCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount. For example, first 10 + visible 8 = total
                // 18 means the last row is on screen and the next page is requested unless one is
                // already pending.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //reach end

                    if(!isLoadingMore)
                    loadMoreData();


                }
            }
        });
    }

    @OnClick(R.id.iv_menu_open)
    public void setMenuOpen() {
        // Opens the drawer from the left edge, where the NavigationView is expected to sit.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

     /**
      * Does nothing when no view has focus, because a window token is needed to close the
      * keyboard.
      */
     public void hideKeyboard() {
        focusedView = getCurrentFocus();

        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow((focusedView).getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        focusedView = getCurrentFocus();

        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED makes this a toggle, so a keyboard that is already open is closed by
            // this call.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

}
