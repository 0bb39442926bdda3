package com.talbeTro.lite

/**
 * Just two states, marking when loading begins and ends.
 */
enum class AppLoadingEvent {
    START, END
}
