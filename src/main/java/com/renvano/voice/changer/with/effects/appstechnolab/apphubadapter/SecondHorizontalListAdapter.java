/*
 * Binds a list of SubCategory apps to item views showing icon, name and an Open or Install label,
 * inflating whichever layout the constructor was given. The public constructor uses item_hub_app;
 * the protected one lets SecondverticalListAdapter supply a row layout while keeping the same
 * binding. Taps build a store URL from Constants.PLAYSTORE_URL plus the app's appLink and pass it
 * to the ClickItem set through RegisterInterface, which has to be called before any tap since the
 * listener is not null-checked.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * The first three apps of an app-center category, shown in a grid. A tap hands the app's store page to the registered ClickItem.
 */
public class SecondHorizontalListAdapter extends RecyclerView.Adapter<SecondHorizontalListAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<SubCategory> subCategories;
    private ClickItem clickItem;
    /**
     * Layout resource inflated for every item, fixed at construction.
     */
    private int itemLayout;

    public interface ClickItem {
        void click(String url);
    }

    public SecondHorizontalListAdapter(Activity activity, ArrayList<SubCategory> subCategories) {
        this(activity, subCategories, R.layout.item_hub_app);
    }

    protected SecondHorizontalListAdapter(Activity activity, ArrayList<SubCategory> subCategories, int itemLayout) {
        this.activity = activity;
        this.subCategories = subCategories;
        this.itemLayout = itemLayout;
    }

    public void RegisterInterface(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(itemLayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SubCategory app = subCategories.get(position);
        // Glide shows hub_placeholder while the icon URL loads.
        Glide.with(activity).load(app.getIcon()).placeholder(R.drawable.hub_placeholder).into(holder.ivAppIcon);
        holder.tvAppName.setText(app.getName());
        // The label follows checkInstallOrNot, which this adapter only reads: true shows open_app,
        // false shows install_app.
        holder.tvAppInstall.setText(app.isCheckInstallOrNot() ? R.string.open_app : R.string.install_app);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appLink is appended as is, with no separator or encoding added.
                clickItem.click(Constants.PLAYSTORE_URL + app.getAppLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAppIcon;
        TextView tvAppName, tvAppInstall;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvAppInstall = itemView.findViewById(R.id.tvAppInstall);
        }
    }
}
