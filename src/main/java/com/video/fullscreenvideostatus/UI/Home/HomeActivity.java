/*
 * Four tab views each call showFragment with one of four fragments created along with the
 * activity. showFragment hides the current fragment in the same transaction that shows or adds the
 * chosen one, then records the chosen one as active.
 */
package com.video.fullscreenvideostatus.UI.Home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.Home.LatestFragment.LatestFragment;
import com.video.fullscreenvideostatus.UI.Home.SearchFragment.SearchFragment;
import com.video.fullscreenvideostatus.UI.Home.TrendingFragment.TrendingFragment;

/**
 * Shows one of the four grids at a time. Each fragment is added the first time its tab is chosen
 * and only hidden afterwards, so it loads its first page once.
 */
public class HomeActivity extends AppCompatActivity {
    HomeFragment homeFragment = new HomeFragment();
    TrendingFragment trendingFragment = new TrendingFragment();
    LatestFragment latestFragment = new LatestFragment();
    SearchFragment searchFragment = new SearchFragment();
    /**
     * Null until the first showFragment call, then the fragment last chosen.
     */
    Fragment activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.tabHome).setOnClickListener(v -> showFragment(homeFragment));
        findViewById(R.id.tabTrending).setOnClickListener(v -> showFragment(trendingFragment));
        findViewById(R.id.tabLatest).setOnClickListener(v -> showFragment(latestFragment));
        findViewById(R.id.tabSearch).setOnClickListener(v -> showFragment(searchFragment));
        showFragment(homeFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (activeFragment != null) {
            transaction.hide(activeFragment);
        }
        // Choosing the tab that is already active hides and shows the same fragment in one
        // transaction, so it stays visible.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.frameLayout, fragment);
        }
        // commit() runs the transaction later on the main thread, so isAdded() turns true only
        // after it has run.
        transaction.commit();
        activeFragment = fragment;
    }
}
