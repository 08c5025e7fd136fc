package com.fentenex.parking.basemvp

/**
 * The app's MVP base (issue 3: missing from the first commit): the view type every contract's View
 * extends. The callers need no members of it.
 */
interface BaseView
