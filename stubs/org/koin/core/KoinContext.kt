// Stand-in for Koin 1.0's org.koin.core.KoinContext (not served): the app's container, handing every
// lookup to the served Koin 3 (io.insert-koin:koin-core-jvm). Called members only.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.qualifier.named
import kotlin.reflect.KClass

class KoinContext(val koin: Koin) {

    val instanceRegistry = InstanceRegistry(this)

    /**
     * An empty name asks for the unnamed definition of the class, as in Koin 1.0.
     */
    fun <T : Any> get(clazz: KClass<T>, name: String = "",
                      parameters: ParameterDefinition = emptyParameterDefinition()): T =
            koin.get(clazz, if (name.isEmpty()) null else named(name), parameters)

    companion object {
        private var started: KoinContext? = null

        /**
         * The context the last startKoin set up (Koin 1.0's StandAloneContext.koinContext).
         */
        var current: KoinContext
            get() = started ?: throw IllegalStateException("Koin is not started: call startKoin first")
            set(value) {
                started = value
            }
    }
}
