/*
 * Shows a title-less confirmation dialog with a transparent window, a fixed title and a warning
 * that the chosen sex can never be changed. initView binds the four text views and registers this
 * fragment on the close and submit views only. Close simply dismisses the dialog, while submit
 * first notifies the host activity through NextInputListener and then dismisses.
 */
package com.bz.nightclub.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bz.nightclub.R;

@SuppressLint("InflateParams")
public class NextDialog extends DialogFragment implements View.OnClickListener {

    /**
     * All four are TextViews, including the two with an iv_ prefix, which matches the casts in
     * initView.
     */
    private TextView iv_dialog_close, iv_dialog_submit, tv_dialog_title, show_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_next, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_dialog_close = (TextView) view.findViewById(R.id.iv_dialog_close);
        iv_dialog_submit = (TextView) view.findViewById(R.id.iv_dialog_submit);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        show_message = (TextView) view.findViewById(R.id.show_message);

        tv_dialog_title.setText("提示");
        show_message.setText("性别一旦确定将永久不得修改");

        iv_dialog_close.setOnClickListener(this);
        iv_dialog_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                this.dismiss();
                break;
            case R.id.iv_dialog_submit:
                // The host activity must implement NextInputListener; otherwise this cast throws
                // ClassCastException.
                NextInputListener listener = (NextInputListener) getActivity();
                listener.onNextComplete();
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface NextInputListener {
        void onNextComplete();
    }

}
