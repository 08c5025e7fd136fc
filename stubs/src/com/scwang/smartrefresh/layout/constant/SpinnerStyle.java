// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. How a header / footer moves: Translate = it moves along with the content (the only one the app uses).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
