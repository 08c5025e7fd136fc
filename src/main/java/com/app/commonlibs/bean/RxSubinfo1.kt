package com.app.commonlibs.bean

/**
 * The commonlibs RxBus event that carries only a type.
 * Posted by the pay, secret-free and car-series screens; 1, 2 and 3 tell the subscribers what finished.
 */
class RxSubinfo1(var type:Int) {

}
