package permission

import ak.ToastUtils
import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor

/** Tells the user why a permission is asked for (the description) before the system asks. */
class PermissionInterceptor(val title: String, val description: String) : IPermissionInterceptor {
    override fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: Runnable) {
        ToastUtils.show(description)
        request.run()
    }
}
