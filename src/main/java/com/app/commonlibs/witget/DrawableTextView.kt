/*
 * Compound view that inflates drawable_text_item_view into itself and, when built with XML
 * attributes, reads the DrawableTextView styleable set. Of the values read, only ivgravity is
 * passed on, to log. The typed array is recycled once all reads are done.
 */
package com.app.commonlibs.witget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.app.commonlibs.R
import com.fentenex.medicalcircle.utils.log

class DrawableTextView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        // The two-argument constructor is the one used for XML inflation, so only it reads
        // attributes; the layout is inflated first.
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        var set = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        set?.run {
            val icon = getResourceId(R.styleable.DrawableTextView_icons, 0)
            val contents = getString(R.styleable.DrawableTextView_contents)
            // getDimension returns pixels, and its fallback (10f here, 14f below) is used as a raw
            // pixel value when the attribute is absent.
            val padding = getDimension(R.styleable.DrawableTextView_padding, 10f)
            val textsize = getDimension(R.styleable.DrawableTextView_textsize, 14f)
            val textcolor = getColor(R.styleable.DrawableTextView_textcolor, 0)
            val ivgravity = getString(R.styleable.DrawableTextView_ivgravity)
            this@DrawableTextView.log("ivgravity=" + ivgravity)
            // Recycled inside run, after every read, because a TypedArray must not be touched once
            // recycled.
            recycle()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.drawable_text_item_view, this)
    }
}
