package com.bz.nightclub;

import CustomProgressDialog.CustomProgressDialog_2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bz.nightclub.tools.ShowCenterPop;

public abstract class BaseActivity extends Activity {




    /**
     * Shared progress dialog, created in onCreate with the submit-wait message; subclasses show
     * and cancel it around their requests.
     */
    public CustomProgressDialog_2 dialog;

    public ShowCenterPop pop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pop = ShowCenterPop.getInstance(this);
        dialog = CustomProgressDialog_2.createDialog(this);
        dialog.setMessage("正在提交，请稍等");
        ManageActivity.add(this);
    }

    /**
     * Base onCreate does not call these; subclasses call initViews, initEvents, then initDates
     * after setContentView, since later steps use the views found earlier.
     */
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDates();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void showCustomToast(String message) {
        // The same centred toast as pop, shown longer; a new one replaces the one showing.
        pop.show(message, Toast.LENGTH_LONG);
    }

}
