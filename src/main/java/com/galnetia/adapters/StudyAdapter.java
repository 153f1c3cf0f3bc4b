/*
 * Serves a fixed list of prebuilt views to a ViewPager. instantiateItem attaches the view at that
 * position and returns the view itself as the page key, so isViewFromObject matches by identity
 * and destroyItem detaches that same view.
 */
package com.galnetia.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the given views. A page's title is its view's tag.
 */
public class StudyAdapter extends PagerAdapter {

    private final List<View> pages;

    public StudyAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tag must be a CharSequence or null, or the cast throws; a String tag works.
        return (CharSequence) pages.get(position).getTag();
    }
}
