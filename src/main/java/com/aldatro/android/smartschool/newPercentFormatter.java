package com.aldatro.android.smartschool;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows a pie slice's value as a percentage with one decimal, e.g. "12.3 %"; the chart passes the
 * value already as a percentage when it uses percent values.
 */
public class newPercentFormatter implements IValueFormatter {

    /**
     * Groups thousands and always shows one decimal. For example, 1234.56 gives "1,234.6" and 0.04
     * gives "0.0". Separators follow the default locale.
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " %";
    }
}
