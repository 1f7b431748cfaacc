/*
 * Keeps a day and month, shows the matching releases in a list, and swaps the list for status
 * panels when there is nothing to show. On start and after each date pick, a network check chooses
 * between two paths. fetchReleases runs ReleaseFetchTask and gets its result through onResponse or
 * onErrorReceive, while loadReleasesForDate reads the local database. Both paths end in
 * showReleases or showNoReleases, which toggle ll_no_release and the swipe layout. A failed fetch
 * also falls back to the database for the same date.
 */
package com.FenteTec.Pokemon.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.data.task.ReleaseFetchTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.Pokemon.Adapters.AlbumListAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.models.ErrorInfo;
import lyrics.app.data.model.ReleaseInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists releases for one day and month. When online they come from ReleaseFetchTask, otherwise
 * from DatabaseHelper. The date picker changes the day.
 */
public class TodayReleaseActivity extends BaseActivity
        implements ReleaseFetchTask.ReleaseFetchCallback {

    String logTag = "#####";
    AppHelper networkHelper;
    ProgressDialog progressDialog;
    MyApplication app;
    AlbumListAdapter adapter;
    ArrayList<ReleaseInfo> releases;
    DatePickerDialog.OnDateSetListener dateSetListener;
    Calendar selectedDate;
    /**
     * The month is kept 1-based, unlike Calendar.MONTH, because both the fetch arguments and the
     * database key use it.
     */
    int dayOfMonth, month;
    JSONArray jsonArray;
    JSONObject jsonObject;
    DatabaseHelper releaseRepository;

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        // The ad view is found directly, so it can load before ButterKnife binds the other views.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ButterKnife.bind(this);
        initViews();
        setupDatePicker();
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        // Pull-to-refresh is turned off; the swipe layout is only shown or hidden as the list
        // container.
        swipeRefreshLayout.setEnabled(false);
        networkHelper = new AppHelper(this);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        releaseRepository = new DatabaseHelper(this);
        tv_header_name.setText(getResources().getString(R.string.today_release_header));

        // selectedDate seeds the date picker, while dayOfMonth and month drive the queries; both
        // start at today.
        selectedDate = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so March reads as 2 and is stored as 3.
        month = currentDate.get(Calendar.MONTH) + 1;

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        listView.setDivider(null);

        iv_search.setImageResource(R.drawable.vac_moive_calender);
        iv_search_back.setImageResource(R.drawable.vac_arrow_back);
    }

    private void setupDatePicker() {
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                selectedDate.set(Calendar.YEAR, year);
                // The picker's month is 0-based like Calendar's, so it is stored unchanged in
                // selectedDate.
                selectedDate.set(Calendar.MONTH, month);
                selectedDate.set(Calendar.DAY_OF_MONTH, day);
                dayOfMonth = day;
                // The qualified name is needed because the month parameter hides the field. For
                // example, picking December gives 11 and stores 12.
                TodayReleaseActivity.this.month = month + 1;
                if (networkHelper.isNetworkAvailable()) fetchReleases();
                else loadReleasesForDate();
            }
        };

        if (networkHelper.isNetworkAvailable()) fetchReleases();
        else loadReleasesForDate();
    }

    private void loadReleasesForDate() {
        // Builds the database key as a zero-padded MM-dd string: month 3 and day 7 give "03-07",
        // and month 12 and day 25 give "12-25".
        String date = (month < 10 ? "0" + month : month) + "-"
                + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        Log.e(logTag, "Dates: " + date);
        releases = releaseRepository.getReleasesByDate(date);
        showReleases();
    }

    @OnClick(R.id.btn_change_date)
    public void change_date() {
        ShowDatePicker();
    }

    /**
     * Hides every status panel first so a stale one does not stay over a new result. The network
     * is checked again because it may have dropped since the caller's check.
     */
    private void fetchReleases() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        if (networkHelper.isNetworkAvailable()) {
            progressDialog.show();
            // Passes the day, the month, the app code and 0, each as a decimal string, such as "7"
            // and "3" for 7 March.
            ReleaseFetchTask task = new ReleaseFetchTask(
                    Integer.toString(dayOfMonth),
                    Integer.toString(month),
                    Integer.toString(AppConstants.APP_CODE),
                    Integer.toString(0));
            task.callback = this;
            task.execute();
        } else {
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(String response, ErrorInfo errorInfo) {
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        // An empty result is matched as the JSON string literal, quotes included, and shows the
        // no-release panel without parsing.
        if (response.equals("\"No Record Found\"")) {
            showNoReleases();
            return;
        }

        try {
            releases = new ArrayList<>();
            jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, so those entries
                // are skipped instead of failing the whole list.
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    ReleaseInfo release = parseRelease(jsonObject);
                    releases.add(release);
                }
            }

            // An empty array leaves releases empty, so showReleases falls through to the
            // no-release panel.
            showReleases();
        } catch (Exception e) {
            // Unparseable JSON ends up here and shows the no-release panel instead of a list.
            e.printStackTrace();
            progressDialog.dismiss();
            showNoReleases();
            swipeRefreshLayout.setRefreshing(false);
            networkHelper.logError(app.getBaseUrl(), e.toString(), "OnResponse", errorInfo);
        }
    }

    @Override
    public void onErrorReceive(String errorMessage, ErrorInfo errorInfo) {
        progressDialog.dismiss();
        networkHelper.logError(app.getBaseUrl(), errorMessage, "OnErrorReceive", errorInfo);
        // A failed request falls back to the local database for the same day and month.
        loadReleasesForDate();
    }

    /**
     * Missing keys yield 0 for Album_ID and an empty string for the other fields, since the opt
     * getters do not throw. Html.fromHtml turns markup and entities into plain text for the name,
     * actor, artist and director fields.
     */
    private ReleaseInfo parseRelease(JSONObject json) {
        ReleaseInfo release = new ReleaseInfo();
        release.albumId = json.optInt("Album_ID");
        release.albumName = Html.fromHtml(json.optString("Album_Name")).toString();
        release.language = json.optString("Language");
        release.actors = Html.fromHtml(json.optString("Actors_Actresses")).toString();
        release.artist = Html.fromHtml(json.optString("Artist")).toString();
        release.releaseDate = json.optString("Release_Date");
        release.rated = json.optString("Rated");
        release.runtime = json.optString("Runtime");
        release.genre = json.optString("Genre");
        release.director = Html.fromHtml(json.optString("Director")).toString();
        release.writer = json.optString("Writer");
        release.plot = json.optString("Plot");
        release.country = json.optString("Country");
        release.awards = json.optString("Awards");
        release.metascore = json.optString("Metascore");
        release.modifiedDate = json.optString("Modified_Date");
        release.updateSongDate = json.optString("Update_Song_Date");
        return release;
    }

    private void showReleases() {
        try {
            if (releases != null && releases.size() > 0) {
                // A date picked from the no-release panel hides that panel again.
                ll_no_release.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // A new adapter is built for every result set instead of the old one being
                // updated.
                adapter = new AlbumListAdapter(releases, this);
                listView.setAdapter(adapter);
            } else {
                showNoReleases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoReleases() {
        ll_no_release.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back_home)
    public void setMenuOpen() {
        onBackPressed();
    }

    /**
     * Reached from both the calendar icon and the change-date button. The picker opens on
     * selectedDate, so the last picked date is preselected.
     */
    @OnClick(R.id.iv_search)
    public void ShowDatePicker() {
        new DatePickerDialog(this, R.style.date_picker_theme, dateSetListener,
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH))
                .show();
    }
}
