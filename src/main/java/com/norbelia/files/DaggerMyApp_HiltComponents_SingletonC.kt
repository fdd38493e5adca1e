package com.norbelia.files

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norbelia.files.room.database.DatabaseModule
import com.norbelia.total.net.di.NetModule
import com.norbelia.total.net.module.AGNetModule
import dagger.hilt.android.internal.modules.ApplicationContextModule
import javax.inject.Inject
import javax.inject.Named

/**
 * The app's singleton component, written by hand where Hilt would generate it (no annotation
 * processor runs in this build). It holds the singletons: the Application, what the modules
 * NetModule and AGNetModule provide (matched by type and @Named), and every class built through its
 * @Inject constructor (the repositories). It is also the default view-model factory of the base
 * activities: each view model is built new through its @Inject constructor from those singletons.
 */
class DaggerMyApp_HiltComponents_SingletonC private constructor(private val application: Application) :
    ApplicationComponentBuilder, ActivityComponentBuilder, ViewModelProvider.Factory {

    private val modules: List<Any> = listOf(NetModule, AGNetModule, DatabaseModule)
    private val singletons = HashMap<String, Any>()

    // MyApp has no @Inject members.
    override fun injectMyApp(app: MyApp) = Unit

    // MainActivity has no @Inject members either.
    override fun injectMainActivity(activity: MainActivity) = Unit

    override fun <T : ViewModel> create(modelClass: Class<T>): T = construct(modelClass)

    /** The singleton of [type] (qualified by [name], as @Named), made on first use. */
    @Synchronized
    fun <T> get(type: Class<T>, name: String? = null): T {
        val key = "$name/${type.name}"
        @Suppress("UNCHECKED_CAST")
        singletons[key]?.let { return it as T }
        val value: Any = when {
            name == null && type.isAssignableFrom(application.javaClass) -> application
            else -> provided(type, name) ?: construct(type) as Any
        }
        singletons[key] = value
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun provided(type: Class<*>, name: String?): Any? {
        for (module in modules) {
            val method = module.javaClass.declaredMethods.firstOrNull {
                it.returnType == type && it.typeParameters.isEmpty() && named(it.annotations) == name
            } ?: continue
            return method.invoke(module, *arguments(method.parameterTypes, method.parameterAnnotations))
        }
        return null
    }

    private fun <T> construct(type: Class<T>): T {
        val constructors = type.constructors
        val constructor = constructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: constructors.singleOrNull()
            ?: throw IllegalArgumentException("${type.name} has no @Inject constructor")
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*arguments(constructor.parameterTypes, constructor.parameterAnnotations)) as T
    }

    /** The singletons for a provider's or constructor's parameters, each qualified by its @Named. */
    private fun arguments(types: Array<Class<*>>, annotations: Array<Array<Annotation>>): Array<Any?> =
        types.mapIndexed { i, type -> get(type, named(annotations[i])) }.toTypedArray()

    private fun named(annotations: Array<Annotation>): String? =
        annotations.filterIsInstance<Named>().firstOrNull()?.value

    class Builder internal constructor() {
        private var module: ApplicationContextModule? = null

        fun applicationContextModule(module: ApplicationContextModule): Builder = apply { this.module = module }

        fun build(): DaggerMyApp_HiltComponents_SingletonC {
            // The module's provider is package-private, as for Hilt's generated factories.
            val provide = ApplicationContextModule::class.java.getDeclaredMethod("provideApplication")
            provide.isAccessible = true
            return DaggerMyApp_HiltComponents_SingletonC(provide.invoke(module!!) as Application)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
