package com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.HomeModel;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * One row per home category: its name and a horizontal strip of its apps. A tap on an app opens
 * its store page.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<HomeModel> home;

    public HomeAdapter(Activity activity, ArrayList<HomeModel> home) {
        this.activity = activity;
        this.home = home;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_hub_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvCategoryName.setText(home.get(position).getName());
        holder.llCategoryApps.removeAllViews();
        ArrayList<SubCategory> apps = home.get(position).getSubCategory();
        for (int i = 0; i < apps.size(); i++) {
            final SubCategory app = apps.get(i);
            View item = LayoutInflater.from(activity).inflate(R.layout.item_hub_app, holder.llCategoryApps, false);
            ImageView ivAppIcon = item.findViewById(R.id.ivAppIcon);
            TextView tvAppName = item.findViewById(R.id.tvAppName);
            TextView tvAppInstall = item.findViewById(R.id.tvAppInstall);
            Glide.with(activity).load(app.getIcon()).placeholder(R.drawable.hub_placeholder).into(ivAppIcon);
            tvAppName.setText(app.getName());
            tvAppInstall.setText(app.isCheckInstallOrNot() ? R.string.open_app : R.string.install_app);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + app.getAppLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            holder.llCategoryApps.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return home.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName;
        LinearLayout llCategoryApps;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            llCategoryApps = itemView.findViewById(R.id.llCategoryApps);
        }
    }
}
