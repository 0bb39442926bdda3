// Stand-in for Koin 1.0's org.koin.core.parameter.ParameterDefinition / emptyParameterDefinition (not
// served), expressed with the served Koin 3's ParametersHolder.
package org.koin.core.parameter

typealias ParameterDefinition = () -> ParametersHolder

fun emptyParameterDefinition(): ParameterDefinition = { parametersOf() }
