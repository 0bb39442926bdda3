// Stand-in for Koin 1.0's org.koin.android.ext.android startKoin/getKoin/inject (not served), on
// Application, Activity, Service, Fragment and every other ComponentCallbacks; the container is the
// served Koin 3.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.module.Module

/**
 * Starts the container with the given modules and the Android context (registered as Context and,
 * for an Application, as Application). There is one Application per process; a new one in the same
 * JVM (as under Robolectric) replaces the container an earlier one started.
 */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>): KoinContext {
    if (GlobalContext.getOrNull() != null) {
        stopKoin()
    }
    val koin = org.koin.core.context.startKoin { }.koin
    val koinContext = KoinContext(koin)
    KoinContext.current = koinContext

    val androidModule = org.koin.core.module.Module()
    androidModule.single<Context> { androidContext }
    if (androidContext is Application) {
        androidModule.single<Application> { androidContext }
    }
    koin.loadModules(listOf(androidModule) + modules.map { it(koinContext).koinModule })
    return koinContext
}

fun ComponentCallbacks.getKoin(): KoinContext = KoinContext.current

inline fun <reified T : Any> ComponentCallbacks.inject(name: String = "",
                                                       noinline parameters: ParameterDefinition = emptyParameterDefinition()): Lazy<T> =
        lazy { KoinContext.current.get(T::class, name, parameters) }
