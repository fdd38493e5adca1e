package com.norbelia.total.activity.base

import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the main screen, as Hilt's generated base would be: it gives the component (the
 * app's, which builds the view models and injects the main activity) and the inject() hook.
 */
abstract class AGComposeMainBaseActivity : AGBaseActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = (application as GeneratedComponentManager<*>).generatedComponent()

    protected open fun inject() = Unit
}
