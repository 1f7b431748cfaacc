/*
 * Shows a list of other apps, read first from the local database and otherwise fetched page by
 * page through AppListTask, whose replies come back to onResultOut or onErrorFind. Request code 1
 * loads or reloads from offset zero and replaces the stored rows, while request code 2 appends the
 * next page starting at offset appCount. More than five apps go into a RecyclerView grid with
 * scroll paging, and one to five are drawn into a fixed layout inflated from a ViewStub and bound
 * card by card. Icons come from files in the helper's image directory when storage permission is
 * held, otherwise from IMAGE_BASE_URL, and downloaded copies are written back to those files.
 * appList, appCount, isLoading and hasStoragePermission are shared state, set by the callbacks and
 * read by the drawing code.
 */
package com.FenteTec.Pokemon.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lyrics.app.core.tasks.AppListTask;
import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.models.MoreApp;
import lyrics.app.core.models.ErrorInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import org.json.JSONArray;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.Pokemon.Adapters.MoreAppRvAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each AppListTask started here sets this activity as its listener before execute, so every reply
 * arrives through onResultOut or onErrorFind.
 */
public class MoreAppActivity extends BaseActivity implements AppListTask.Listener {
    /**
     * These views stay null until ButterKnife.bind runs in onCreate, so nothing that touches them
     * may run before that call.
     */
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    /**
     * Placeholder that showApps replaces with a one- to five-card layout; a ViewStub can be
     * inflated only once.
     */
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;

    /**
     * Apps in display order; list position 0 feeds card one in the static layouts and in
     * OnCardClick, position 1 feeds card two, and so on. It is replaced on a database load and on
     * request 1, and appended to on request 2.
     */
    ArrayList<MoreApp> appList;
    /**
     * Hold the last parsed reply and the element being read; onResultOut overwrites both on each
     * call.
     */
    JSONArray jsonArray;
    JSONObject currentJson;
    DatabaseHelper database;
    AppHelper helper;

    MyApplication application;
    /**
     * Swipe view inside the inflated static layout; it stays null until bindFirstCard runs, which
     * is why both reply callbacks null-check it.
     */
    SwipeRefreshLayout moreAppSwipeLayout;
    ProgressDialog progressDialog;
    MoreAppRvAdapter adapter;
    /**
     * appCount is the offset sent as the task's count argument, the number of apps loaded so far:
     * it is set to the stored count, reset to 0 before a refresh and raised by one for each parsed
     * app. columnCount is overwritten by getColumnCount in portrait and landscape and returned
     * unchanged for any other orientation.
     */
    int appCount = 0, columnCount = 251;
    /**
     * Set in the grid branch of showApps and handed to the adapter; the static layouts do not use
     * them.
     */
    int cardHeight, cardWidth;

    /**
     * True from loadNextPage until a reply arrives, so the scroll listener does not send a second
     * page request meanwhile. A no record found reply sets it back to true, which stops further
     * paging until another reply clears it.
     */
    boolean isLoading = false;
    /**
     * Decides whether cached icon files are read. It is taken in initialize and later only set to
     * true by the permission and settings callbacks, never back to false.
     */
    Boolean hasStoragePermission = false;
    /**
     * Serves both as the runtime permission request code and as the request code for the settings
     * screen, so onRequestPermissionsResult and onActivityResult both match on it.
     */
    private int storagePermissionCode = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        // Runs before loadAppList, which needs helper, database, progressDialog and application to
        // be set.
        initialize();
        loadAppList();
    }

    private void initialize() {
        application = (MyApplication) getApplication();
        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);
        helper = new AppHelper(this);
        // Cancelable, so the user can close the spinner early; the reply handlers dismiss it only
        // if it is still showing.
        progressDialog = new ProgressDialog(MoreAppActivity.this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        database = new DatabaseHelper(this);
        // The permission state is read before asking, so the first draw uses it; an answer to the
        // request arriving later with storagePermissionCode is handled in
        // onRequestPermissionsResult, which redraws.
        hasStoragePermission = helper.checkStoragePermission(this);
        AppHelper.requestStoragePermission(this, storagePermissionCode);
    }

    /**
     * Resets the status panels, then shows stored apps if the database holds any, otherwise
     * fetches the first page when online or shows the no-internet panel. The retry buttons call it
     * too, so it repeats the whole choice and installs the refresh listener again.
     */
    private void loadAppList() {
        {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_no_internet.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            ll_no_record.setVisibility(View.GONE);

            // The database is tried first, so a screen that has loaded once can be shown offline;
            // the network is used only when the stored list is empty.
            appList = database.getMoreApps();
            if (appList.size() > 0) {
                // Continues paging after the stored rows: with 20 stored apps, the next page
                // request asks from offset 20.
                appCount = appList.size();
                showApps();
            } else {
                if (helper.isNetworkAvailable()) {
                    {
                        progressDialog.show();
                    }
                    // Request code 1 marks a first load, which onResultOut handles by replacing
                    // the list; appCount is still 0 here on the first call.
                    AppListTask task = new AppListTask(application.getBaseUrl(), getPackageName(), String.valueOf(AppConstants.APP_TYPE_ID), String.valueOf(appCount), 1);
                    task.listener = MoreAppActivity.this;
                    task.execute();
                } else {
                    // The list is hidden behind the no-internet panel, whose retry buttons call
                    // this method again.
                    ll_no_internet.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            // Pull to refresh restarts from offset 0 with request code 1, so a successful reply
            // replaces the stored apps. When offline the spinner is stopped at once, because no
            // task runs and no callback would stop it.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (helper.isNetworkAvailable()) {
                        appCount = 0;
                        AppListTask task = new AppListTask(application.getBaseUrl(), getPackageName(), String.valueOf(AppConstants.APP_TYPE_ID), String.valueOf(appCount), 1);
                        task.listener = MoreAppActivity.this;
                        task.execute();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Draws appList: more than five apps go to a grid, one to five to a fixed layout, and an empty
     * list draws nothing. It runs after each load, after a permission grant and after the settings
     * return, and each grid draw builds a new adapter with the current hasStoragePermission.
     */
    private void showApps() {
        if (appList.size() > 5) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Card width is the screen width divided by the column count plus 0.8, and height adds
            // half the width. On a 1080 px portrait screen, 1080 / 4.8 gives 225, and the height
            // is 225 + 112 = 337 with integer halving.
            double width = displayMetrics.widthPixels / (getColumnCount() + 0.8);
            cardWidth = (int) width;
            cardHeight = cardWidth + cardWidth / 2;

            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), getColumnCount());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the list, the permission flag and the card size worked out
            // above.
            adapter = new MoreAppRvAdapter(this, appList, hasStoragePermission, cardWidth, cardHeight);
            recyclerView.setAdapter(adapter);

            // Loads the next page once the end of the grid is reached. The listener of an earlier
            // call is dropped first, so one scroll sends one check.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The end is reached when the first visible position plus the number of
                    // visible children covers the item count. With 20 items, the first visible at
                    // 12 and 8 visible, 12 + 8 = 20 starts a load. findFirstVisibleItemPosition
                    // returns -1 (RecyclerView.NO_POSITION) when nothing is laid out, and the >= 0
                    // test skips that case.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + firstVisibleItem >= totalItemCount) && firstVisibleItem >= 0) {
                        // Further scroll events during a pending page request are ignored until a
                        // reply clears isLoading.
                        if (!isLoading) {
                            {
                                loadNextPage();
                            }

                        }
                    }
                }
            });
        } else {
            // Static branch: the grid is hidden, and the chosen layout supplies its own swipe
            // view.
            swipeRefreshLayout.setVisibility(View.GONE);
            try {
                // Each case picks the layout with that many cards and calls the bind method of the
                // same count, which chains down to card one. Sizes above five never reach this
                // switch, and zero falls to default and draws nothing.
                switch (appList.size()) {
                    case 1:
                        viewStub.setLayoutResource(R.layout.more_app_one);
                        // A ViewStub leaves its parent once inflated, so only the first call
                        // inflates; later calls skip inflation and bind into the views already on
                        // screen.
                        if (viewStub.getParent() != null)
                            viewStub.inflate();
                        bindFirstCard();
                        break;
                    case 2:
                        viewStub.setLayoutResource(R.layout.more_app_two);
                        if (viewStub.getParent() != null)
                            viewStub.inflate();
                        bindSecondCard();
                        break;
                    case 3:
                        viewStub.setLayoutResource(R.layout.more_app_three);
                        if (viewStub.getParent() != null)
                            viewStub.inflate();
                        bindThirdCard();
                        break;
                    case 4:
                        viewStub.setLayoutResource(R.layout.more_app_four);
                        if (viewStub.getParent() != null)
                            viewStub.inflate();
                        bindFourthCard();
                        break;
                    case 5:
                        viewStub.setLayoutResource(R.layout.more_app_five);
                        if (viewStub.getParent() != null)
                            viewStub.inflate();
                        bindFifthCard();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed positions in appList for cards one to five; the icon download callbacks read them
     * again when a download finishes.
     */
    int firstIndex = 0, secondIndex = 1, thirdIndex = 2, fourthIndex = 3, fifthIndex = 4;

    /**
     * Fills card one from list position 0 and wires the static layout's own pull to refresh, which
     * restarts from offset 0 like the grid's. Each higher bind method calls this one first, so
     * every static layout gets the listener.
     */
    private void bindFirstCard() {
        ImageView firstCardImage = findViewById(R.id.iv_app_image_1);
        TextView firstCardName = findViewById(R.id.tv_app_name_1);
        TextView firstCardDescription = findViewById(R.id.tv_app_description_1);
        moreAppSwipeLayout = findViewById(R.id.swipe_more_app);
        moreAppSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (helper.isNetworkAvailable()) {
                    appCount = 0;
                    AppListTask task = new AppListTask(application.getBaseUrl(), getPackageName(), String.valueOf(AppConstants.APP_TYPE_ID), String.valueOf(appCount), 1);
                    task.listener = MoreAppActivity.this;
                    task.execute();
                } else {
                    // Offline, the spinner is stopped here because no task will report back.
                    moreAppSwipeLayout.setRefreshing(false);

                }
            }
        });
        firstCardName.setText(appList.get(firstIndex).getAppName());
        firstCardDescription.setText(appList.get(firstIndex).getDescription());
        // getIconFile returns null when the name resolves outside the image directory, and null
        // falls through to the URL branch below.
        File file = getIconFile(appList.get(firstIndex).getAppIcon());
        if (file != null && file.exists()) {
            // With a cached file and permission the icon is read from disk. Without permission it
            // is loaded from IMAGE_BASE_URL plus the icon name, even though the file exists.
            if (hasStoragePermission) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(firstCardImage);
            } else {
                Glide.with(this)
                        .load((AppConstants.IMAGE_BASE_URL + appList.get(firstIndex).getAppIcon()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(firstCardImage);
            }
        } else {
            // With no cached file the icon is shown from the URL right away, and a second request
            // below fetches it as a bitmap for the file cache.
            Glide.with(this)
                    .load((AppConstants.IMAGE_BASE_URL + appList.get(firstIndex).getAppIcon()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(firstCardImage);
            // Downloads the icon again and caches it as a file
            Glide.with(this)
                    .asBitmap()
                    .load(AppConstants.IMAGE_BASE_URL + appList.get(firstIndex).getAppIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {
                        // Glide delivers the bitmap with RoundedCorners already applied, so the
                        // stored PNG has rounded corners and is rounded again when later loaded
                        // from file. The path is worked out again from firstIndex instead of
                        // reusing the outer file.
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File file = getIconFile(appList.get(firstIndex).getAppIcon());
                            // A name that resolves outside the image directory is not written.
                            if (file == null) {
                                return;
                            }
                            try {
                                // Any older file is removed and an empty one created before the
                                // stream opens, so the write always starts from an empty file.
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                // PNG is lossless, so Bitmap.compress ignores the quality value of
                                // 10 here. The stream closes even when the write fails.
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A half-written icon is not left for a later offline load.
                                file.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Binds card one through bindFirstCard, then card two from position 1 by the same icon rules.
     * Each higher bind method adds one card to this chain.
     */
    private void bindSecondCard() {
        bindFirstCard();
        ImageView secondCardImage = findViewById(R.id.iv_app_image_2);
        TextView secondCardName = findViewById(R.id.tv_app_name_2);
        TextView secondCardDescription = findViewById(R.id.tv_app_description_2);
        secondCardName.setText(appList.get(secondIndex).getAppName());
        secondCardDescription.setText(appList.get(secondIndex).getDescription());
        // Same file-or-URL choice as card one, here for list position 1.
        File file = getIconFile(appList.get(secondIndex).getAppIcon());
        if (file != null && file.exists()) {
            if (hasStoragePermission) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(secondCardImage);
            } else {
                Glide.with(this)
                        .load((AppConstants.IMAGE_BASE_URL + appList.get(secondIndex).getAppIcon()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(secondCardImage);
            }
        } else {
            Glide.with(this)
                    .load((AppConstants.IMAGE_BASE_URL + appList.get(secondIndex).getAppIcon()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(secondCardImage);
            // Same caching download as card one, keyed on secondIndex when the bitmap arrives.
            Glide.with(this)
                    .asBitmap()
                    .load(AppConstants.IMAGE_BASE_URL + appList.get(secondIndex).getAppIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File file = getIconFile(appList.get(secondIndex).getAppIcon());
                            if (file == null) {
                                return;
                            }
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A half-written icon is not left for a later offline load.
                                file.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Binds cards one and two through the chain, then card three from position 2.
     */
    private void bindThirdCard() {
        bindSecondCard();

        ImageView thirdCardImage = findViewById(R.id.iv_app_image_3);
        TextView thirdCardName = findViewById(R.id.tv_app_name_3);
        TextView thirdCardDescription = findViewById(R.id.tv_app_description_3);
        thirdCardName.setText(appList.get(thirdIndex).getAppName());
        thirdCardDescription.setText(appList.get(thirdIndex).getDescription());

        // Cached file with permission is read from disk; otherwise the icon comes from the URL,
        // and a missing file is downloaded again and stored.
        File file = getIconFile(appList.get(thirdIndex).getAppIcon());
        if (file != null && file.exists()) {
            if (hasStoragePermission) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(thirdCardImage);
            } else {
                Glide.with(this)
                        .load((AppConstants.IMAGE_BASE_URL + appList.get(thirdIndex).getAppIcon()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(thirdCardImage);
            }
        } else {
            Glide.with(this)
                    .load((AppConstants.IMAGE_BASE_URL + appList.get(thirdIndex).getAppIcon()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(thirdCardImage);
            Glide.with(this)
                    .asBitmap()
                    .load(AppConstants.IMAGE_BASE_URL + appList.get(thirdIndex).getAppIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File file = getIconFile(appList.get(thirdIndex).getAppIcon());
                            if (file == null) {
                                return;
                            }
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A half-written icon is not left for a later offline load.
                                file.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Binds cards one to three through the chain, then card four from position 3.
     */
    private void bindFourthCard() {
        bindThirdCard();

        ImageView fourthCardImage = findViewById(R.id.iv_app_image_4);
        TextView fourthCardName = findViewById(R.id.tv_app_name_4);
        TextView fourthCardDescription = findViewById(R.id.tv_app_description_4);
        fourthCardName.setText(appList.get(fourthIndex).getAppName());
        fourthCardDescription.setText(appList.get(fourthIndex).getDescription());

        // Same icon rules as the earlier cards, applied to list position 3.
        File file = getIconFile(appList.get(fourthIndex).getAppIcon());
        if (file != null && file.exists()) {
            if (hasStoragePermission) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(fourthCardImage);
            } else {
                Glide.with(this)
                        .load((AppConstants.IMAGE_BASE_URL + appList.get(fourthIndex).getAppIcon()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(fourthCardImage);
            }
        } else {
            Glide.with(this)
                    .load((AppConstants.IMAGE_BASE_URL + appList.get(fourthIndex).getAppIcon()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(fourthCardImage);
            Glide.with(this)
                    .asBitmap()
                    .load(AppConstants.IMAGE_BASE_URL + appList.get(fourthIndex).getAppIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File file = getIconFile(appList.get(fourthIndex).getAppIcon());
                            if (file == null) {
                                return;
                            }
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A half-written icon is not left for a later offline load.
                                file.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Top of the chain, reached only when appList holds exactly five apps, so positions 0 to 4 all
     * exist.
     */
    private void bindFifthCard() {
        bindFourthCard();
        ImageView fifthCardImage = findViewById(R.id.iv_app_image_5);
        TextView fifthCardName = findViewById(R.id.tv_app_name_5);
        TextView fifthCardDescription = findViewById(R.id.tv_app_description_5);
        fifthCardName.setText(appList.get(fifthIndex).getAppName());
        fifthCardDescription.setText(appList.get(fifthIndex).getDescription());

        // Same icon rules as the earlier cards, applied to list position 4.
        File file = getIconFile(appList.get(fifthIndex).getAppIcon());
        if (file != null && file.exists()) {
            if (hasStoragePermission) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(fifthCardImage);
            } else {
                Glide.with(this)
                        .load((AppConstants.IMAGE_BASE_URL + appList.get(fifthIndex).getAppIcon()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(fifthCardImage);
            }
        } else {
            Glide.with(this)
                    .load((AppConstants.IMAGE_BASE_URL + appList.get(fifthIndex).getAppIcon()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(fifthCardImage);
            Glide.with(this)
                    .asBitmap()
                    .load(AppConstants.IMAGE_BASE_URL + appList.get(fifthIndex).getAppIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File file = getIconFile(appList.get(fifthIndex).getAppIcon());
                            if (file == null) {
                                return;
                            }
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A half-written icon is not left for a later offline load.
                                file.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Resolves an icon name to a file in the helper's image directory. It returns the file only if
     * its canonical path starts with the directory's canonical path plus a separator, and returns
     * null otherwise or on IOException. If the directory is /x/icons, a.png resolves to
     * /x/icons/a.png and is returned, while ../b.png resolves to /x/b.png and gives null.
     */
    private File getIconFile(String iconName) {
        try {
            // Canonicalising the directory together with "." yields the directory's own resolved
            // path, without a trailing separator.
            String directory = new File(helper.getImageDirectory(), ".").getCanonicalPath();
            // The added separator keeps a sibling such as /x/icons2/a.png from matching /x/icons.
            if (!directory.endsWith(File.separator)) {
                directory = directory + File.separator;
            }
            File file = new File(helper.getImageDirectory(), iconName);
            if (file.getCanonicalPath().startsWith(directory)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the page that starts at offset appCount with request code 2; with 20 apps loaded it
     * asks from offset 20. Offline it does nothing and isLoading stays false, so the next scroll
     * tries again.
     */
    private void loadNextPage() {
        if (helper.isNetworkAvailable()) {
            {
                progressDialog.show();
            }
            // Set before execute so that scroll events arriving before the reply do not start
            // another request.
            isLoading = true;
            AppListTask task = new AppListTask(application.getBaseUrl(), getPackageName(), String.valueOf(AppConstants.APP_TYPE_ID), String.valueOf(appCount), 2);
            task.listener = MoreAppActivity.this;
            task.execute();
        }
    }

    /**
     * Handles a task reply. It first restores the list panels, closes the spinner and both refresh
     * indicators and clears isLoading, then request 1 replaces the list and request 2 appends to
     * it. The reply is either a JSON array of app objects or the quoted text no record found,
     * compared without regard to case.
     */
    @Override
    public void onResultOut(String json, int request, ErrorInfo errorInfo) {
        {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_no_internet.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            ll_no_record.setVisibility(View.GONE);

            if (progressDialog.isShowing())
                progressDialog.dismiss();
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            // The static layouts' own swipe view stops too.
            if (moreAppSwipeLayout != null)
                moreAppSwipeLayout.setRefreshing(false);
            switch (request) {
                case 1:
                    try {
                        // Nothing to show on a first load: the no-record panel replaces the list,
                        // and isLoading is set to true so scrolling sends no page request.
                        if (json.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
                            isLoading = true;
                            ll_no_record.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The array is parsed before the database is cleared, so a reply that does
                        // not parse throws into the catch and leaves the stored apps in place.
                        jsonArray = new JSONArray(json);
                        appList = new ArrayList<>();
                        appList.clear();
                        // A refresh replaces rather than adds to what is stored, so the old rows
                        // are cleared and helper.clearCache runs before the new rows are inserted.
                        database.clearApps();
                        helper.clearCache();
                        // Elements that are not objects are skipped, and missing keys give 0 or an
                        // empty string from optInt and optString. Each kept app is stored and
                        // counted, so a reply of 20 objects after a refresh leaves appCount at 20,
                        // the offset of the next page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.optJSONObject(i);
                            if (currentJson != null) {
                                MoreApp app = new MoreApp();
                                app.assignAppId = currentJson.optInt("Assignapp_ID");
                                app.assignAppPackage = currentJson.optString("Assignapp_Package");
                                app.appName = currentJson.optString("App_Name");
                                app.appPackage = currentJson.optString("App_Package");
                                app.appLink = currentJson.optString("App_Link");
                                app.appIcon = currentJson.optString("App_Icon");
                                app.priorityId = currentJson.optString("PriorityID");
                                app.description = currentJson.optString("Description");
                                app.entryDate = currentJson.optString("EntryDate");
                                database.insertMoreApp(app.assignAppId, app.assignAppPackage, app.appName, app.appPackage, app.appLink, app.appIcon, app.priorityId, app.description, app.entryDate);
                                appList.add(app);
                                appCount++;
                            }
                        }
                        if (appList != null) {
                            {
                                showApps();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        helper.logError(application.getBaseUrl(), e.toString(), "OnResultOut", errorInfo);
                        ll_no_data.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    try {
                        // No further page exists: isLoading stays true, so scrolling stops asking
                        // until another reply resets it, and the list already shown is kept.
                        if (json.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
                            isLoading = true;
                            return;
                        }
                        jsonArray = new JSONArray(json);
                        // New apps are appended and stored; with 20 apps shown and a reply of 10,
                        // appList holds 30 and the next offset is 30.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.optJSONObject(i);
                            if (currentJson != null) {
                                MoreApp app = new MoreApp();
                                app.assignAppId = currentJson.optInt("Assignapp_ID");
                                app.assignAppPackage = currentJson.optString("Assignapp_Package");
                                app.appName = currentJson.optString("App_Name");
                                app.appPackage = currentJson.optString("App_Package");
                                app.appLink = currentJson.optString("App_Link");
                                app.appIcon = currentJson.optString("App_Icon");
                                app.priorityId = currentJson.optString("PriorityID");
                                app.description = currentJson.optString("Description");
                                app.entryDate = currentJson.optString("EntryDate");
                                database.insertMoreApp(app.assignAppId, app.assignAppPackage, app.appName, app.appPackage, app.appLink, app.appIcon, app.priorityId, app.description, app.entryDate);
                                appList.add(app);
                                appCount++;
                            }
                        }
                        {
                            // Redraws the list grown by this page; in the grid case that means a
                            // new adapter.
                            showApps();
                        }
                    } catch (Exception e) {
                        // A failed page is only logged; the apps already shown stay and no panel
                        // appears.
                        e.printStackTrace();
                        helper.logError(application.getBaseUrl(), e.toString(), "OnResultOut", errorInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Task failure: closes the spinner, logs the result with errorInfo and stops both refresh
     * indicators. A failed first load shows the no-data panel, and a failed page leaves the list
     * as it is.
     */
    @Override
    public void onErrorFind(String result, int request, ErrorInfo errorInfo) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        helper.logError(application.getBaseUrl(), result, "OnErrorFind", errorInfo);
        // A failed request ends the load, so the next scroll or pull asks again.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (moreAppSwipeLayout != null)
            moreAppSwipeLayout.setRefreshing(false);
        switch (request) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
            case 2:
                break;
        }
    }

    /**
     * Handles only storagePermissionCode. A single granted result marks the permission and
     * redraws. On a denial where shouldShowRequestPermissionRationale is false, which includes a
     * request refused with don't ask again, a dialog offers this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionCode) {
            // The list is redrawn only if there is something to show, so that cached icon files
            // can be used.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (appList.size() > 0) {
                    hasStoragePermission = true;
                    showApps();
                }
            } else {
                // When the rationale check returns true no dialog appears, and the permission
                // simply stays off.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission))
                            .setMessage(getString(R.string.storage_permission))
                            .setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system details page for this package; starting it with
                            // storagePermissionCode brings the return to onActivityResult.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, storagePermissionCode);
                            Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, and the permission stays off.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_go_back})
    public void setHomeBack() {
        // Both the back icon and the go-back text use the normal back behaviour.
        onBackPressed();
    }

    @OnClick({R.id.bt_no_internet_retry_img, R.id.bt_no_internet_retry})
    public void setRetry() {
        // Both retry controls rerun the full load, including the database check and the network
        // test.
        loadAppList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen always returns RESULT_CANCELED, so a return from it is checked
        // against the permission itself before storage is marked as allowed and the list redrawn.
        if (helper.checkStoragePermission(this)) {
            // Returns from other screens are ignored even if the permission is now held.
            if (requestCode == storagePermissionCode) {
                hasStoragePermission = true;
                showApps();
            }
        }
    }

    /**
     * Maps card ids 1 to 5 to list positions 0 to 4 and opens the rate_us_link string with that
     * app's package appended, through ACTION_VIEW. Other ids return without starting anything, and
     * exceptions such as a missing app to handle the link are printed.
     */
    public void OnCardClick(View view) {
        try {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.card_1:
                    String url1 = getString(R.string.rate_us_link) + appList.get(0).getAppPackage();
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url1));
                    break;
                case R.id.card_2:
                    String url2 = getString(R.string.rate_us_link) + appList.get(1).getAppPackage();
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url2));
                    break;
                case R.id.card_3:
                    String url3 = getString(R.string.rate_us_link) + appList.get(2).getAppPackage();
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url3));
                    break;
                case R.id.card_4:
                    String url4 = getString(R.string.rate_us_link) + appList.get(3).getAppPackage();
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url4));
                    break;
                case R.id.card_5:
                    String url5 = getString(R.string.rate_us_link) + appList.get(4).getAppPackage();
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url5));
                    break;
                default:
                    return;
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Grid columns: 4 in portrait, 6 in landscape, otherwise the last value
    private int getColumnCount() {
        // Read from the current configuration on each call, so the next showApps after a change of
        // orientation uses the new count.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 4;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 6;
        }
        return columnCount;
    }
}
