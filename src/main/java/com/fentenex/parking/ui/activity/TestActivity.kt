/*
 * Opens a bare activity whose onCreate only calls an empty initView.
 */
package com.fentenex.parking.ui.activity

import android.app.Activity
import android.os.Bundle

class TestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {

    }

}
