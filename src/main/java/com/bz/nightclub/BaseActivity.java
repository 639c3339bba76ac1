/*
 * Common base for the app's screens. onCreate gives each screen a centre pop-up helper and a ready
 * loading dialog with a submit message, then passes the activity to ManageActivity.add.
 * showCustomToast shows a long, centred toast built from a custom layout. Subclasses must call
 * super.onCreate first so that pop and dialog exist before their own init methods use them.
 */
package com.bz.nightclub;

import CustomProgressDialog.CustomProgressDialog_2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.tools.ShowCenterPop;

public abstract class BaseActivity extends Activity {




    /**
     * This is built once per activity in onCreate; a screen such as Act_Party_Confirm shows it
     * while a request runs and cancels it in the reply callback.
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
     * Base onCreate does not call these; subclasses call initViews, initEvents, then initData
     * after setContentView, since later steps use the views found earlier.
     */
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public Toast toast;
    public void showCustomToast(String message) {
        // Cancelling the earlier toast first means a new message replaces one that is still on
        // screen instead of queuing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom,
                (ViewGroup) findViewById(R.id.llToast));
        TextView text = (TextView) layout.findViewById(R.id.tv_toastcontent);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        text.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
