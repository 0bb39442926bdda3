// Stand-in for Koin 1.0's org.koin.dsl.module.module / Module (not served): a module is a function
// of the container that builds its definitions, which the served Koin 3 then holds.
package org.koin.dsl.module

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition

typealias Module = (KoinContext) -> ModuleDefinition

/**
 * Unlike Koin 1.0's module, this takes no path or createdAtStart arguments.
 */
fun module(definition: ModuleDefinition.() -> Unit): Module =
        { koinContext -> ModuleDefinition(koinContext).apply(definition) }
