// Stands in for Anko (org.jetbrains.anko.sdk25.coroutines): a replacement written from this app's
// calls, not the library. The app only calls `view.onClick { ... }` (with `return@onClick` inside).
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

/**
 * Sets a click listener on this view that runs [handler] with the clicked view. A Kotlin
 * function named onClick taking a lambda, so `return@onClick` in the callers' lambdas returns from
 * the handler only.
 */
fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
