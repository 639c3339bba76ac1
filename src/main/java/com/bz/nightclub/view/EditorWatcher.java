package com.bz.nightclub.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bz.nightclub.tools.ShowCenterPop;

/**
 * Keeps the text at no more than length characters and shows a pop message when it grows past that.
 */
public class EditorWatcher implements TextWatcher {

	private CharSequence temp;
	private EditText editor;
	private int selectionStart;
	private int selectionEnd;
	private int length;
	private ShowCenterPop pop;

	public EditorWatcher(EditText editor, int length, ShowCenterPop pop) {
		this.length = length;
		this.editor = editor;
		this.pop = pop;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editor.getSelectionStart();
		selectionEnd = editor.getSelectionEnd();
		// temp is the text from the latest onTextChanged, so it already includes the edit just
		// made.
		if (temp.length() > length) {
			pop.showmessage("不能超过" + length + "个字");
			s.delete(selectionStart - 1, selectionEnd);
			// The cursor stays where the dropped character was.
			int tempSelection = selectionStart - 1;
			editor.setText(s);
			editor.setSelection(tempSelection);
		}
	}
}
