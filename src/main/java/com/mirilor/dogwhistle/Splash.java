/*
 * Runs a one-time intro on first launch and otherwise forwards straight to OurSplash. On a first
 * launch it shows five pages in a ViewPager with a row of dot indicators and a next button. Unless
 * the "isAdFreeEnabled" preference is set, it also starts loading an interstitial ad in the
 * background. The button advances one page at a time; past the last page it shows the interstitial
 * if one has loaded, and the ad's dismiss or failure callback then opens MainActivity. Only
 * launchMainActivity clears the first-launch flag.
 */
package com.mirilor.dogwhistle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Splash extends AppCompatActivity {

    /**
     * Holds a loaded interstitial. It is null before loading finishes, after a load failure, and
     * after the ad is dismissed or fails to show, and it is never loaded when ads are off at
     * creation. In each of these cases showAdThenLaunch opens MainActivity directly.
     */
    private InterstitialAd interstitialAd;
    private ViewPager viewPager;
    private IntroPagerAdapter adapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private Button nextButton;
    private FirstLaunchPrefs prefManager;
    private int[] layouts;
    boolean adFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        adFree = prefs.getBoolean("isAdFreeEnabled", false);

        // checking for first time launch - before calling setContentView()
        prefManager = new FirstLaunchPrefs(this);
        if (!prefManager.isFirstTimeLaunch()) {
            // Returns before setContentView, so none of the pager, dot or ad setup below runs on
            // later launches.
            launchOurSplash();
            return;
        }

        // Let the layout extend behind the status bar
        View decorView = getWindow().getDecorView();
        // These flags let the content draw under the status bar, which makeStatusBarTransparent
        // then makes see-through.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.splash_activity);

        // Load Interstitial Ad
        if(!adFree){
            loadInterstitialAd();
        }

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        nextButton = findViewById(R.id.btn_next);

        layouts = new int[]{
                R.layout.splash_layout_1,
                R.layout.splash_layout_2,
                R.layout.splash_layout_3,
                R.layout.splash_layout_4,
                R.layout.splash_layout_5
        };

        // Must run after layouts is assigned, since the dot count comes from its length; page 0
        // starts highlighted to match the pager's initial item.
        addBottomDots(0);

        makeStatusBarTransparent();

        adapter = new IntroPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checking for last page if last page home screen will be launched
                int current = getOffsetPosition(+1);
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current, true);
                } else {
                    showAdThenLaunch();
                }
            }
        });
    }

    private void showAdThenLaunch(){
        // Checks adFree again because onResume may have re-read it as true after the ad was
        // already loaded.
        if(interstitialAd != null && !adFree){
            interstitialAd.show(Splash.this);
        } else {
            launchMainActivity();
        }
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("Splash Activity Intro", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The parameter shadows the field, hence the explicit outer reference to
                        // store it.
                        Splash.this.interstitialAd = interstitialAd;
                        Log.i("Splash Activity Intro", "onInterAdLoaded");
                        interstitialAd.setFullScreenContentCallback(

                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Both dismissal and show failure clear the one-shot ad
                                        // and continue to MainActivity, so the intro finishes
                                        // whichever way the ad ends.
                                        Splash.this.interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        launchMainActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Splash.this.interstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        launchMainActivity();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }
                });
    }

    private void launchOurSplash() {
        startActivity(new Intent(Splash.this, OurSplash.class));
        // Zero for both animation resources makes the switch to the next screen happen without a
        // transition.
        overridePendingTransition(0, 0);
        finish();
    }

    private void launchMainActivity() {
        startActivity(new Intent(Splash.this, MainActivity.class));
        overridePendingTransition(0, 0);
        // The first-launch flag is written only here, after the intro has been completed; the
        // early jump to OurSplash in onCreate depends on reaching this line.
        prefManager.setFirstTimeLaunch(false);
        finish();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // the last page shows the start label, the others the next label
            if (position == layouts.length - 1) {
                nextButton.setText(getString(R.string.start));
            } else {
                nextButton.setText(getString(R.string.next));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void addBottomDots(int currentPage) {
        // Rebuilds every dot on each call rather than recolouring, so currentPage must be a valid
        // index into layouts.
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.dot_inactive));
            dotsLayout.addView(dots[i]);
        }

        // Guards an empty layouts array; otherwise the current page's dot turns black while the
        // rest keep the inactive colour.
        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(android.R.color.black));
    }

    private void makeStatusBarTransparent() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public IntroPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with attachToRoot false and adds the view itself, then returns that view as
            // the page key, which isViewFromObject compares by identity and destroyItem removes.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    // Get offset view pager item position
    private int getOffsetPosition(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
        // Re-reading here picks up a change to the preference made while this activity was in the
        // background, before the button next calls showAdThenLaunch.
        adFree = prefs.getBoolean("isAdFreeEnabled", false);
    }
}
