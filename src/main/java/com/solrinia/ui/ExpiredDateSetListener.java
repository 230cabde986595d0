/*
 * Stores a date picked in a DatePickerDialog as the fragment's selectedDate and shows it in the
 * fragment's expiry text field.
 */
package com.solrinia.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solrinia.SolriniaApplication;
import com.solrinia.utils.DateUtils;

import java.util.Date;

final class ExpiredDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SetExpiredDateFragment fragment;

    ExpiredDateSetListener(SetExpiredDateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * DatePicker passes a full year and a zero-based month. The Date constructor counts years from
     * 1900 and also takes a zero-based month, so only the year is shifted.
     */
    @Override
    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
        // the link expires at the end of the chosen day
        fragment.selectedDate = new Date(year - 1900, month, dayOfMonth, 23, 59, 59);
        fragment.expireDateText.setText(DateUtils.formatDate(fragment.selectedDate,
                SolriniaApplication.dateFormat));
    }
}
