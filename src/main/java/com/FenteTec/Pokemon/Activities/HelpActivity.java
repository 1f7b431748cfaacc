/*
 * Fills the shared list layout with the how_to_use_texts string array, one row per entry, through
 * HowToUseAdapter.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.widget.ListView;

import com.FenteTec.Pokemon.Adapters.HowToUseAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How to use the app, one text a row.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, getString(R.string.how_to_use));
        // Arrays.asList gives a fixed-size view of the array; the copy is a regular ArrayList.
        ArrayList<String> texts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.how_to_use_texts)));
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new HowToUseAdapter(this, texts));
    }
}
