package com.norbelia.files

/** What Hilt would generate as MyApp's injector: the application component injects MyApp. */
interface ApplicationComponentBuilder {
    fun injectMyApp(app: MyApp)
}
