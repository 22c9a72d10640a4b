/*
 * Binds each MoreAppsModel to a row with its name and an icon loaded through Glide, and turns a
 * tap into a full store address passed to the registered ClickItem. The list is the caller's own;
 * the adapter only reads it and never adds or removes entries. TrandingAppAdapter reuses all of
 * this and registers its own ClickItem in its constructor.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.MoreAppsModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * Grid of promoted apps on the main screen. A tap hands the app's store address to the
 * registered ClickItem.
 */
public class CompanyAppAdAdapter extends RecyclerView.Adapter<CompanyAppAdAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<MoreAppsModel> moreAppsArrayList;
    private ClickItem clickItem;

    public interface ClickItem {
        void click(String url);
    }

    public CompanyAppAdAdapter(Activity activity, ArrayList<MoreAppsModel> moreAppsArrayList) {
        this.activity = activity;
        this.moreAppsArrayList = moreAppsArrayList;
    }

    /**
     * Must be called before the first tap; a later call replaces the earlier listener.
     */
    public void RegisterInterface(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_more_apps, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreAppsModel moreAppsModel = moreAppsArrayList.get(position);
        holder.tvAppName.setText(moreAppsModel.getName());
        // Glide ties the load to the activity's lifecycle and replaces any earlier request on a
        // recycled holder's image view.
        Glide.with(activity).load(moreAppsModel.getIcon()).into(holder.ivAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem.click(Constants.PLAYSTORE_URL + moreAppsModel.getAppUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreAppsArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAppIcon;
        TextView tvAppName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
        }
    }
}
