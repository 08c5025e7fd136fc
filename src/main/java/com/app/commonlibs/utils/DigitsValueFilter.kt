package com.app.commonlibs.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * The commonlibs amount filter.
 * VariousItemView puts it on its input for amounts: only digits with at most one point and two decimals
 * get in; an edit that would break that is refused and the text stays as it was.
 */
class DigitsValueFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        return if (AMOUNT.matches(result)) null else dest.subSequence(dstart, dend)
    }

    companion object {
        private val AMOUNT = Regex("\\d*(\\.\\d{0,2})?")
    }
}
