/*
 * Shows a full-screen pager of start-up advert images, then hands over to MainActivity. A
 * background task builds one ImageView per advert whose local file exists; if a listed file is
 * missing, or none are found, the pager is skipped and the app goes straight on. Once pages are
 * ready, a Handler advances one page every 2000 ms, and swipes and auto-advance share index so the
 * dots and page counter stay in step. Paging past the end, the enter button, or an advert click
 * that jumps elsewhere ends the screen, with isFinished keeping a second launch from happening.
 */
package com.jalsalia.vshitao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.vUtils.LogUtils;
import com.synerel.vUtils.ScreenUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.cp.CpConstants;
import com.jalsalia.vshitao.cp.CpEventHelper;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.helper.AdvertisementJumpHelper;
import com.jalsalia.vshitao.manage.service.AppStartAD;
import com.jalsalia.vshitao.manage.service.AppUpdate;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.util.bitmap.ImageUtils;
import com.jalsalia.vshitao.view.ParallaxViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Intent extra key whose value selects the mode; onCreate reads it with getStringExtra.
     */
    public static final String TYPE = "type";

    public static final String TYPE_APP_START_AD = "app_start_ad";

    /**
     * Mode value for a fresh install; in this mode no page dots are drawn.
     */
    public static final String TYPE_NEW_INSTALL = "splash";

    private ParallaxViewPager viewPager;

    private List<View> views;
    private LayoutInflater mInflater;
    private LinearLayout page_num_ll;
    private TextView page_num_current, page_num_total;
    private RadioGroup mRadio;
    /**
     * Dot id to select and also the starting page index; 0 selects the first page.
     */
    private int mCurrentKey = 0;

    private ImageView splash_logo;
    private boolean isContinue = true;
    private String type = TYPE_NEW_INSTALL;
    boolean isNewInstall = false;
    /**
     * Guard shared by startActivity and the advert click handler: once true, neither of them
     * launches anything again.
     */
    boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        type = this.getIntent().getStringExtra(TYPE);

        if(type.equals(TYPE_NEW_INSTALL)){
            isNewInstall = true;
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending auto-advance message so the handler cannot page or launch MainActivity
        // after the activity is gone.
        viewHandler.removeMessages(0);
        super.onDestroy();
    }

    private void initViews() {
        page_num_ll = (LinearLayout) this.findViewById(R.id.page_num_ll);
        page_num_current = (TextView) this.findViewById(R.id.page_num_current);
        page_num_total = (TextView) this.findViewById(R.id.page_num_total);
        viewPager = (ParallaxViewPager) findViewById(R.id.vp);
        splash_logo = (ImageView) this.findViewById(R.id.splash_logo);
        mRadio = (RadioGroup) findViewById(R.id.ad_dialog_radio);
        btnGoToHome = findViewById(R.id.enter_main_enter);
        // The enter button is shown and the logo hidden before any page is loaded, so the user can
        // skip while images decode.
        ViewUtils.setViewVisible(btnGoToHome);
        ViewUtils.setViewGone(splash_logo);

        btnGoToHome.setOnClickListener(clickListener);
        new LocalImagesDecodeTask().execute();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.enter_main_enter) {
                CpEventHelper.pictureGoIndex();
            }
            isContinue = false;
            startActivity();
        }
    };
    private float startX;
    private float endX;

    private int index = 0;
    /**
     * Each message 0 moves to the next page and schedules the next step 2000 ms later. Calling
     * removeMessages first keeps at most one message pending. When addIndex reports the end, no
     * new message is sent.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (addIndex()) {
                viewPager.setCurrentItem(index, true);

                viewHandler.removeMessages(0);
                viewHandler.sendEmptyMessageDelayed(0, 2000);
            }
        };
    };

    /**
     * Advances index and returns true while it is still a valid page; on reaching views.size() it
     * leaves for MainActivity instead. With 3 pages: 0→1 true, 1→2 true, 2→3 false and
     * startActivity runs.
     */
    private boolean addIndex() {
        boolean temp = false;
        index = index + 1;
        if (index < views.size()) {
            temp = true;
        } else {
            isContinue = false;
            startActivity();
        }
        return temp;
    }

    /**
     * Runs on each page change and once at setup. Syncing index to the shown page makes
     * auto-advance continue from a page the user swiped to. Radio button ids equal page positions,
     * so key selects the matching dot.
     */
    public void check(int key) {
        mCurrentKey = key;
        index = key;
        mRadio.check(key);
    }

    private float scale;

    /**
     * Loads the advert list and builds the page views in doInBackground, then sets up the dots,
     * counters, pager and first auto-advance in onPostExecute.
     */
    private class LocalImagesDecodeTask extends
            AsyncTask<Object, Void, Object> {

        private boolean ifAdd = false;

        @Override
        protected Object doInBackground(Object... params) {

            views = new ArrayList<View>();

            ArrayList<AdvertisementItem> AdvertisementList = AppStartAD.getStartAD(SplashActivity.this);
            LogUtils.debug("AdvertisementItem list" + AdvertisementList.size());
            for (int i = 0; i < AdvertisementList.size(); i++) {
                final AdvertisementItem advItem = AdvertisementList.get(i);
                String fileName = advItem.localFile;
                // Adverts with no local file name are skipped; any other advert adds a page only
                // if its file exists under ACTIVITY_AD_IMAGES_PATH.
                if (fileName != null) {
                    File destFile = new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH,
                            fileName);
                    if (destFile != null && destFile.exists()) {
                        ImageView v = new ImageView(SplashActivity.this);
                        v.setImageBitmap(ImageUtils.getBitmapFromFile(destFile));
                        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        v.setClickable(true);
                        // The list position is captured so the click report carries the page's
                        // place in the advert list.
                        final int position = i;
                        v.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!isFinished) {
                                    boolean isJump = AdvertisementJumpHelper.clickItem(
                                            SplashActivity.this, advItem, "2", "" + position,
                                            CpConstants.AdPlaceIdConstants.getAdPlaceId(0));
                                    // Only a click that the helper reports as a jump closes this
                                    // screen; setting isFinished first stops startActivity from
                                    // also opening MainActivity.
                                    if (isJump) {
                                        isFinished = true;
                                        finish();
                                    }
                                }

                            }
                        });
                        views.add(v);
                    } else {
                        // One missing image file discards every page built so far and stops the
                        // loop, so a partial set is never shown; onPostExecute then goes on to
                        // MainActivity.
                        views.clear();
                        break;
                    }
                }

            }

            return views;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (views != null && views.size() > 0) {
                // Dots are built only outside the new-install mode. Each button is as wide as the
                // normal dot bitmap plus a 4 dp gap, e.g. a 20 px dot at density 2.0 gives 28 px.
                if (!isNewInstall) {
                    Bitmap bitmapNormal = BitmapFactory.decodeResource(
                            getResources(), R.drawable.dot_rb2_normal);

                    float divider_width = ScreenUtils.dip2px(SplashActivity.this,
                            4);

                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                            (int) (bitmapNormal.getWidth() + divider_width),
                            bitmapNormal.getHeight());
                    RadioButton rb;
                    // With a single page the dot group is hidden, though its one button is still
                    // added.
                    if (views.size() == 1 && mRadio != null) {
                        mRadio.setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < views.size(); i++) {
                        rb = new RadioButton(SplashActivity.this);
                        rb.setGravity(Gravity.CENTER);
                        rb.setLayoutParams(mLayoutParams);// 设置空隙
                        rb.setButtonDrawable(R.drawable.btn_radio2_item);
                        rb.setId(i);
                        rb.setClickable(false);
                        mRadio.addView(rb);
                    }
                }

                check(mCurrentKey);
                // The total label shows the number of pages loaded; swipes and auto-advance
                // both keep the dots, the current number and the auto-advance index in step.
                page_num_total.setText(String.valueOf(views.size()));
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        check(position);
                        page_num_current.setText(String.valueOf(position + 1));
                    }
                });
                viewPager.setAdapter(pagerAdapter);

                viewHandler.removeMessages(0);
                viewHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                // With no usable pages in advert mode, the stored advert list is cleared before
                // continuing.
                if (type.equals(SplashActivity.TYPE_APP_START_AD)) {
                    AppStartAD.clearADList(SplashActivity.this);
                }
                startActivity();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Stops auto-advance, disables the enter button and records IS_NEW_INSTALL as true. While the
     * update dialog is showing, only showMainActivityLater is set and nothing is launched here;
     * otherwise MainActivity opens and this screen closes, unless isFinished is already set.
     */
    private void startActivity() {

        viewHandler.removeMessages(0);

        btnGoToHome.setClickable(false);

        AppPref.addConfigInfo(SplashActivity.this, "IS_NEW_INSTALL", true);
        if (AppUpdate.updateDialogShowing) {
            // 正在显示更新dialog，MainActivity显示的时候，更新dialog会显示在上方
            AppUpdate.showMainActivityLater = true;
        } else {

            if (!isFinished) {
                isFinished = true;
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }

        }
    }

    /**
     * The pages are the prebuilt views themselves: instantiateItem adds views.get(position) to the
     * container and returns it, so isViewFromObject is an identity check and destroyItem removes
     * that same view.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public CharSequence getPageTitle(int position) {

            return "title";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    };

    private View btnGoToHome;

}
