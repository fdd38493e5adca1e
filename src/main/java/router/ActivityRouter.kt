package router

import android.app.Activity
import com.norbelia.total.activity.AGWeatherComposeActivity

/**
 * Where the app's screens are. The main screen is the files app's MainActivity (the launcher's
 * main_activity_name); while that screen is not in the build, the weather screen stands for it.
 */
object ActivityRouter {
    fun mainActivityClass(): Class<out Activity> =
        runCatching { Class.forName("com.norbelia.files.MainActivity").asSubclass(Activity::class.java) }
            .getOrDefault(AGWeatherComposeActivity::class.java)
}
