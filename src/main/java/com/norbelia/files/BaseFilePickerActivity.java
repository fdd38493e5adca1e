/*
 * Gives file picker screens a common start-up. A subclass calls setUpActivity with its layout;
 * once the theme, toolbar and orientation are applied from AppSettings, onActivityReady runs so
 * the subclass can use the inflated views.
 */
package com.norbelia.files;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.google.android.material.appbar.MaterialToolbar;

@StabilityInferred(parameters = 1)
public abstract class BaseFilePickerActivity extends AppCompatActivity {

    protected abstract void onActivityReady();

    // Applies theme, layout, toolbar and orientation, then hands over to the subclass.
    protected final void setUpActivity(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);
        AppSettings appSettings = AppSettings.INSTANCE;
        // The theme is set before setContentView because views take their styling when they are
        // inflated.
        setTheme(appSettings.getThemeResId());
        setContentView(layoutResId);
        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Skipped when no action bar is present, so the up arrow appears only if the toolbar
            // was installed.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setRequestedOrientation(appSettings.getScreenOrientation());
        onActivityReady();
    }
}
