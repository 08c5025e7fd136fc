package com.fentenex.parking.basemvp

/**
 * The app's MVP base: the view type every contract's View
 * extends. The callers need no members of it.
 */
interface BaseView
