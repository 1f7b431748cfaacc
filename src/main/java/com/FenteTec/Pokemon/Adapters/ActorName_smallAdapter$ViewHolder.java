package com.FenteTec.Pokemon.Adapters;

import android.widget.TextView;

import butterknife.BindView;

import com.FenteTec.Pokemon.R;

/**
 * Holds one row's actor name view, filled by the matching ViewBinding.
 */
class ActorName_smallAdapter$ViewHolder {
  @BindView(R.id.tv_actor_name) TextView textView;
}
