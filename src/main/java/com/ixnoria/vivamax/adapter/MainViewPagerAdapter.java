/*
 * Wires a four-tab bottom bar to four root fragments hosted in a SupportActivity.
 * attendViewpagerToTabLayout must run first: it stores the activity and bar, fills mFragments,
 * adds the tabs and then installs the selection listener. Fragments are either created and loaded
 * into the activity, or reused when the activity already holds them. Tab positions 0 to 3 index
 * the icon list, the title list and mFragments alike, so the listener can show the chosen fragment
 * and hide the previous one by position alone. Every tab selection, and both home-returning
 * methods, send a screen-load event carrying the position.
 */
package com.ixnoria.vivamax.adapter;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.fragment.download.DownloadListFragment;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;
import com.ixnoria.vivamax.fragment.main.MainDownloadFragment;
import com.ixnoria.vivamax.fragment.main.MainHomeFragment;
import com.ixnoria.vivamax.fragment.main.MainSearchFragment;
import com.ixnoria.vivamax.fragment.main.MainSettingFragment;
import com.ixnoria.vivamax.fragment.search.SearchListFragment;
import com.ixnoria.vivamax.fragment.setting.ProfileListFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.widget.BottomBar;
import com.ixnoria.vivamax.widget.BottomBarTab;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class MainViewPagerAdapter {
    /**
     * Set in attendViewpagerToTabLayout; changeToHome and backToHome use it, so they depend on
     * that call having run first.
     */
    private BottomBar bottomBar;
    //底部导航图标
    private final List<Integer> mTabImages = Arrays.asList(
            R.drawable.select_bottom_menu_home,
            R.drawable.select_bottom_menu_search,
            R.drawable.select_bottom_menu_download,
            R.drawable.select_bottom_menu_setting
    );
    //底部导航文字
    private final List<Integer> mTabTitles = Arrays.asList(
            R.string.home,
            R.string.search,
            R.string.downloads,
            R.string.profile
    );
    /**
     * Tab positions as BottomBar reports them; they also index mTabImages, mTabTitles and
     * mFragments.
     */
    private final int HOME_F = 0;
    private final int SEARCH_F = 1;
    private final int DOWNLOAD_F = 2;
    private final int SETTING_F = 3;
    /**
     * One root fragment per tab, indexed by the positions above; the size of 4 matches the four
     * tabs added in initBottomBar.
     */
    private final SupportFragment[] mFragments = new SupportFragment[4];
    /**
     * Position of the most recently selected tab, written in onTabSelected.
     */
    private int mCurrentPosition;
    private SupportActivity supportActivity;

    /**
     * Fragments are filled before the tabs and the listener are set up, so any selection the
     * listener handles finds mFragments already populated.
     */
    public void attendViewpagerToTabLayout(SupportActivity supportActivity, BottomBar bottomBar){
        this.supportActivity = supportActivity;
        this.bottomBar = bottomBar;
        initFragments(supportActivity);
        initBottomBar(supportActivity, bottomBar);
        initBottomBarEvent(supportActivity, bottomBar);
    }

    private void initFragments(SupportActivity supportActivity){
        if (NetworkUtil.isNetWorkAvailable(supportActivity)) {
            initOnlineFragments(supportActivity);
        } else {
            initOnlineFragments(supportActivity);
        }
    }

    /**
     * Moves the bar to the home tab and passes the search fragment to showHideFragment as the one
     * to hide, then logs screen load 0.
     */
    public void changeToHome(){

        bottomBar.setCurrentItem(HOME_F);
        supportActivity.showHideFragment(mFragments[HOME_F], mFragments[SEARCH_F]);
        //Netcore Home page
        NetcoreEven netcoreEven = new NetcoreEven();
        netcoreEven.trackEventScreenload(0);
    }

    /**
     * Unlike changeToHome, this only moves the bar's selection and logs the event; it makes no
     * showHideFragment call itself.
     */
    public void  backToHome(){
        bottomBar.setCurrentItem(HOME_F);
        //Netcore Home page
        NetcoreEven netcoreEven = new NetcoreEven();
        netcoreEven.trackEventScreenload(0);
    }

    /**
     * The back press always goes to the home root fragment, whichever tab is showing.
     */
    public void backPressed(){
        mFragments[HOME_F].onBackPressedSupport();
    }

    /**
     * findFragment by class tells whether the activity already holds the root fragments. If home
     * is absent, all four are created and loaded; otherwise the existing instances are looked up,
     * so no second set is added.
     */
    private void initOnlineFragments(SupportActivity supportActivity) {
        SupportFragment homeFragment = supportActivity.findFragment(MainHomeFragment.class);
        if (homeFragment == null) {
            mFragments[HOME_F] = new MainHomeFragment();
            mFragments[SEARCH_F] = new MainSearchFragment();
            mFragments[DOWNLOAD_F] = new MainDownloadFragment();
            mFragments[SETTING_F] = new MainSettingFragment();

            // All four go into R.id.main_viewpager, and the HOME_F argument picks the one shown
            // first.
            supportActivity.loadMultipleRootFragment(R.id.main_viewpager, HOME_F,
                    mFragments[HOME_F], mFragments[SEARCH_F], mFragments[DOWNLOAD_F], mFragments[SETTING_F]);

            //Netcore Home page
            NetcoreEven netcoreEven = new NetcoreEven();
            // Only fresh creation sends this event; the reuse branch does not.
            netcoreEven.trackEventScreenload(0);
        } else {
            // Only home's presence is checked, and the other three are looked up without a null
            // check, so they are expected to exist whenever home does.
            mFragments[HOME_F] = homeFragment;
            mFragments[SEARCH_F] = supportActivity.findFragment(MainSearchFragment.class);
            mFragments[DOWNLOAD_F] = supportActivity.findFragment(MainDownloadFragment.class);
            mFragments[SETTING_F] = supportActivity.findFragment(MainSettingFragment.class);

        }

    }

    private void initOfflineFragments(SupportActivity supportActivity) {
        SupportFragment downloadFragment = supportActivity.findFragment(MainDownloadFragment.class);
        if (downloadFragment == null) {
            mFragments[HOME_F] = new MainDownloadFragment();

            supportActivity.loadMultipleRootFragment(R.id.main_viewpager, HOME_F,
                    mFragments[HOME_F]);
        } else {
            mFragments[HOME_F] = downloadFragment;

        }
    }

    /**
     * addItem returns the bar, allowing the chain; the order of the calls fixes each tab's
     * position, 0 to 3.
     */
    private void initBottomBar(SupportActivity supportActivity, BottomBar bottomBar) {
        bottomBar.addItem(new BottomBarTab(supportActivity, mTabImages.get(0), mTabTitles.get(0)))
                .addItem(new BottomBarTab(supportActivity, mTabImages.get(1), mTabTitles.get(1)))
                .addItem(new BottomBarTab(supportActivity, mTabImages.get(2), mTabTitles.get(2)))
                .addItem(new BottomBarTab(supportActivity, mTabImages.get(3), mTabTitles.get(3)));
    }

    private void initBottomBarEvent(SupportActivity supportActivity, BottomBar bottomBar) {
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                mCurrentPosition = position;
                // Every selection, home included, sets the click label to the tab index.
                GtmData gtmData = new GtmData();
                gtmData.setClickLabel(position);
                // The first-click report is sent only for non-home tabs. utm_source and
                // utm_campaign come from the activity's intent extras and are null when those
                // extras are absent.
                if(position != 0){
                    GtmData gtmData1 = new GtmData();
                    gtmData1.reportGTMCustomFirstClick("","",
                            "","","","","","","","",
                            supportActivity.getIntent().getStringExtra("utm_source"),
                            supportActivity.getIntent().getStringExtra("utm_campaign"));
                }
                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventScreenload(position);
                // Switches fragments by index: going from Search (1) to Downloads (2) shows
                // mFragments[2] and hides mFragments[1].
                supportActivity.showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting a tab pops that root's child stack back to its list fragment,
                // returning early when the root is not added yet.
                SupportFragment currentFragment = mFragments[position];
                if (!currentFragment.isAdded()) {
                    return;
                }
                if (currentFragment instanceof MainHomeFragment) {
                    // A false second argument keeps the target list fragment itself on the stack
                    // and pops only what sits above it.
                    currentFragment.popToChild(HomeListFragment.class, false);
                }
                if (currentFragment instanceof MainSearchFragment) {
                    currentFragment.popToChild(SearchListFragment.class, false);
                }
                if (currentFragment instanceof MainDownloadFragment) {
                    currentFragment.popToChild(DownloadListFragment.class, false);
                }
                if (currentFragment instanceof MainSettingFragment) {
                    currentFragment.popToChild(ProfileListFragment.class, false);
                }

            }
        });
    }
}
