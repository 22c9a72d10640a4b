package com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter;

import android.app.Activity;

import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * The apps after the first three of an app-center category, shown in a list. A tap hands the app's
 * store page to the registered ClickItem.
 */
public class SecondverticalListAdapter extends SecondHorizontalListAdapter {

    public interface ClickItem extends SecondHorizontalListAdapter.ClickItem {
    }

    public SecondverticalListAdapter(Activity activity, ArrayList<SubCategory> subCategories) {
        super(activity, subCategories, R.layout.item_hub_app_row);
    }
}
