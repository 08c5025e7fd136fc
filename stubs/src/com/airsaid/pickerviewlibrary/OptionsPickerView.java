// Replacement for airsaid pickerview (com.airsaid.pickerviewlibrary.OptionsPickerView), written
// from its callers: a dialog with one wheel over the given items; confirming reports the chosen
// index as option1 (option2 and option3 are 0: there is one level).
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    /** Receives the chosen index. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * Only the single-list form is offered here; the library's picker also takes second- and
     * third-level lists for linked wheels.
     */
    public void setPicker(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (items.isEmpty()) {
            return;
        }
        final NumberPicker wheel = new NumberPicker(context);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(context)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(wheel.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
