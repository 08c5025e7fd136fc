// Stands in for youth Banner (com.youth.banner): a replacement written from this app's calls, not the library.
// Called when a banner page is tapped, with the page's position in the images (from 0).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
