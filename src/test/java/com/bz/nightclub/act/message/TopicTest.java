/*
 * Tests the topic board: posting a topic from the main screen's topics tab and seeing it once at
 * the top of the new-topics list, liking it only once, commenting on it, and finding it among the
 * member's own launched topics. list finds a tab's list by the fragment's class in a support
 * fragment manager. count leaves out the list's footer by reading the wrapped adapter.
 */
package com.bz.nightclub.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	private static AdapterView<?> list(FragmentActivity host, Class<? extends Fragment> page) {
		// The first fragment of the given class is used. If the host holds none, an AssertionError
		// names the class.
		for (Fragment fragment : host.getSupportFragmentManager().getFragments())
			if (page.isInstance(fragment))
				return (AdapterView<?>) fragment.getView().findViewById(R.id.tab_list_message);
		throw new AssertionError("no " + page.getSimpleName());
	}

	/** Rows of a list without its load-more footer. */
	private static int count(AdapterView<?> list) {
		// The cast holds only while the list has a header or footer view, since ListView wraps its
		// adapter in HeaderViewListAdapter only then.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void postLikeCommentAndFindItUnderMyTopics() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		Act_Main main = AppRun.main();
		main.findViewById(R.id.tab_rb_c).performClick();
		// A condition that is never true turns waitFor into a plain 300 ms pause, giving the tab
		// time to load.
		AppRun.waitFor(() -> false, 300);

		main.findViewById(R.id.btn_addmessage).performClick();
		Act_Add_Message add = AppRun.next(Act_Add_Message.class, 2000);
		// The last four digits of the clock make the title unlikely to match one from an earlier
		// run; the list shows it wrapped in # characters.
		String title = "今晚去哪" + System.currentTimeMillis() % 10000;
		((EditText) add.findViewById(R.id.editText_top)).setText(title);
		((EditText) add.findViewById(R.id.editText_text)).setText("有人一起吗");
		add.findViewById(R.id.tv_send_message).performClick();
		assertTrue(AppRun.waitFor(add::isFinishing, 5000));

		// Back on the topics tab, the new page reloads with the new topic first.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments())
			if (fragment.isAdded())
				fragment.onResume();
		// onResume is called by hand on each added fragment, standing in for a return to the main
		// screen.
		AdapterView<?> topics = list(main, Tab_Message_New.class);
		assertTrue(AppRun.waitFor(() -> count(topics) > 0
				&& text(AppRun.row(topics, 0), R.id.tv_title).equals("#" + title + "#"), 5000));
		// the overlapping reloads show it once
		AppRun.waitFor(() -> false, 1000);
		// After the extra 1000 ms, the new title is counted over every row and must appear exactly
		// once.
		int shown = 0;
		for (int i = 0; i < count(topics); i++)
			shown += text(AppRun.row(topics, i), R.id.tv_title).equals("#" + title + "#") ? 1 : 0;
		assertEquals(1, shown);

		View row = AppRun.row(topics, 0);
		row.findViewById(R.id.lin_zan).performClick();
		// The tapped row's count is polled because the like goes to the server first; the first
		// row is then checked again after rebinding.
		assertTrue(AppRun.waitFor(() -> text(row, R.id.tv_zan).equals("1"), 5000));
		assertEquals("1", text(AppRun.row(topics, 0), R.id.tv_zan));
		AppRun.row(topics, 0).findViewById(R.id.lin_zan).performClick();
		// A second like on the same topic is refused with the duplicate-like message, checked at
		// once.
		assertEquals("您已经点过赞了，不能重复点赞哟", AppRun.lastMessage());

		AppRun.row(topics, 0).findViewById(R.id.ll_message_bg).performClick();
		Act_Message_Details details = AppRun.next(Act_Message_Details.class, 2000);
		ListView comments = (ListView) details.findViewById(R.id.list_message);
		assertTrue(AppRun.waitFor(() -> comments.getAdapter() != null, 5000));
		((EditText) details.findViewById(R.id.et_editor)).setText("算我一个");
		details.findViewById(R.id.btn_send).performClick();
		// Two rows are expected: row 0 is the header whose text carries the comment count, and row
		// 1 is the new comment.
		assertTrue(AppRun.waitFor(() -> comments.getAdapter().getCount() == 2, 5000));
		View comment = AppRun.row(comments, 1);
		assertEquals("算我一个", text(comment, R.id.tv_text));
		// the commenter's name is drawn beside the avatar, not over it
		comment.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The row is measured at 1080 px wide with free height and then laid out at its measured
		// height, so its views have bounds for the check below.
		comment.layout(0, 0, 1080, comment.getMeasuredHeight());
		View name = comment.findViewById(R.id.tv_name);
		// The name's left edge must lie at or beyond the right edge of the first child of its
		// parent.
		assertTrue(name.getLeft() >= ((android.view.ViewGroup) name.getParent()).getChildAt(0).getRight());
		assertTrue(((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString().contains("评论 1"));

		ActivityController<Act_Mine_Message> mine = Robolectric.buildActivity(Act_Mine_Message.class).setup();
		// Act_Mine_Message hosts the launched-topics tab, and its first row must carry the same
		// title.
		AdapterView<?> launched = list(mine.get(), Tab_Message_Launch.class);
		assertTrue(AppRun.waitFor(() -> count(launched) > 0
				&& text(AppRun.row(launched, 0), R.id.tv_title).equals("#" + title + "#"), 5000));
		// a short list asks for no next page by itself
		AppRun.waitFor(() -> false, 1000);
		// After the extra second the footer still shows its idle hint, so no next page has been
		// requested.
		assertEquals("查看更多", ((TextView) launched.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
	}
}
