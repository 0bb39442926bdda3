// Stand-in for Koin 1.0's org.koin.core.instance.InstanceRequest and InstanceRegistry.resolve (not
// served), handing the lookup to the served Koin 3. Called members only.
package org.koin.core.instance

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

data class InstanceRequest(
        val name: String = "",
        val clazz: KClass<*>,
        val scope: Scope? = null,
        val parameters: ParameterDefinition
)

class InstanceRegistry(private val koinContext: KoinContext) {

    fun <T> resolve(request: InstanceRequest): T {
        val qualifier = if (request.name.isEmpty()) null else named(request.name)
        return request.scope?.get(request.clazz, qualifier, request.parameters)
                ?: koinContext.koin.get(request.clazz, qualifier, request.parameters)
    }
}
