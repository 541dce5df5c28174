/*
 * onCreate inflates the subclass layout. Unless useToolbar returns false, it then installs
 * base_toolbar as the action bar with its own title and up arrow off, and adds the back view first
 * and the centred title second. When useToolbar is false, toolbar, leftView, leftTitle and
 * centerTitle stay null.
 */
package com.taldatec.wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Base screen whose own layout (getLayoutId) holds the toolbar base_toolbar, to which it adds a left
 * back area and a centred title.
 */
public abstract class ToolbarLayoutActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected TextView centerTitle;

    protected View leftView;

    protected TextView leftTitle;

    protected boolean useToolbar() {
        return true;
    }

    protected void initContentView() {
        setContentView(getLayoutId());
    }

    /**
     * Returns 0 here, so subclasses using the default initContentView must override it with a real
     * layout resource.
     */
    protected int getLayoutId(){
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        if (useToolbar()) {
            // The layout must contain base_toolbar, or toolbar is null and the next calls on it
            // throw.
            toolbar = (Toolbar) findViewById(R.id.base_toolbar);
            setSupportActionBar(toolbar);
            // Removes the default start inset so the back view sits at the toolbar's left edge.
            toolbar.setContentInsetsAbsolute(0,0);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            //左边
            initLeftView();
            initCenterTitle();
        }
    }

    private void initLeftView() {
        // Inflated with no parent, so XML layout params are dropped, and the Toolbar params are
        // set by hand.
        leftView = getLayoutInflater().inflate(R.layout.toolbar_navigation_layout,null);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        leftView.setOnClickListener(new BackClickListener(this));
        leftView.setLayoutParams(layoutParams);
        leftTitle = (TextView) leftView.findViewById(R.id.toolbar_left_title_textview);

        toolbar.addView(leftView);
    }

    private void initCenterTitle() {
        centerTitle = (TextView) getLayoutInflater().inflate(R.layout.toolbar_center_title,null);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        centerTitle.setLayoutParams(layoutParams);
        centerTitle.setTextColor(getResources().getColor(R.color.color_textColorPrimary));
        centerTitle.setGravity(Gravity.CENTER);
        toolbar.addView(centerTitle);
    }
}
