/*
 * Builds a category tab whose content is chosen by the "TITLE" argument. It finds the
 * `Constants.AppCenterArrayList` entry whose name equals that title, ignoring case, and takes its
 * subcategories. The first three go to a three-column grid, the rest to a vertical list, and those
 * with a non-empty banner also go to a slider. Both adapters report taps through `click`, which
 * opens the given URL. The slider frame's own click listener builds a store URL from the current
 * page. `onResume` sets installed flags on `subCategories`, whose objects the split lists share,
 * then refreshes whichever adapters exist.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.SubCategory;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter.SecondHorizontalListAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter.SecondverticalListAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.apphubadapter.SliderAdapter;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentTwo extends Fragment implements SecondHorizontalListAdapter.ClickItem,SecondverticalListAdapter.ClickItem {
    private LinearLayout llFragmentTwo,llDownloadSlider;
    private TextView tvFragmentTwo;
    private RecyclerView rvFragmentTwoHorizontal,rvFragmentTwoVertical;
    private SecondHorizontalListAdapter secondHorizontalListAdapter;
    private SecondverticalListAdapter secondverticalListAdapter;
    /**
     * `subCategories` is the full matched list. `subCategoriesFirstThree` holds indices 0–2 and
     * `subCategoriesAfterThree` holds the rest. `BannerSlider` keeps the items with banners, in
     * original order, and slider page `n` maps to `BannerSlider.get(n)`.
     */
    private ArrayList<SubCategory> subCategories,subCategoriesFirstThree,subCategoriesAfterThree,
            BannerSlider;
    /**
     * Records whether any entry matched the title. `onResume` declares a local of the same name
     * that hides this field.
     */
    private boolean isFound = false;
    private Context context;
    private SliderAdapter sliderAdapter ;
    private FrameLayout flViewPagerSecond;
    private InkPageIndicator inkPageIndicator;
    private ViewPager vpSlider;


    /**
     * Same mapping as the home tab: current slider page to its app link, or a fixed package name
     * when there are no banner items.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String appLink = null;
            String playstore;
            if(BannerSlider.size()>0){
                appLink = BannerSlider.get(vpSlider.getCurrentItem()).getAppLink();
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
        View view = inflater.inflate(R.layout.frg_two, container, false);

        context = getActivity();
        subCategories = new ArrayList<>();
        subCategoriesFirstThree = new ArrayList<>();
        subCategoriesAfterThree = new ArrayList<>();
        BannerSlider = new ArrayList<>();
        vpSlider = view.findViewById(R.id.vpSlide);
        inkPageIndicator = view.findViewById(R.id.indicator);
        rvFragmentTwoHorizontal = view.findViewById(R.id.rvFragmentTwoHorizontal);
        rvFragmentTwoVertical = view.findViewById(R.id.rvFragmentTwoVertical);
        llDownloadSlider = view.findViewById(R.id.llDownloadSlider);
        llFragmentTwo = view.findViewById(R.id.llFragmentTwo);
        tvFragmentTwo = view.findViewById(R.id.tvFragmentTwo);
        flViewPagerSecond = view.findViewById(R.id.flViewPagerSecond);
        llDownloadSlider.setOnClickListener(OnClick);
        // Three spans, so the first three items fill a single grid row.
        GridLayoutManager horizontalManager = new GridLayoutManager(getActivity(), 3);
        rvFragmentTwoHorizontal.setLayoutManager(horizontalManager);
        rvFragmentTwoHorizontal.setItemAnimator(new DefaultItemAnimator());
        rvFragmentTwoHorizontal.setHasFixedSize(true);
        LinearLayoutManager  verticalManager = new LinearLayoutManager(getActivity());
        rvFragmentTwoVertical.setLayoutManager(verticalManager);
        rvFragmentTwoVertical.setItemAnimator(new DefaultItemAnimator());
        rvFragmentTwoVertical.setHasFixedSize(true);
        // Reset on each view creation so a previous match does not carry over.
        isFound = false;
        Bundle arguments = getArguments();
        String strData = "";
        // A null or empty app-center list leaves every list empty and attaches no adapters.
        if(Constants.AppCenterArrayList!=null) {
            if (Constants.AppCenterArrayList != null && Constants.AppCenterArrayList.size() > 0) {

                strData = arguments.getString("TITLE");
                subCategories.clear();
                for (int i = 0; i < Constants.AppCenterArrayList.size(); i++) {
                    // Names are compared case-insensitively. For example, title "games" matches
                    // name "Games". Null names are skipped, and the first match ends the search.
                    if (Constants.AppCenterArrayList.get(i).getName() != null && Constants.AppCenterArrayList.get(i).getName().equalsIgnoreCase(strData)) {
                        // A match with no subcategories still sets `isFound` but leaves
                        // `subCategories` empty.
                        if (Constants.AppCenterArrayList.get(i).getSubCategory().size() > 0) {
                            // `addAll` copies references, so flag changes made later through
                            // `subCategories` reach the same objects the adapters hold.
                            subCategories.addAll(Constants.AppCenterArrayList.get(i).getSubCategory());
                        }
                        isFound = true;
                        break;
                    }
                }

                if (isFound) {
                    Log.e("'subCategories", subCategories.size() + "");
                    subCategoriesFirstThree.clear();
                    subCategoriesAfterThree.clear();
                    BannerSlider.clear();
                    if (subCategories.size() > 0) {
                        for (int i = 0; i < subCategories.size(); i++) {

                            // Index decides placement. For example, with five items, indices 0, 1
                            // and 2 go to the grid and 3 and 4 to the vertical list.
                            if (i == 0 || i == 1 || i == 2) {
                                subCategoriesFirstThree.add(subCategories.get(i));
                            } else {
                                subCategoriesAfterThree.add(subCategories.get(i));
                            }

                            // The banner check is separate from the split, so one item can appear
                            // both in a list and in the slider.
                            if(!subCategories.get(i).getBanner().equalsIgnoreCase("")){
                                BannerSlider.add(subCategories.get(i));
                            }
                        }

                        // Adapters are created only for non-empty parts. Otherwise the field stays
                        // null and its RecyclerView has no adapter, which is why the refresh calls
                        // check for null.
                        if (subCategoriesFirstThree.size() > 0) {
                            secondHorizontalListAdapter = new SecondHorizontalListAdapter(getActivity(), subCategoriesFirstThree);
                            // Registers this fragment so taps in the grid arrive at `click`.
                            secondHorizontalListAdapter.RegisterInterface(FragmentTwo.this);
                            rvFragmentTwoHorizontal.setAdapter(secondHorizontalListAdapter);
                        }

                        if (subCategoriesAfterThree.size() > 0) {
                            secondverticalListAdapter = new SecondverticalListAdapter(getActivity(), subCategoriesAfterThree);
                            // Registers this fragment so taps in the vertical list arrive at
                            // `click`.
                            secondverticalListAdapter.RegisterInterface(FragmentTwo.this);
                            rvFragmentTwoVertical.setAdapter(secondverticalListAdapter);
                        }

                        // With no banner items the slider frame is hidden.
                        if (BannerSlider!= null && BannerSlider.size() > 0) {
                            flViewPagerSecond.setVisibility(View.VISIBLE);
                            sliderAdapter = new SliderAdapter(context, BannerSlider);
                            vpSlider.setAdapter(sliderAdapter);
                            inkPageIndicator.setViewPager(vpSlider);
                        } else {
                            flViewPagerSecond.setVisibility(View.GONE);
                        }

                        if (secondHorizontalListAdapter != null) {
                            secondHorizontalListAdapter.notifyDataSetChanged();
                        }

                        if (secondverticalListAdapter != null) {
                            secondverticalListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // No matching title only logs. All views are left without adapters.
                    Log.e("isFound", isFound + "Nullllll");
                }

            }
        }
        // Reads the title again for logging, outside the list checks, so it runs even when the
        // app-center list is absent.
        Log.e("Selected", arguments.getString("TITLE"));

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Callback shared by both adapters. The URL is opened exactly as the adapter passed it.
     */
    @Override
    public void click(String updateUrl) {
        Log.e("adsclick",updateUrl);
        redirectStore(updateUrl);
    }

    /**
     * Unlike the home tab's version, it also catches any other `Exception`, so a failed launch is
     * only printed.
     */
    private void redirectStore(String updateUrl) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The guards check the app-center list and its first entry's subcategories, but the loop
     * itself walks `subCategories` from the matched entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Constants.AppCenterArrayList!=null) {
            if (Constants.AppCenterArrayList != null && Constants.AppCenterArrayList.size() > 0) {
                if(Constants.AppCenterArrayList!=null&&Constants.AppCenterArrayList.get(0).getSubCategory()!=null) {
                    // Empty when no title matched, in which case no flags change and nothing is
                    // refreshed.
                    if(subCategories.size()>0) {
                        for (int j = 0; j < subCategories.size(); j++) {
                            String appLink1 = subCategories.get(j).getAppLink();
                            final PackageManager packageManager = getActivity().getPackageManager();
                            // Fetches the installed-package list again for each subcategory and
                            // compares package names exactly.
                            final List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
                            // mark the app as installed when its package is on the device
                            boolean isFound = false;
                            for (int i = 0; i < pInfo.size(); i++) {
                                final String packageName = pInfo.get(i).packageName;

                                // A null app link never matches and ends up flagged as not
                                // installed.
                                if (appLink1 != null && appLink1.equals(packageName)) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (isFound) {
                                subCategories.get(j).setCheckInstallOrNot(true);
                            } else {
                                subCategories.get(j).setCheckInstallOrNot(false);
                            }
                            Log.e("AppLink", subCategories.get(j).getAppLink());
                            // Either adapter may be null when its part was empty, so each is
                            // refreshed only if it exists.
                            if(secondHorizontalListAdapter!=null) {
                                secondHorizontalListAdapter.notifyDataSetChanged();
                            }
                            if(secondverticalListAdapter!=null) {
                                secondverticalListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
}
