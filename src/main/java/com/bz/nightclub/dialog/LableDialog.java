/*
 * Shows a title-less dialog with a transparent window whose KeywordsFlow is filled with the fixed
 * tags in keywords. onCreateView strips the window chrome and then hands the inflated layout to
 * initView, which wires the flow and feeds it. Tapping a TextView sends that view's text to the
 * host activity through LableInputListener and closes the dialog.
 */
package com.bz.nightclub.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.view.KeywordsFlow;

@SuppressLint("InflateParams")
public class LableDialog extends DialogFragment implements View.OnClickListener,
        TextWatcher {

    private TextView tv_dialog_title;
    private KeywordsFlow keywordsFlow;

    /**
     * Eighteen fixed tags, fed to the flow one at a time in this array order.
     */
    public static final String[] keywords = {"单身待解救", "静待缘分", "努力加班",
            "心如止水", "奋斗ing", "幸福ing", "成长ing", "学习ing", "缺爱ing",
            "减肥ing", "失恋ing", "热恋ing", "纠结ing", "寂寞ing", "供房ing",
            "80后", "90后", "00后"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Requested before the inflated view is attached, because a window feature cannot be
        // requested once content has been set.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout show without the default dialog
        // frame behind it.
        this.getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater
                .inflate(R.layout.dialog_lable, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);

        keywordsFlow = (KeywordsFlow) view.findViewById(R.id.frameLayout);

        tv_dialog_title.setText("个性标签");

        // Duration, the click listener and the rubKeywords call all come before any keyword is
        // fed, and go2Show comes last, after all eighteen tags are in.
        keywordsFlow.setDuration(700l);
        keywordsFlow.setOnItemClickListener(this);
        keywordsFlow.rubKeywords();
        feedKeywordsFlow(keywordsFlow, keywords);
        keywordsFlow.go2Show(2);
    }

    @Override
    public void onClick(View v) {
        // Clicks on anything other than a TextView are ignored, and the dialog stays open.
        if (v instanceof TextView) {
            String keyword = ((TextView) v).getText().toString();

            // Throws ClassCastException if the host activity does not implement
            // LableInputListener.
            LableInputListener listener = (LableInputListener) getActivity();
            listener.onLableInputComplete(keyword);
            // Dismissed only after the listener has received the tag.
            this.dismiss();
        }
    }

    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
                                         String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            keywordsFlow.feedKeyword(arr[i]);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface LableInputListener {
        void onLableInputComplete(String userName);
    }

}
