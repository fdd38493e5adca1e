package com.norbelia.total.interfacee.net

/** A backend service; its calls are declared by the screens that use it. */
interface AGFileApi
