package com.norbelia.files

/** What Hilt would generate as MainActivity's injector: the component injects MainActivity. */
interface ActivityComponentBuilder {
    fun injectMainActivity(activity: MainActivity)
}
