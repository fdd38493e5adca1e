package com.norbelia.total.bean

/** How AGBaseActivity lays a screen out against the system bars. */
enum class ActionBarAndStatusBar {
    /** Content below the status bar (the default). */
    JustStatusBar,
    /** Content drawn behind the status bar; the screen's edge-to-edge view is padded below it. */
    NoActionBar,
    /** System bars hidden, content over the whole screen. */
    FullScreen
}
