/*
 * Builds three fragment pages up front, gives each its arguments from integer and string
 * resources, and shows them in a ViewPager. The pager's adapter returns the prebuilt instances.
 * addPage fills the pages and titles lists together, so the same index gives a page and its title.
 * A page-change listener tells the page being left that it is no longer shown, and currentPage
 * tracks the page on screen.
 */
package com.drabetro.cloud;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAHomeFragment;

import java.util.ArrayList;
import java.util.List;

/** The launcher: the POA pages in a ViewPager, their arguments from the settings. */
public class MainActivity extends FragmentActivity {

    private final List<BaseFragment> pages = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    /**
     * The index of the page on screen; it starts at 0, the first page the pager shows.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MenuChildEntity menu = new MenuChildEntity();
        menu.setMenuid(getResources().getInteger(R.integer.poa_menu_id));
        Bundle home = new Bundle();
        home.putSerializable("entity", menu);
        addPage(new POAFragment(), home, R.string.page_poa_home);
        Bundle account = new Bundle();
        account.putInt("accountId", getResources().getInteger(R.integer.poa_account_id));
        account.putString("categoryId", getString(R.string.poa_category_id));
        addPage(new POAHomeFragment(), account, R.string.page_poa_account);
        addPage(new POAConsultListFragment(), new Bundle(), R.string.page_poa_consult);

        ViewPager pager = findViewById(R.id.main_pager);
        // A limit equal to the page count keeps every page alive once loaded, so switching pages
        // does not rebuild them.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance made in onCreate, which already carries its arguments.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old index is used before it is overwritten, so onTabPauseFragment reaches
                // the page being left, not the new one.
                pages.get(currentPage).onTabPauseFragment();
                currentPage = position;
            }
        });
    }

    private void addPage(BaseFragment page, Bundle arguments, int title) {
        // Arguments are set before the fragment is added, as setArguments requires.
        page.setArguments(arguments);
        pages.add(page);
        titles.add(getString(title));
    }
}
