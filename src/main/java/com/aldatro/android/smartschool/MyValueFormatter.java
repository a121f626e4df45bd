package com.aldatro.android.smartschool;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows a chart value as a plain number with one decimal, e.g. "1,234.5".
 */
public class MyValueFormatter implements IValueFormatter {

    /**
     * Groups thousands and always prints one decimal; 0.04 prints as "0.0". Separators follow the
     * default locale.
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
