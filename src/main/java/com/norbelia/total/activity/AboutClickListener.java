/*
 * Handles clicks on the about screen's rows by branching on an index fixed at construction, with
 * target holding the activity. Index 0 opens this app's listing through a market URI. Index 1
 * starts FeedBackActivity with the app name. Index 2 hands off to PolicyUtils. Index 3 starts
 * ShowTextActivity with the user agreement text.
 */
package com.norbelia.total.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norbelia.files.R;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.util.PolicyUtils;
import ak.ToastUtils;
import kotlin.text.StringsKt;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick; AboutActivity passes values 0 to 3.
     */
    public final int index;
    /**
     * Typed as Object, but every branch casts it to AboutActivity. Any other target fails with
     * ClassCastException on click.
     */
    public final Object target;

    public AboutClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i == 0) {
            Activity activity = (AboutActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "context");
            try {
                // Uses the app's own package name, so the store opens this app's page.
                Uri parse = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(R.string.no_market);
                e.printStackTrace();
            }
        } else if (i != 1) {
            if (i == 2) {
                PolicyUtils.openPrivacyPolicy((AboutActivity) this.target);
            } else if (i == 3) {
                AboutActivity aboutActivity = (AboutActivity) this.target;
                Intrinsics.checkNotNullParameter(aboutActivity, "context");
                Intent flags = new Intent(aboutActivity, ShowTextActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkNotNullExpressionValue(flags, "Intent(context, ShowText\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                String string = aboutActivity.getResources().getString(R.string.user_agreement_des);
                Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr\u2026tring.user_agreement_des)");
                String string2 = aboutActivity.getResources().getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(string2, "context.resources.getString(R.string.app_name)");
                // Replaces each literal, case-sensitive "[app_name]" with the app name. For
                // example, "Welcome to [app_name]" with app_name "Files" becomes "Welcome to
                // Files".
                flags.putExtra("text", StringsKt.replace(string, "[app_name]", string2, false));
                // The agreement title and toolbar color travel as extras too, under the keys
                // sub_text and toobar_bg_id.
                flags.putExtra("sub_text", aboutActivity.getResources().getString(R.string.user_agreement));
                flags.putExtra("toobar_bg_id", R.color.color_main);
                aboutActivity.startActivity(flags);
            } else {
                throw null;
            }
        } else {
            AboutActivity activity2 = (AboutActivity) this.target;
            Intrinsics.checkNotNullParameter(activity2, "context");
            Intent intent2 = new Intent(activity2, FeedBackActivity.class);
            intent2.putExtra("app_name", activity2.getString(R.string.app_name));
            // Launch failures are only logged, so a failed feedback click has no visible effect.
            try {
                activity2.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
