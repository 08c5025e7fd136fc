package com.app.ganggoubao.utils

import android.view.View
import com.app.commonlibs.utils.ForbidClickListener
import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

// Sets a throttled click listener that runs the handler in a coroutine on the given context
fun View.onMClick(context: CoroutineContext = UI, handler:suspend CoroutineScope.(View?) -> Unit) {
    setOnClickListener(object :ForbidClickListener(){
        override fun forbidClick(v: View?) {
            // Each click that ForbidClickListener passes on starts a new coroutine, so the handler
            // can suspend without holding up the click callback.
            launch(context) {
                handler(v)
            }
        }
    })
}
