/*
 * Base for the app's activities. onCreate installs a shared layout made of a toolbar and a frame
 * container, adds a left back view and a centered title to the toolbar, and can register the
 * activity with MOApplication. Subclasses call super.onCreate first, then setContentLayout to
 * place their own layout in the container, then the title setters. Fragment helpers each add, hide
 * or show a support fragment in one committed transaction.
 */
package com.taldatec.wallet.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldatec.sdk.Envirenment;
import com.taldatec.wallet.R;
import com.taldatec.wallet.app.MOApplication;
import com.taldatec.wallet.util.LogUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected FrameLayout containerLayout;
    protected Toolbar toolbar;
    protected View leftNavView;
    protected TextView leftTitleView;
    protected TextView centerTitleView;
    public View contentView;

    /**
     * Outside the Product environment, the current thread's policy logs disk writes and network
     * use, and network access crashes the app, so main-thread network calls show up during
     * development.
     */
    private void enableStrictMode() {
        if (Envirenment.envirenment != Envirenment.Product) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskWrites().detectNetwork().penaltyDeathOnNetwork()
                    .penaltyLog().build());
            LogUtils.logInfo("startStrictMode");
        }
    }

    private void initLeftNavigation() {
        // The inflated view carries the left title text view, and a click anywhere on it finishes
        // the activity through BackClickListener.
        leftNavView = getLayoutInflater().inflate(R.layout.toolbar_navigation_layout, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        leftNavView.setOnClickListener(new BackClickListener(this));
        leftNavView.setLayoutParams(lp);
        leftTitleView = (TextView) leftNavView.findViewById(R.id.toolbar_left_title_textview);
        toolbar.addView(leftNavView);

    }

    private void initCenterTitle() {
        centerTitleView = (TextView) getLayoutInflater().inflate(R.layout.toolbar_center_title,
                null);
        // Centered layout gravity places the title in the toolbar's middle, and text gravity
        // centers the words within the view itself.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        centerTitleView.setLayoutParams(lp);
        centerTitleView.setTextColor(getResources().getColor(R.color.color_textColorPrimary));
        centerTitleView.setGravity(Gravity.CENTER);
        toolbar.addView(centerTitleView);
    }

    /**
     * Adds rather than replaces, so fragments already in the container stay underneath; with
     * isAddStack the back button pops this transaction. A null bundle leaves any existing
     * arguments untouched.
     */
    protected void switchFragment(Fragment targetFragment, int containerId, Bundle bundle, boolean
            isAddStack) {
        if (bundle != null) {
            targetFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(containerId, targetFragment);
        if (isAddStack) {
            fragmentTransaction.addToBackStack((String) null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Custom animations are set before add because they only apply to operations added after the
     * call.
     */
    protected void switchFragmentWithAnim(Fragment targetFragment, int containerId,
                                          Bundle bundle, boolean isAddStack, int enterAnim, int exitAnim) {
        if (bundle != null) {
            targetFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        fragmentTransaction.add(containerId, targetFragment);
        if (isAddStack) {
            fragmentTransaction.addToBackStack((String) null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Hiding only makes the fragment's view invisible; the fragment stays added, so showFragment
     * can bring it back.
     */
    protected void hideFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.hide(targetFragment);
        fragmentTransaction.commit();
    }

    protected void showFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.show(targetFragment);
        fragmentTransaction.commit();
    }

    /**
     * Requires onCreate to have run, since containerLayout is only assigned there; the inflated
     * layout is also kept in contentView for subclass view lookups.
     */
    protected void setContentLayout(int layoutResId) {
        contentView = getLayoutInflater().inflate(layoutResId, null);
        containerLayout.addView(contentView);
    }

    /**
     * The title setters do nothing before onCreate has built the toolbar views.
     */
    protected void setCenterTitleRes(int tip) {
        if (null != centerTitleView) {
            centerTitleView.setText(getResources().getString(tip));
        }
    }

    protected void setCenterTitle(String str) {
        if (null != centerTitleView) {
            centerTitleView.setText(str);
        }
    }

    protected void setLeftTitle(String str) {
        if (null != leftTitleView) {
            leftTitleView.setText(str);
        }
    }

    /**
     * Acts only once onCreate has set the toolbar, by which point leftNavView exists too; GONE
     * also frees the space the view took.
     */
    protected void setLeftVisible(boolean visible) {
        if (null != toolbar) {
            if (visible) {
                leftNavView.setVisibility(View.VISIBLE);
            } else {
                leftNavView.setVisibility(View.GONE);
            }
        }
    }

    protected void setToolbarBackground(int color) {
        if (null != toolbar) {
            toolbar.setBackgroundColor(color);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Subclasses override these hooks to opt out of registration with MOApplication or to hide the
     * toolbar; both default to true.
     */
    protected boolean shouldRegisterActivity() {
        return true;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableStrictMode();
        super.onCreate(savedInstanceState);
        if (shouldRegisterActivity()) {
            MOApplication.getInstance().registerActivity(this);
        }
        // The base layout must be set before its container and toolbar are looked up, and the
        // toolbar must become the support action bar before its title and up arrow are turned off.
        setContentView(R.layout.activity_base);
        containerLayout = (FrameLayout) findViewById(R.id.base_activity_container);
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initLeftNavigation();
        initCenterTitle();
        // The toolbar is hidden only after its views are built, so the title setters still find
        // their views either way.
        if (!shouldShowToolbar()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLowMemory() {
        // System.gc only requests a collection before the framework callback runs; the event is
        // then logged.
        System.gc();
        super.onLowMemory();
        LogUtils.logInfo("BaseActivity-onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        System.gc();
        super.onTrimMemory(level);
        LogUtils.logInfo("BaseActivity-onTrimMemory");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
