// Stands in for youth Banner (com.youth.banner): a replacement written from this app's calls, not the library.
// The style and gravity values passed to Banner.
package com.youth.banner;

public class BannerConfig {
    /** A row of dots, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    /** The indicator sits centred along the bottom edge. */
    public static final int CENTER = 6;

    private BannerConfig() {
    }
}
