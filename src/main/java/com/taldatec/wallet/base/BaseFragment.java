/*
 * Base for support fragments that keeps the host Activity from onAttach. Subclasses inflate their
 * layout through createContentView, which stores it in contentView and then calls the
 * onContentViewCreated hook.
 */
package com.taldatec.wallet.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Activity activity;
    protected View contentView;

    protected void onContentViewCreated(){};

    protected View createContentView(int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // With attachToRoot false, the container only supplies layout params; the fragment system
        // adds the view itself.
        contentView = inflater.inflate(layoutId,container,false);
        onContentViewCreated();
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
