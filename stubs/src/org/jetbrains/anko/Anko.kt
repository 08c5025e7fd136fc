// Stands in for Anko (org.jetbrains.anko): a replacement written from this app's calls, not the
// library. The app calls `Context.toast(text)` and sets `ImageView.imageResource`.
package org.jetbrains.anko

import android.content.Context
import android.widget.ImageView
import android.widget.Toast

/** Shows [message] in a short Toast and returns it. */
fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/** Sets the image of this ImageView from a drawable resource id; the app only writes it. */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource can only be set")
    set(value) = setImageResource(value)
