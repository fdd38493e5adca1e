/*
 * Injects MainActivity's dependencies once a context becomes available. It gets the activity
 * component by casting this object to a generated component manager.
 */
package com.norbelia.files;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.norbelia.total.activity.base.AGComposeMainActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends AGComposeMainActivity {
    private boolean injected = false;

    Hilt_MainActivity() {
        // Registered in the constructor so the listener is in place before the framework makes the
        // context available.
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MainActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag turns repeated calls into no-ops, so injection runs at most once per instance
        // even if the listener and a subclass both call inject.
        if (!injected) {
            injected = true;
            ((ActivityComponentBuilder) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
