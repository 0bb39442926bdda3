// Stand-in for Koin 1.0's org.koin.dsl.context.ModuleDefinition (not served): single/factory/get,
// named or not, registered in and resolved from the served Koin 3. Called members only.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

class ModuleDefinition(val koinContext: KoinContext) {

    /** The Koin 3 module the definitions go to. */
    val koinModule = org.koin.core.module.Module()

    /** One instance, built on first request. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: () -> T) {
        // The definition runs without the lookup's parameters, unlike Koin 1.0, whose definitions
        // get them as their receiver; factory below does the same.
        koinModule.single<T>(qualifier(name)) { definition() }
    }

    /** A new instance on every request. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: () -> T) {
        koinModule.factory<T>(qualifier(name)) { definition() }
    }

    inline fun <reified T : Any> get(name: String = "",
                                     noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
            koinContext.get(T::class, name, parameters)

    fun qualifier(name: String): Qualifier? = if (name.isEmpty()) null else named(name)
}
