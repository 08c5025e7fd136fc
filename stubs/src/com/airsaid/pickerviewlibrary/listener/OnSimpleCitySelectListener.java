// Replacement for airsaid pickerview (com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener):
// receives the region chosen in CityPickerView, both as its parts and as one address string;
// override the form you need.
package com.airsaid.pickerviewlibrary.listener;

public abstract class OnSimpleCitySelectListener {

    /** The chosen province, city and district. */
    public void onCitySelect(String prov, String city, String area) {
    }

    /** The chosen region as one address, e.g. "广东省深圳市南山区". */
    public void onCitySelect(String address) {
    }
}
