package com.app.commonlibs.extension

import android.widget.ListView

/**
 * Sets the height to all rows plus dividers so the list shows fully inside a scroll view.
 */
fun ListView.fitWithScrollView(){
    // this is adapt the listview

    val listAdapter = adapter //get listview' adapter

    if (listAdapter != null) {
        var totalHeight = 0
        val count = listAdapter.count
        for (i in 0 until count) { //listAdapter.getCount()返回数据项的数目
            // measure(0, 0) measures each row with an unspecified size.
            val listItem = listAdapter.getView(i, null, this)
            listItem.measure(0, 0) // get child item's width and height
            totalHeight += listItem.measuredHeight //统计所有子项的总高度
        }
        val params = layoutParams
        // Example: three 50px rows with 2px dividers give 150 + 2 * 2 = 154; no rows give 0.
        params.height = totalHeight + dividerHeight * maxOf(listAdapter.count - 1, 0) // set listview' height
        layoutParams = params
    }
}

/**
 * Measures only the first i rows when more exist; i=3 with 10 rows sums rows 0 to 2.
 */
fun ListView.fitWithcustom(i:Int){
    // this is adapt the listview

    val listAdapter = adapter //get listview' adapter

    if (listAdapter != null) {
        var totalHeight = 0
        if(listAdapter.count > i) {
            for (j in 0 until i) { //listAdapter.getCount()返回数据项的数目
                val listItem = listAdapter.getView(j, null, this)
                listItem.measure(0, 0) // get child item's width and height
                totalHeight += listItem.measuredHeight //统计所有子项的总高度
            }
        }else{
            val count = listAdapter.count
            for (j in 0 until count) { //listAdapter.getCount()返回数据项的数目
                val listItem = listAdapter.getView(j, null, this)
                listItem.measure(0, 0) // get child item's width and height
                totalHeight += listItem.measuredHeight //统计所有子项的总高度
            }
        }
        val params = layoutParams
        // Dividers lie only between the measured rows.
        params.height = totalHeight + dividerHeight * maxOf(minOf(i, listAdapter.count) - 1, 0) // set listview' height
        layoutParams = params
    }
}
