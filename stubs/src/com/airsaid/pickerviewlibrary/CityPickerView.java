// Replacement for airsaid pickerview (com.airsaid.pickerviewlibrary.CityPickerView), written from
// its callers: a dialog with three linked wheels (province, city, district) over a small region
// list kept in REGIONS below; confirming reports the choice to the OnSimpleCitySelectListener.
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog with three linked NumberPicker wheels for province, city and district; changing the
 * province refills the city and district wheels, and changing the city refills the district wheel.
 * Confirming calls both onCitySelect overloads on the listener. Its regions come from the fixed
 * REGIONS list, which has only five provinces and a few cities each, unlike the library, which
 * ships region data for the whole country.
 */
public class CityPickerView {

    /** province -> city -> districts. */
    private static final String REGIONS = "{"
            + "\"北京市\":{\"北京市\":[\"东城区\",\"西城区\",\"朝阳区\",\"海淀区\",\"丰台区\"]},"
            + "\"上海市\":{\"上海市\":[\"黄浦区\",\"徐汇区\",\"静安区\",\"浦东新区\"]},"
            + "\"广东省\":{\"深圳市\":[\"福田区\",\"罗湖区\",\"南山区\",\"宝安区\",\"龙岗区\",\"龙华区\"],"
            + "\"广州市\":[\"越秀区\",\"海珠区\",\"天河区\",\"白云区\"],"
            + "\"东莞市\":[\"莞城街道\",\"南城街道\",\"东城街道\"]},"
            + "\"浙江省\":{\"杭州市\":[\"上城区\",\"西湖区\",\"滨江区\"],\"宁波市\":[\"海曙区\",\"鄞州区\"]},"
            + "\"江苏省\":{\"南京市\":[\"玄武区\",\"秦淮区\",\"鼓楼区\"],\"苏州市\":[\"姑苏区\",\"吴中区\",\"工业园区\"]}"
            + "}";

    private final Context context;
    private final Map<String, Map<String, List<String>>> regions;
    private OnSimpleCitySelectListener listener;

    public CityPickerView(Context context) {
        this.context = context;
        this.regions = new Gson().fromJson(REGIONS,
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() { }.getType());
    }

    public void setOnCitySelectListener(OnSimpleCitySelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker provWheel = wheel();
        final NumberPicker cityWheel = wheel();
        final NumberPicker areaWheel = wheel();
        final List<String> provinces = new ArrayList<>(regions.keySet());
        fill(provWheel, provinces);
        fillCities(cityWheel, areaWheel, provinces.get(0));
        provWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(cityWheel, areaWheel, provinces.get(newVal));
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String prov = provinces.get(provWheel.getValue());
                List<String> cities = new ArrayList<>(regions.get(prov).keySet());
                fill(areaWheel, regions.get(prov).get(cities.get(newVal)));
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(provWheel, lp);
        row.addView(cityWheel, new LinearLayout.LayoutParams(lp));
        row.addView(areaWheel, new LinearLayout.LayoutParams(lp));

        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String prov = provinces.get(provWheel.getValue());
                        String city = new ArrayList<>(regions.get(prov).keySet()).get(cityWheel.getValue());
                        String area = regions.get(prov).get(city).get(areaWheel.getValue());
                        if (listener != null) {
                            listener.onCitySelect(prov, city, area);
                            // A municipality's city repeats its province and is written once.
                            listener.onCitySelect(prov + (city.equals(prov) ? "" : city) + area);
                        }
                    }
                })
                .show();
    }

    private void fillCities(NumberPicker cityWheel, NumberPicker areaWheel, String prov) {
        List<String> cities = new ArrayList<>(regions.get(prov).keySet());
        fill(cityWheel, cities);
        fill(areaWheel, regions.get(prov).get(cities.get(0)));
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    /** Shows values on the wheel, selecting the first. */
    private static void fill(NumberPicker p, List<String> values) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.size() - 1);
        p.setDisplayedValues(values.toArray(new String[0]));
        p.setValue(0);
    }
}
