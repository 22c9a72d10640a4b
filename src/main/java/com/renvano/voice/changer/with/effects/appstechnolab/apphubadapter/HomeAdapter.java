/*
 * Builds the app hub's home list: each row shows a category name and a horizontal RecyclerView fed
 * by a SecondHorizontalListAdapter over that category's apps. The adapter registers itself as each
 * nested adapter's ClickItem, so every app tap comes back to click(), which opens the given URL
 * with ACTION_VIEW.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Model.HomeModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * One row per home category: its name and a horizontal strip of its apps, the same app items as
 * an app-center page. A tap on an app opens its store page.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> implements SecondHorizontalListAdapter.ClickItem {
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
        // A fresh nested adapter is made on every bind, so a recycled row drops the previous
        // category's apps; it must get this listener before it is shown, as its taps call the
        // listener without a null check.
        SecondHorizontalListAdapter appsAdapter = new SecondHorizontalListAdapter(activity, home.get(position).getSubCategory());
        appsAdapter.RegisterInterface(this);
        holder.rvCategoryApps.setAdapter(appsAdapter);
    }

    @Override
    public void click(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return home.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName;
        RecyclerView rvCategoryApps;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            rvCategoryApps = itemView.findViewById(R.id.rvCategoryApps);
            // Set once per holder, so reused holders keep the horizontal layout and only their
            // adapter changes.
            rvCategoryApps.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
