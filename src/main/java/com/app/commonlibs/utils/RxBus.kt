package com.app.commonlibs.utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The commonlibs event bus on RxJava 2.
 * post sends an event to everyone subscribed to its class; subscribers get it on the main thread.
 */
class RxBus private constructor() {
    private val mBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        mBus.onNext(event)
    }

    fun subscribe(eventType: Class<*>, consumer: Consumer<Any>): Disposable {
        return mBus.filter { eventType.isInstance(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
    }

    companion object {
        private val INSTANCE = RxBus()

        fun get(): RxBus = INSTANCE
    }
}
