// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. The layout as the listeners and the default creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colours (resource ids) of the header and footer: background first, then text. */
    void setPrimaryColorsId(int... primaryColorId);
}
