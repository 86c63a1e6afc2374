/*
 * Hosts two tab labels above a ViewPager and keeps the selected tab in step with the shown page,
 * whether the page changes by a tab tap or by a swipe. Subclasses call setAdapter after this
 * onCreate to fill the pager and the tab titles, and setUnreadNum puts a count badge on the second
 * tab. The needRefresh flag is only held here, for other code to set and read.
 */
package com.lanveria.customer.service.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.widget.BadgeView;

/**
 * A screen of two tabs over a ViewPager; the second tab carries the unread count.
 */
public class BaseComponentActivity extends BaseActivity {

    private ViewPager viewPager;

    private TextView[] tabs;

    private BadgeView badgeView;

    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity.onCreate first, which sets the shared localizedStrings before the
        // layout and pages are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanveria_kefu_comments);
        viewPager = (ViewPager) findViewById(R.id.lanveria_kefu_id_viewpager);
        tabs = new TextView[]{(TextView) findViewById(R.id.lanveria_kefu_id_tab_comment),
                (TextView) findViewById(R.id.lanveria_kefu_id_tab_history)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own index; the loop variable
            // itself keeps changing.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToPage(page);
                }
            });
        }
        // The pager starts on page 0 and onPageSelected fires only when the page changes, so the
        // first tab is marked by hand.
        tabs[0].setSelected(true);
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
            }
        });
        // Created without a place; setUnreadNum attaches it to the second tab on each call.
        badgeView = new BadgeView(this);
        badgeView.setId(R.id.lanveria_kefu_id_unread_badge);
    }

    /**
     * The adapter must give titles for positions 0 and 1, since each tab asks getPageTitle for its
     * own index.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(adapter.getPageTitle(i));
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void switchToPage(int page) {
        viewPager.setCurrentItem(page);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Shows the count on the history tab; 0 hides it.
     */
    public void setUnreadNum(int num) {
        badgeView.setTargetView(tabs[1]);
        badgeView.setText(String.valueOf(num));
        badgeView.setBadgeVisible(num > 0);
    }
}
