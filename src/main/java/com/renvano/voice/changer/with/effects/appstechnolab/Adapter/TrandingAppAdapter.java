package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
 * Grid of trending apps in the back-press popup. A tap opens the app's store page itself.
 */
public class TrandingAppAdapter extends RecyclerView.Adapter<TrandingAppAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<MoreAppsModel> trandingAppsArrayList;

    public TrandingAppAdapter(Activity activity, ArrayList<MoreAppsModel> trandingAppsArrayList) {
        this.activity = activity;
        this.trandingAppsArrayList = trandingAppsArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_more_apps, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreAppsModel moreAppsModel = trandingAppsArrayList.get(position);
        holder.tvAppName.setText(moreAppsModel.getName());
        Glide.with(activity).load(moreAppsModel.getIcon()).into(holder.ivAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + moreAppsModel.getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trandingAppsArrayList.size();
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
