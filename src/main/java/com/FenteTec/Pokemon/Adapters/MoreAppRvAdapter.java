/*
 * Shows a RecyclerView of MoreApp entries, each a fixed-size card with the app name and a rounded
 * icon. Tapping a card opens the rate_us_link string plus the app's package with ACTION_VIEW.
 * Icons are cached under AppHelper's image directory. When a cached file exists, the icon loads
 * from disk in offline mode and from IMAGE_BASE_URL otherwise. When no file exists, the bitmap is
 * downloaded, shown and written to the cache. Rows are inflated in onCreateViewHolder, and
 * MyViewHolder binds their views with ButterKnife.
 */
package com.FenteTec.Pokemon.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lyrics.app.core.models.MoreApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {
    /**
     * Used only when the icon file exists; true reads the file from disk, false reloads from the
     * server.
     */
    Boolean offlineMode = false;
    /**
     * Size applied to every card's layout params in onBindViewHolder.
     */
    int itemWidth, itemHeight;
    private ArrayList<MoreApp> apps;
    private AppHelper storage;
    private String rateUsLink;

    public MoreAppRvAdapter(Context context, ArrayList<MoreApp> apps, Boolean offlineMode, int width, int height) {
        itemWidth = width;
        itemHeight = height;
        this.apps = apps;
        storage = new AppHelper(context);
        this.offlineMode = offlineMode;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (apps != null)
            return apps.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MoreApp app = apps.get(position);
        final Context context = holder.rootView.getContext();

        holder.tv_app_name.setText(app.getAppName());
        holder.tv_app_name.setSelected(true);
        holder.tv_app_name.requestFocus();

        // The MoreApp icon name serves as both the cache file name and the URL suffix, so both
        // paths resolve the same image.
        File imgFile = new File(storage.getImageDirectory(), apps.get(position).getAppIcon());

        if (imgFile.exists()) {
            RequestBuilder requestBuilder;
            // Offline mode with an existing file reads from disk; online mode downloads again even
            // though a cached copy exists.
            if (offlineMode) {
                requestBuilder = Glide.with(context).load(imgFile);
            }

            else {
                requestBuilder = Glide.with(context).load(AppConstants.IMAGE_BASE_URL + apps.get(position).getAppIcon());
            }

            // RoundedCorners(20) clips the image with a 20-pixel corner radius.
            requestBuilder.apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)));
            requestBuilder.into(holder.iv_app_image);

        } else {
            // asBitmap makes the target receive a Bitmap, which the callback needs in order to
            // compress it to PNG.
            final RequestBuilder requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(AppConstants.IMAGE_BASE_URL + apps.get(position).getAppIcon());

            requestBuilder.apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)));
            // With no cached file, the bitmap is downloaded, shown if the holder still shows this
            // row, then written to disk so later binds find it.
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (holder.getAdapterPosition() == position)
                        holder.iv_app_image.setImageBitmap(resource);
                    File file = new File(storage.getImageDirectory(), apps.get(position).getAppIcon());
                    // The old file is deleted and a new empty one created before writing, so the
                    // cached icon is always the latest full download.
                    try {
                        //Write file
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // PNG is lossless, so the quality value 10 is ignored. The stream closes
                        // even when the write fails.
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            resource.compress(Bitmap.CompressFormat.PNG, 10, stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A half-written icon is not left for a later offline load.
                        file.delete();
                    }
                }
            });
        }

        // The listener captures position at bind time, and the link is built on each tap.
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // rateUsLink is a single field shared by all rows and rewritten on each tap, so it
                // holds the last tapped app's link.
                rateUsLink = context.getString(R.string.rate_us_link) + apps.get(position).getAppPackage();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUsLink)));
            }
        });

        // Set on every bind, overriding the layout's own size, so all cards are itemWidth by
        // itemHeight.
        holder.cardView.getLayoutParams().width = itemWidth;
        holder.cardView.getLayoutParams().height = itemHeight;
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_image)        ImageView iv_app_image;
        @BindView(R.id.tv_app_name)         TextView tv_app_name;
        @BindView(R.id.cv_more_app)         CardView cardView;

        View rootView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        // Replaced so the item spans the parent's width and wraps its height; the card inside is
        // sized separately on bind.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Five pixels of padding on the left, top and right, and none at the bottom.
        itemView.setPadding(5, 5, 5, 0);
        return new MyViewHolder(itemView);
    }
}
