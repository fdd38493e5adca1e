package lib.shared.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/** Status bar and toolbar set-up of the older screens (about, other apps, ad splash, text). */
public final class UiUtils {
    private UiUtils() {
    }

    /** Colours the status bar; fitSystem keeps the content below it. */
    public static void setStatusBarColor(Activity activity, boolean fitSystem, @ColorRes int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) content.setFitsSystemWindows(fitSystem);
    }

    /** The toolbar as the screen's action bar, with this title and a back arrow that closes the screen. */
    public static void setupToolbar(@StringRes int title, Toolbar toolbar, Activity activity) {
        setupToolbar(activity.getString(title), toolbar, activity);
    }

    public static void setupToolbar(CharSequence title, Toolbar toolbar, Activity activity) {
        toolbar.setTitle(title);
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compat = (AppCompatActivity) activity;
            compat.setSupportActionBar(toolbar);
            if (compat.getSupportActionBar() != null) compat.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    /** Lets the content draw behind the status bar (or not). */
    public static void setImmersiveStatusBar(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? visibility | flags : visibility & ~flags);
    }

    public static void setStatusBarTransparent(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons (light mode) or light ones; true when the system could apply it. */
    public static boolean setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(light ? visibility | flag : visibility & ~flag);
        return true;
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
