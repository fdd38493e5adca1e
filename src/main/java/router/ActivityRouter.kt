package router

/** The app's screens that the shared module opens by name. */
object ActivityRouter {
    const val MAIN_ACTIVITY = "com.norbelia.files.MainActivity"

    fun mainActivityClass(): Class<*> = Class.forName(MAIN_ACTIVITY)
}
