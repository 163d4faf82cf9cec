/*
 * Shows a puzzle picker made of two rows of thumbnails loaded from assets, and opens
 * PuzzleActivity for the thumbnail the user taps. Each lifecycle callback first checks
 * isLandscape, which onCreate sets from the current orientation; in portrait no layout is set and
 * nothing beyond the framework calls runs. onCreate loads the layout, the lock view, the
 * animations and the thumbnails; onResume replays the slide-in animations and, unless
 * RunConfig.SHOW_LOADING is still set, hides the spinner and requests an interstitial. The lock
 * view follows full-version status and connectivity, refreshed on window focus and on observer
 * callbacks.
 */
package com.jg.spongeminds.halloweencoloring;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.AdTool;
import com.jg.toolbox.InternetConnectionObserver;
import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;
import com.jg.toolbox.ToolBox;
import com.jg.toolbox.bitmaptask.RGB565FromAssets;

public class PuzzleMenu extends Activity implements InternetConnectionObserver.InternetConnectListener {
    final String CHARTBOOST_TAG = ".Ads.Chartboost";
    final String TAG = "PuzzleMenu";

    /**
     * Decided once in onCreate; every lifecycle method returns early when it is false, so views,
     * animations and the observer are only created and used in landscape.
     */
    private boolean isLandscape = false;
    /**
     * Tag of the tapped thumbnail, sent as the "image" extra; onResume resets it to empty once
     * loading is over.
     */
    String strPuzzle = "";

    LinearLayout scrollerTopContainer, scrollerBottomContainer;
    Animation slideInFromTop, slideInFromBottom, slideInFromLeft, slideInFromRight;
    InternetConnectionObserver internetConnectionObserver;
    View adViewContainer, lock;

    /**
     * Names of the top-row thumbnails in child order; each name becomes a view tag and the asset
     * name puzzle_<name>.jpg. initPuzzleThumbs loops over imagesBottom.length, so this array and
     * both row containers need at least that many entries.
     */
    String[] imagesTop = {
        "vampire", "scarecrow", "frankenstein",
        "witch", "werewolf", "mummy",
        "kittenpumpkin"
    };

    String[] imagesBottom = {
        "bat", "hauntedhouse", "spider",
        "candy", "cute_witch", "hauntedhouse2",
        "kids"
    };

    /**
     * Empties both thumbnail rows and drops their references before saving user data through
     * UserData.updateSP; portrait instances skip this because their views were never set up.
     */
    @Override
    protected void onDestroy() {
        /* Only run code on the landscape version. */
        if(!isLandscape) {
            super.onDestroy();
            return;
        }
        /* Start log. */
        Logg.log(TAG, "onDestroy");
        /* Cleanup. */
        scrollerTopContainer.removeAllViews();
        scrollerBottomContainer.removeAllViews();
        scrollerTopContainer = null;
        scrollerBottomContainer = null;
        /* Update SharedPreferences. */
        UserData.updateSP();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        /* Only run code on the landscape version. */
        if(!isLandscape)
            return;
        /* Start log. */
        Logg.log(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* Only run code on the landscape version. */
        if(!isLandscape)
            return;
        /* Start log. */
        Logg.log(TAG, "onPause");
        // Balanced by internetConnectionObserver.onResume in onResume.
        internetConnectionObserver.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* Only run code on the landscape version. */
        if(!isLandscape)
            return;
        /* Start log. */
        Logg.log(TAG, "onResume");
        internetConnectionObserver.onResume();
        animateUI();
        // While SHOW_LOADING is still true, the spinner and selection are left as they are and no
        // ad is requested. Otherwise, including the first resume after onCreate cleared the flag,
        // the selection is reset, the spinner hidden and an interstitial requested.
        if(RunConfig.SHOW_LOADING) return;
        strPuzzle = "";
        updateLoading();
        AdTool.showInterstitial(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* Only run code on the landscape version. */
        if(!isLandscape)
            return;
        /* Start log. */
        Logg.log(TAG, "onStart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the early return below knows the orientation; in portrait
        // no content view is set.
        isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onCreate(savedInstanceState);
        /* Only run code on the landscape version. */
        if(!isLandscape)
            return;

        /* Fresh launch is false. */
        RunConfig.FRESH_LAUNCH = false;

        /* Make sure we don't show the loading gif. */
        RunConfig.SHOW_LOADING = false;

        /* Start log. */
        Logg.log(TAG, "onCreate");
        /* Inflate UI from XML. */
        setContentView(R.layout.root_puzzle_menu);

        /* Start the observer for internet connects. */
        internetConnectionObserver = new InternetConnectionObserver(this, this);

        // Must come after setContentView, because it looks up the lock view in the inflated layout
        // that setLockVisibility later changes.
        initViews();

        /* Load animations. */
        slideInFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        // Loaded here so animateUI, called from onResume after onCreate, has all four animations
        // ready.
        slideInFromRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        slideInFromBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        slideInFromLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);

        /* Initialize puzzle thumbnails. */
        initPuzzleThumbs();

    }

    /**
     * Closes the menu with no exit transition, since overridePendingTransition(0, 0) right after
     * finish replaces the animation with none.
     */
    public void goHome(final View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Navigation clicks just leave the menu through goHome.
     */
    public void onClickNavigation(View v) {
        goHome(v);
    }

    /**
     * Slides the title in from the top, the top row in from the right and the bottom row in from
     * the left; both rows pass 800 as an extra argument to ToolBox.animateView.
     */
    void animateUI() {
        ToolBox.animateView(
                findViewById(R.id.title_puzzle_menu),
                slideInFromTop
        );
        ToolBox.animateView(
                findViewById(R.id.scroller_container_top),
                slideInFromRight,
                800
        );
        ToolBox.animateView(
                findViewById(R.id.scroller_container_bottom),
                slideInFromLeft,
                800
        );
    }

    /**
     * Tags each thumbnail view with its puzzle name and starts one decode task per view, so a
     * later tap yields that name through onPuzzleClick.
     */
    private void initPuzzleThumbs() {
        /* Initialize Views. */
        scrollerTopContainer = findViewById(R.id.scroller_container_top);
        scrollerBottomContainer = findViewById(R.id.scroller_container_bottom);
        /* Initialize heights and widths. */
        int thumbHeight = getResources().getDisplayMetrics().heightPixels / 4;
        /* Add ImageViews to LinearLayouts. */
        for(int i = 0; i < imagesBottom.length; i++) {
            // The bottom row is walked from its last child backwards while the top row goes
            // forwards, yet child j of each row still gets the name at index j. With 7 names, i =
            // 0 tags bottom child 6 "kids" and top child 0 "vampire".
            View view = scrollerBottomContainer.getChildAt(imagesBottom.length - 1 - i);
            view.setTag(imagesBottom[imagesBottom.length - 1 - i]);
            scrollerTopContainer.getChildAt(i).setTag(imagesTop[i]);
            // Each thumbnail is decoded as a square a quarter of the screen height, e.g. 270 by
            // 270 pixels on a 1080-pixel-high display.
            RGB565FromAssets bottomThumbTask = new RGB565FromAssets(
                    getAssets(),
                    (ImageView) scrollerBottomContainer.getChildAt(imagesBottom.length - 1 - i),
                    "puzzle_"  + imagesBottom[imagesBottom.length - 1 - i] + ".jpg",
                    thumbHeight,
                    thumbHeight,
                    46,
                    46,
                    46
            );
            bottomThumbTask.execute();
            RGB565FromAssets topThumbTask = new RGB565FromAssets(
                    getAssets(),
                    (ImageView) scrollerTopContainer.getChildAt(i),
                    "puzzle_"  + imagesTop[i] + ".jpg",
                    thumbHeight,
                    thumbHeight,
                    46,
                    46,
                    46
            );
            topThumbTask.execute();
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout, so showing or hiding it
     * does not shift other views.
     */
    void updateLoading() {
        View loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(
            RunConfig.SHOW_LOADING
            ?
            View.VISIBLE
            :
            View.INVISIBLE
        );
    }

    public void onPuzzleClick(View v) {
        // Needs a view tagged by initPuzzleThumbs; that tag is the puzzle name.
        strPuzzle = v.getTag().toString();
        // Set before launching; PuzzleActivity clears it once its puzzle is loaded, so onResume,
        // on return, hides the spinner and clears the selection.
        RunConfig.SHOW_LOADING = true;
        updateLoading();
        launchPuzzleActivity();
    }

    void launchPuzzleActivity() {
        Logg.log(TAG, "Launching PuzzleActivity");
        // PuzzleActivity receives the stored difficulty and the tapped name under the keys
        // "difficulty" and "image"; an interstitial is requested right after starting it.
        Intent intent = new Intent(this, PuzzleActivity.class);
        intent.putExtra("difficulty", UserData.puzzle_difficulty);
        intent.putExtra("image", strPuzzle);
        startActivity(intent);
        AdTool.showInterstitial(this);
    }

    boolean showAd() {
        if(!AdTool.getAdsGatekeeperPermission("showAd():")) return false;
        if(!AdTool.isTimeForAd()) {
            Logg.log(TAG, "showAd(): Not time for ad.");
            return false;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // The immersive flags are reapplied each time the window regains focus, so the screen
        // returns to full screen with hidden navigation.
        if (hasFocus) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

            // Update whether lock should be visible; only the landscape version has one.
            if(isLandscape)
                setLockVisibility();

        }
    }

    void initViews() {
        lock = findViewById(R.id.puzzle_lock);
    }

    /**
     * The lock is hidden when the full version is set or a connection is reported, and shown only
     * when neither holds.
     */
    void setLockVisibility() {
        if(RunConfig.FULL_VERSION || InternetConnectionObserver.CONNECTED)
            lock.setVisibility(View.INVISIBLE);
        else
            lock.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInternetStatusUpdated() {
        // Posted with runOnUiThread because setLockVisibility changes a view, which must happen on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLockVisibility();
            }
        });
    }
}
