/*
 * Mirrors the title of a ViewPager's selected page. setViewPager must be called before
 * setCurrentItem, which uses the pager it stores.
 */
package com.galnetia.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the title of the pager's current page and follows the pager when the page changes.
 */
public class TitlePageIndicator extends TextView {

    private ViewPager pager;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setText(pager.getAdapter().getPageTitle(position));
            }
        });
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
        // The text is also set directly because selecting the page that is already current fires
        // no onPageSelected.
        setText(pager.getAdapter().getPageTitle(item));
    }
}
