/*
 * Caches the single button of an option row for OptionButtonAdapter's view recycling.
 */
package com.solrinia.adapter;

import android.widget.Button;

/**
 * <p>
 * OptionButtonHolder
 * </p>
 *
 */
final class OptionButtonHolder {
    final OptionButtonAdapter adapter;

    Button button;

    OptionButtonHolder(OptionButtonAdapter adapter) {
        this.adapter = adapter;
    }

}
