/*
 * Edits the security question and answer of a share link. onCreateView inflates the layout once,
 * wires the back and confirm buttons, and pre-fills both fields from the link when it already has
 * a question. Confirm runs saveRunnable on the shared thread pool only if both fields are
 * non-empty. Navigation pops page stack 3000 the same way as the expiry-date page.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

import java.util.Stack;

public class SetQuestionAndAnswerFragment extends SubLinkFragment implements
        View.OnClickListener {
    private View rootView = null;
    private JsonResultListener host = null;
    /**
     * Reassigned on every onCreateView, so these always point at the current layout's fields.
     */
    EditText questionEdit;
    EditText answerEdit;
    private TextView titleText = null;
    private Button backButton = null;
    private Button confirmButton = null;
    Handler handler = new SetQuestionAndAnswerHandler(this);
    private Runnable saveRunnable = new SetQuestionAndAnswerSaveRunnable(this);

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
    static void returnToLinkPage(SetQuestionAndAnswerFragment fragment) {
        // Two pops and a peek follow, so stack 3000 needs at least three entries or Stack throws
        // EmptyStackException.
        Stack stack = PageStacks.getInstance().getStack(3000);
        stack.pop();
        FragmentNavigator.getInstance();
        FragmentNavigator.removeFragment(fragment.getActivity(), fragment);
        FragmentNavigator.getInstance();
        // The second pop is the page to remove. The new top is shown and, if it is a
        // PublicLinkFragment, gets its status text set.
        FragmentNavigator.removeAndShowFragment(fragment.getActivity(),
                (BaseFragment) stack.pop(), (BaseFragment) stack.peek());
        if (stack.peek() instanceof PublicLinkFragment) {
            ((PublicLinkFragment) stack.peek()).setStatusText(R.string.title_share_set_question_answer);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.next_btn) {
            // Both fields must be non-empty as judged by AppUtils.isEmpty; if either is blank, a
            // toast shows instead of saving.
            Boolean canSave = Boolean.valueOf(true);
            if (AppUtils.isEmpty(questionEdit.getText().toString())
                    || AppUtils.isEmpty(answerEdit.getText().toString()))
                canSave = Boolean.valueOf(false);
            if (canSave.booleanValue()) {
                // Saving runs on the shared pool, off the UI thread; returning skips the toast
                // below.
                ThreadPoolManager.getInstance().execute(saveRunnable);
                return;
            }
            ToastUtils.showToast(R.string.toast_question_answer_is_empty);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        host = (JsonResultListener) getActivity();
        // The layout is inflated on the first call only and reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set_question_answer,
                    container, false);
        }
        if (titleText == null) {
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            titleText.setText(R.string.title_share_set_question_answer);
        }
        if (backButton == null) {
            backButton = (Button) rootView.findViewById(R.id.back_btn);
            backButton.setOnClickListener(this);
        }
        if (confirmButton == null) {
            confirmButton = (Button) rootView.findViewById(R.id.next_btn);
            confirmButton.setOnClickListener(this);
        }

        host = (JsonResultListener) getActivity();

        questionEdit = (EditText) rootView.findViewById(R.id.question_edit);
        answerEdit = (EditText) rootView.findViewById(R.id.answer_edit);
        // Without a link, the fields stay as the layout left them.
        if (getLink() != null)
            try {
                String securityQuestion = getLink().getSecurityQuestion();
                // The answer is filled only together with a non-empty question. Any exception
                // while reading the link is logged and the page still opens.
                if (!AppUtils.isEmpty(securityQuestion)) {
                    questionEdit.setText(securityQuestion);
                    answerEdit.setText(getLink().getSecurityAnswer());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
