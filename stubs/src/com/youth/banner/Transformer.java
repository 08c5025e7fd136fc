// Stands in for youth Banner (com.youth.banner): a replacement written from this app's calls, not the library.
// The page change animations; the app uses Default, the pager's plain slide.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /** Pages slide side by side with no extra effect. */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    };

    private Transformer() {
    }
}
