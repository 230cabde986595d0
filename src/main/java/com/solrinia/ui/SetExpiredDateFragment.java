/*
 * Lets the user pick a new expiry date for a share link and hands the save to a background task.
 * onCreateView shows the current expiry, worked out from the link's creation time and expiration
 * value. Tapping the date text opens a date picker. The confirm button compares day numbers and
 * runs saveRunnable on the shared thread pool only for a changed date that is not in the past.
 * Back and returnToLinkPage both navigate by popping page stack 3000, which this page shares with
 * the link pages beneath it.
 */
package com.solrinia.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

public class SetExpiredDateFragment extends SubLinkFragment implements View.OnClickListener {
    private View rootView = null;
    private JsonResultListener host = null;
    TextView expireDateText = null;
    /**
     * Date the confirm button checks; null until the picker is first opened, when it defaults to
     * expireDate.
     */
    Date selectedDate = null;
    /**
     * Current expiry shown on the page, and the day a new choice must differ from before it is
     * saved.
     */
    private Date expireDate = null;
    private TextView titleText = null;
    private Button backButton = null;
    private Button confirmButton = null;
    Handler handler = new SetExpiredDateHandler(this);
    private Runnable saveRunnable = new SetExpiredDateSaveRunnable(this);
    private DatePickerDialog.OnDateSetListener dateSetListener = new ExpiredDateSetListener(this);

    @Override
    public final boolean onBackPressed() {
        FragmentNavigator.getInstance();
        // Removes this page and shows whatever popFragment(3000) returns; the back event is always
        // reported handled.
        FragmentNavigator.removeAndShowFragment(getActivity(), this,
                PageStacks.getInstance().popFragment(3000));
        return true;
    }

    // Closes this page and the one under it, then shows the fragment below them.
    static void returnToLinkPage(SetExpiredDateFragment fragment) {
        // Two pops and a peek follow, so stack 3000 needs at least three entries or Stack throws
        // EmptyStackException.
        Stack stack = PageStacks.getInstance().getStack(3000);
        // Discards the top entry without using it; this fragment itself is removed directly just
        // below.
        stack.pop();
        FragmentNavigator.getInstance();
        FragmentNavigator.removeFragment(fragment.getActivity(), fragment);
        FragmentNavigator.getInstance();
        // The second pop gives the page to remove, and peek gives the one now on top to show.
        FragmentNavigator.removeAndShowFragment(fragment.getActivity(),
                (BaseFragment) stack.pop(), (BaseFragment) stack.peek());
        if (stack.peek() instanceof PublicLinkFragment) {
            ((PublicLinkFragment) stack.peek()).setStatusText(R.string.title_share_set_expired_date);
        }
    }

    // Number of whole days of the calendar date of the given time.
    private static int toDayNumber(long dateTime) {
        int day = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date refDate = new Date(dateTime);
            String formatted = sdf.format(refDate);
            // Formatting and re-parsing as yyyyMMdd drops the time of day, so the result is local
            // midnight in ms divided by 86,400,000. Any two times on the same local day give the
            // same number. On a failure 0 is returned, which onClick treats as no date.
            day = (int) (sdf.parse(formatted).getTime() / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            int oldDays = 0;
            int curDays;
            int destDays;
            // With no current expiry, oldDays is 0, so any chosen date counts as a change.
            if (expireDate == null) {
                oldDays = 0;
            } else {
                oldDays = toDayNumber(expireDate.getTime());
            }
            curDays = toDayNumber(System.currentTimeMillis());
            destDays = 0;
            if (selectedDate != null) {
                destDays = toDayNumber(selectedDate.getTime());
            }
            try {
                AppUtils
                        .logDebug("now=" + curDays + "; dest = " + destDays + " old = "
                                + oldDays);
                // With no date chosen this throws and the empty catch swallows it, so logging
                // never stops the checks below.
                AppUtils.logDebug(selectedDate.toString() + " -> "
                        + selectedDate.getTime());
            } catch (Exception e) {

            }

            // Rejects a chosen day before today: for example, cur 19000 and dest 18999 show the
            // toast. Today itself passes. A dest of 0 means no choice and is left to the next
            // check.
            if (destDays - curDays < 0 && destDays > 0) {
                ToastUtils.showToast(R.string.toast_expire_date_error);
                return;
            }
            // Nothing is saved when no date was chosen or the chosen day matches the current
            // expiry day.
            if (destDays == 0 || destDays == oldDays) {
                return;
            }
            // The save runs off the UI thread on the shared pool.
            ThreadPoolManager.getInstance().execute(saveRunnable);
        } else if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.date_text) {
            // A missing or already passed expiry is replaced by now, so the picker never opens on
            // a past day.
            if (expireDate == null) {
                expireDate = new Date();
            } else if (expireDate.getTime() <= System.currentTimeMillis()) {
                expireDate = new Date();
            }
            if (selectedDate == null) {
                // An earlier choice wins over the stored expiry when the picker is reopened.
                selectedDate = expireDate;
            }

            // Date.getYear counts from 1900 and getMonth is zero-based, which is what
            // DatePickerDialog expects once 1900 is added.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    dateSetListener, selectedDate.getYear() + 1900,
                    selectedDate.getMonth(), selectedDate.getDate());
            if (AppUtils.isHoneycombOrLater()) {
                try {
                    // The earliest selectable day is 24 hours from now. On older platforms, or if
                    // this throws, no minimum is set and onClick's check is the only guard.
                    dpd.getDatePicker().setMinDate(
                            System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                } catch (Exception e) {
                }
            }
            dpd.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        host = (JsonResultListener) getActivity();
        rootView = inflater.inflate(R.layout.fragment_set_expired_date,
                container, false);
        // Views are looked up and wired only while these fields are null, so a later onCreateView
        // keeps the first set.
        if (titleText == null) {
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            titleText.setText(R.string.title_share_set_expired_date);
        }
        if (backButton == null) {
            backButton = (Button) rootView.findViewById(R.id.back_btn);
            backButton.setOnClickListener(this);
        }
        if (confirmButton == null) {
            confirmButton = (Button) rootView.findViewById(R.id.next_btn);
            confirmButton.setOnClickListener(this);
        }

        FragmentActivity activity = getActivity();
        // Unlike the title and buttons, the date text is looked up and wired on every inflation.
        expireDateText = (TextView) rootView.findViewById(R.id.date_text);
        expireDateText.setOnClickListener(this);
        try {
            Date expire = null;
            Date create = null;
            if (getLink() != null) {
                expire = getLink().getExpiration();
                create = getLink().getCreatedTime();
                // The log dereferences both dates, so a null from either jumps to the catch and
                // leaves the text unchanged.
                AppUtils.logDebug("expireDate=" + expire + "; getTime="
                        + expire.getTime() + "; createDate = " + create + "; "
                        + create.getTime());
            }
            if (expire != null && create != null) {
                // Expiration is added to the creation time as an offset, less one ms. For example,
                // created at 1,000,000 with expiration 86,400,000 gives 87,399,999.
                expireDate = new Date(create.getTime() + expire.getTime() - 1);
                expireDateText.setText(DateUtils.formatDate(expireDate, SolriniaApplication.dateFormat));
            } else {
                expireDateText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        host = (JsonResultListener) activity;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
