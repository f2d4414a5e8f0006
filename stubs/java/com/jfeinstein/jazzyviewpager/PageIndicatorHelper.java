/*
 * Stand-in for the page indicator interface of the JazzyViewPager library: an indicator bound to
 * a ViewPager.
 */
package com.jfeinstein.jazzyviewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicatorHelper {
    /** Shows the pager's pages and follows its current page. */
    void setViewPager(ViewPager viewPager);
}
