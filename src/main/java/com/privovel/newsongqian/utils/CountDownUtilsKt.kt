package com.privovel.newsongqian.utils

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * The label counts from count-1 (59s with the default of 60) down to 0s, one step per second,
 * and then the view is re-enabled.
 */
fun TextView.countDown(count:Long=60):Disposable{
    isEnabled=false
    return Observable.interval(1, TimeUnit.SECONDS)
            .take(count)
            .map { count - 1 - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                   onNext = {
                       text=it.toString()+"s"
                   },
                    onComplete = {
                        isEnabled=true
                        text="获取验证码"
                    }
            )
}
