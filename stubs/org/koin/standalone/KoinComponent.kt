// Stand-in for Koin 1.0's org.koin.standalone.KoinComponent / inject (not served): lazy lookups in
// the container started by startKoin (the served Koin 3).
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition

interface KoinComponent

inline fun <reified T : Any> KoinComponent.inject(name: String = "",
                                                  noinline parameters: ParameterDefinition = emptyParameterDefinition()): Lazy<T> =
        lazy { KoinContext.current.get(T::class, name, parameters) }
