/*
 * Builds a tabbed pager from the config lists in Constants: a fixed first page titled with the
 * home string, then one page for each AppCenterArrayList entry, in list order. The nested adapter
 * keeps two parallel lists, pages and titles, that share one index, and also puts each title into
 * its page's argument bundle. All pages are added in onCreate before the adapter is set, so the
 * page count is fixed once the pager has it.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.HomeModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.fragment.FragmentHome;
import com.renvano.voice.changer.with.effects.appstechnolab.fragment.FragmentTwo;

import java.util.ArrayList;

/**
 * App hub: a "Home" page with the config's home categories, then one page per app-center
 * category. Each page gets its title as the "TITLE" argument.
 */
public class ApplicationHubActivity extends AppCompatActivity {
    /**
     * Points at the same list object as Constants.HomeApphubArrayList, not a copy, so a change
     * through either name shows in both.
     */
    public static ArrayList<HomeModel> home;
    private ViewPager vpApplicationHub;
    private ImageButton ibtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_hub);
        home = Constants.HomeApphubArrayList;

        ibtnBack = findViewById(R.id.ibtnBack);
        vpApplicationHub = findViewById(R.id.vpApplicationHub);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentHome(), getString(R.string.home));
        // With three app-center entries the pager gets four pages: index 0 is home, and entry i
        // lands at index i + 1. An empty list leaves only the home page.
        for (int i = 0; i < Constants.AppCenterArrayList.size(); i++) {
            adapter.addFragment(new FragmentTwo(), Constants.AppCenterArrayList.get(i).getName());
        }
        vpApplicationHub.setAdapter(adapter);
    }

    /**
     * Static, so the adapter holds no reference to the activity.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Call only before the adapter is handed to the pager, as the adapter has no
         * notifyDataSetChanged call to report a later change in count. setArguments replaces any
         * bundle the fragment already had.
         */
        void addFragment(Fragment fragment, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
