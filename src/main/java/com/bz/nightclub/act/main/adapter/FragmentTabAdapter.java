/*
 * Binds a RadioGroup to a list of fragments by position: the i-th child button shows fragments[i]
 * in the content container and hides any other added fragment. Fragments are added on their first
 * selection, except fragment 0, which the constructor adds. The user field is set from outside;
 * while it is null, choosing the third button restores the previous check and starts Act_Login
 * instead.
 */
package com.bz.nightclub.act.main.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.entity.User;

import java.util.List;

/**
 * 底部 RadioGroup 切换的 Fragment。"我的"（第3个）要登录：没有用户时去登录，选中回到原来的标签
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	private static final int MINE = 2;

	public User user;

	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final int fragmentContentId;
	private final RadioGroup rgs;
	private int currentTab;
	private OnRgsExtraCheckedChangedListener listener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.activity = activity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		// Adds and checks the first tab before the listener is attached, so this initial check
		// doesn't run onCheckedChanged; currentTab starts at 0 to match.
		activity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0)).commit();
		((RadioButton) rgs.getChildAt(0)).setChecked(true);
		rgs.setOnCheckedChangeListener(this);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Finds the index of the checked button; checking the current tab again does nothing.
			if (rgs.getChildAt(i).getId() != checkedId || i == currentTab)
				continue;
			// Re-checking the old button fires onCheckedChanged again with the current tab's id,
			// which the test above ignores. Example: on tab 0 with no user, tapping button 2
			// re-checks button 0 and opens login.
			if (i == MINE && user == null) {
				((RadioButton) rgs.getChildAt(currentTab)).setChecked(true);
				activity.startActivity(new Intent(activity, Act_Login.class));
				return;
			}
			showTab(i);
			if (listener != null)
				listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
			return;
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(index);
		if (fragment.isAdded()) {
			// A fragment that is already added gets onResume called directly.
			fragment.onResume();
		} else {
			ft.add(fragmentContentId, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index)
				ft.show(fragments.get(i));
			else if (fragments.get(i).isAdded())
				ft.hide(fragments.get(i));
		}
		ft.commit();
		// Updated only after the commit.
		currentTab = index;
	}
}
