/*
 * Feeds a ViewPager slider with one page per SubCategory, each page an inflated item_hub_slider
 * view whose ImageView loads the app's banner through Glide.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * One slider page per app, showing its banner image.
 */
public class SliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<SubCategory> subCategories;

    public SliderAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hub_slider, container, false);
        ImageView ivBanner = view.findViewById(R.id.ivBanner);
        Glide.with(context).load(subCategories.get(position).getBanner()).placeholder(R.drawable.hub_placeholder).into(ivBanner);
        // The adapter must add the page to the container itself; returning it alone would leave
        // the page blank.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, keeping the container in step with the
        // pager.
        container.removeView((View) object);
    }
}
