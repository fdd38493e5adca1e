package xa

import android.app.Application

/** The application, for code that runs outside any screen; set by MyApp.onCreate. */
object AppContextHolder {
    lateinit var application: Application
}
