/*
 * Builds the home tab from the static `ApplicationHubActivity.home` list. A `HomeAdapter` shows
 * every entry in a vertical list. A banner slider shows the first entry's subcategories that have
 * a banner. Tapping the slider frame opens the store page for the current slide's app link.
 * `onCreateView` fills `subCategory`, and the click listener reads it by the pager's current
 * index, so the two depend on the same ordering. `onResume` sets each subcategory's installed flag
 * by checking its app link against the device's installed package names, then refreshes the list.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Activity.ApplicationHubActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter.HomeAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter.SliderAdapter;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends Fragment {
    private LinearLayout llFragmentHome,llFirstBanner;
    private TextView tvHomeEmpty;
    private RecyclerView rvHome;
    private HomeAdapter homeAdapter;
    private SliderAdapter sliderAdapter ;
    private InkPageIndicator inkPageIndicator;
    private ViewPager vpSlider;
    private Context context;

    /**
     * Holds only the first home entry's subcategories that have a banner, in the same order as the
     * slider pages. A pager index therefore picks the matching subcategory directly.
     */
    private ArrayList<SubCategory> subCategory;
    private FrameLayout flMainViewPager;
    /**
     * Turns the visible slide into a store URL. For example, with the pager on page 2 the URL is
     * `PLAYSTORE_URL` plus `subCategory.get(2).getAppLink()`. With no banner items it falls back
     * to a fixed package name.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String appLink = null;
            String playstore;
            if(subCategory.size()>0){
                appLink = subCategory.get(vpSlider.getCurrentItem()).getAppLink();
                playstore = Constants.PLAYSTORE_URL+appLink;
            }else{
                appLink = "com.renvano.voice.changer.with.effects.appstechnolab";
                playstore = Constants.PLAYSTORE_URL + appLink;
            }

            redirectStore(playstore);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        context = getActivity();
        // Created before the listener is attached to `llFirstBanner` below, so a tap always finds
        // a list here, even an empty one.
        subCategory = new ArrayList<>();

        vpSlider = view.findViewById(R.id.vpSlide);
        inkPageIndicator = view.findViewById(R.id.indicator);
        rvHome = view.findViewById(R.id.rvHome);
        llFirstBanner = view.findViewById(R.id.llFirstBanner);
        llFragmentHome = view.findViewById(R.id.llFragmentHome);
        tvHomeEmpty = view.findViewById(R.id.tvHomeEmpty);
        flMainViewPager = view.findViewById(R.id.flMainViewPager);
        llFirstBanner.setOnClickListener(OnClick);
        rvHome.setLayoutManager(new LinearLayoutManager( getActivity()));
        rvHome.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full relayout on updates.
        rvHome.setHasFixedSize(true);

        Bundle arguments = getArguments();
        Log.e("Selected first", arguments.getString("TITLE"));
        // A null or empty home list shows the empty-state text and installs no adapter.
        if (ApplicationHubActivity.home != null && ApplicationHubActivity.home.size() > 0) {
            tvHomeEmpty.setVisibility(View.GONE);
            homeAdapter = new HomeAdapter(getActivity(), ApplicationHubActivity.home);
            rvHome.setAdapter(homeAdapter);

            // Cleared so the banner list matches only what this pass finds.
            subCategory.clear();
            if(ApplicationHubActivity.home.get(0).getSubCategory().size()>0) {
                for (int i = 0; i < ApplicationHubActivity.home.get(0).getSubCategory().size(); i++) {
                    String banner = ApplicationHubActivity.home.get(0).getSubCategory().get(i).getBanner();
                    // Null and empty banners are skipped. For example, with banners "a", "" and
                    // null, only the first subcategory is kept, and the slider gets a single page
                    // at index 0.
                    if (banner == null || banner.equalsIgnoreCase("")) {
                    } else {
                        subCategory.add(ApplicationHubActivity.home.get(0).getSubCategory().get(i));
                    }
                }

                // With no banner items the whole slider frame is hidden instead of showing an
                // empty pager.
                if (subCategory != null && subCategory.size() > 0) {
                    flMainViewPager.setVisibility(View.VISIBLE);;
                    sliderAdapter = new SliderAdapter(context, subCategory);
                    vpSlider.setAdapter(sliderAdapter);
                    inkPageIndicator.setViewPager(vpSlider);
                } else {
                    flMainViewPager.setVisibility(View.GONE);
                }
            }

            // Refreshes the list after the adapter is attached. When the first entry has no
            // subcategories, the slider frame keeps its layout default.
            homeAdapter.notifyDataSetChanged();
        }else{
            tvHomeEmpty.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Only delegates to the superclass and adds no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Opens the URL with `ACTION_VIEW` in a new task. If no activity can handle it, the exception
     * is printed and nothing else happens.
     */
    private void redirectStore(String updateUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }


    /**
     * Runs on every resume, so the installed flags reflect packages added or removed since the
     * last check. It walks every home entry, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ApplicationHubActivity.home != null && ApplicationHubActivity.home.size() > 0) {
            tvHomeEmpty.setVisibility(View.GONE);
            for (int k = 0; k < ApplicationHubActivity.home.size(); k++) {
                // Entries whose subcategory list is null are skipped rather than iterated.
                if(ApplicationHubActivity.home!=null&&ApplicationHubActivity.home.get(k).getSubCategory()!=null) {
                    if(ApplicationHubActivity.home.get(k).getSubCategory().size()>0) {
                        for (int j = 0; j < ApplicationHubActivity.home.get(k).getSubCategory().size(); j++) {
                            String appLink1 = ApplicationHubActivity.home.get(k).getSubCategory().get(j).getAppLink();
                            final PackageManager packageManager = getActivity().getPackageManager();
                            // The installed-package list is fetched again for each subcategory and
                            // scanned linearly for an exact package-name match.
                            final List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
                            // mark the app as installed when its package is on the device
                            boolean isFound = false;
                            for (int i = 0; i < pInfo.size(); i++) {
                                final String packageName = pInfo.get(i).packageName;

                                // A null app link never matches, so that subcategory is always
                                // flagged as not installed.
                                if (appLink1 != null && appLink1.equals(packageName)) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (isFound) {
                                ApplicationHubActivity.home.get(k).getSubCategory().get(j).setCheckInstallOrNot(true);
                            } else {
                                ApplicationHubActivity.home.get(k).getSubCategory().get(j).setCheckInstallOrNot(false);
                            }
                            Log.e("AppLink", ApplicationHubActivity.home.get(k).getSubCategory().get(j).getAppLink());
                            // Notifies after each subcategory's flag is written, so the list
                            // rebinds with the updated installed state.
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }else{
            tvHomeEmpty.setVisibility(View.VISIBLE);
        }
    }
}
