package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.renvano.voice.changer.with.effects.appstechnolab.Model.MoreAppsModel;

import java.util.ArrayList;

/**
 * Grid of trending apps in the back-press popup: the same items as CompanyAppAdAdapter, but a tap
 * opens the app's store page itself.
 */
public class TrandingAppAdapter extends CompanyAppAdAdapter {

    public TrandingAppAdapter(final Activity activity, ArrayList<MoreAppsModel> trandingAppsArrayList) {
        super(activity, trandingAppsArrayList);
        RegisterInterface(new ClickItem() {
            @Override
            public void click(String url) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
    }
}
