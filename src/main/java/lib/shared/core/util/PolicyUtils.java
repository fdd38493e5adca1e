package lib.shared.core.util;

import android.app.Activity;
import android.content.Intent;

import com.norbelia.files.R;
import com.norbelia.total.activity.ShowTextActivity;

/** Opens the privacy policy text, the same way the about screen opens the user agreement. */
public final class PolicyUtils {
    private PolicyUtils() {
    }

    public static void openPrivacyPolicy(Activity activity) {
        String text = activity.getString(R.string.privacy_policy_des).replace("[app_name]", activity.getString(R.string.app_name));
        activity.startActivity(new Intent(activity, ShowTextActivity.class)
                .putExtra("text", text)
                .putExtra("sub_text", activity.getString(R.string.privacy_policy))
                .putExtra("toobar_bg_id", R.color.color_main));
    }
}
