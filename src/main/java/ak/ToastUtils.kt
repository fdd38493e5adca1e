package ak

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import xa.AppContextHolder

/** The app's one short-message helper; callable from any thread. */
object ToastUtils {
    @JvmStatic
    fun show(message: String) {
        val toast = { Toast.makeText(AppContextHolder.application, message, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast() else Handler(Looper.getMainLooper()).post(toast)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppContextHolder.application.getString(resId))
}
