package com.talbeTro.lite

/**
 * Progress starts at 0 and label empty when only max is known.
 */
class AppLoadingProgress(val max: Int, val progress: Int = 0, val label: String = "")
