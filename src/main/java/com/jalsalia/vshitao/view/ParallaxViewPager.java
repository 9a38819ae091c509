package com.jalsalia.vshitao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视差 ViewPager：翻页时离开的一页以一半速度移动，被进入的一页盖住。
 */
public class ParallaxViewPager extends ViewPager {

    private static final float PARALLAX_RATIO = 0.5f;

    public ParallaxViewPager(Context context) {
        super(context);
        init();
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 按位置正序绘制，位置靠后的页面画在上面
        setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position > -1 && position < 0) {
                    page.setTranslationX(-position * page.getWidth() * PARALLAX_RATIO);
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }
}
