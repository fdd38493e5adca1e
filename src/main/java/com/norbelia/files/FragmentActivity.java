/*
 * Hosts a single CallerFragment, placed into the container of its layout when the activity is
 * created.
 */
package com.norbelia.files;

import android.os.Bundle;

import com.norbelia.total.activity.base.AGBaseActivity;

import utils.FragmentUtils;

public class FragmentActivity extends AGBaseActivity {
    private void showCallerFragment() {
        CallerFragment fragment = new CallerFragment();
        FragmentUtils.INSTANCE.showFragment(this, R.id.fragment_container, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Runs after setContentView because the fragment container must already be in the view
        // tree.
        showCallerFragment();
    }
}
