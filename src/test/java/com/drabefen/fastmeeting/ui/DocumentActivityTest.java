/*
 * Drives document sharing in a landscape run with native graphics. The presenter's meeting screen
 * opens the document picker as a child activity, and the test walks the folder tree by tapping
 * rows and picks a file. It then hands the result back to the meeting and checks that the
 * whiteboard area shows the file's first page. Boards.picture captures the tree and the opened
 * page as images along the way.
 */
package com.drabefen.fastmeeting.ui;

import static com.drabefen.fastmeeting.Boards.child;
import static com.drabefen.fastmeeting.Boards.returnTo;
import static com.drabefen.fastmeeting.Boards.rows;
import static com.drabefen.fastmeeting.Boards.share;
import static com.drabefen.fastmeeting.Boards.tapRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.Boards;
import com.drabefen.fastmeeting.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class DocumentActivityTest {

	@Test
	public void documentTreeListsFoldersAndFilesAndOpensTheFirstPage() {
		MainMeetingActivity meeting = Boards.presenter();
		share(meeting, R.id.layout_share_document);
		Activity documents = child(meeting);
		assertEquals(meeting.getString(R.string.share_documents), documents.getActionBar().getTitle().toString());
		ListView list = (ListView) documents.findViewById(R.id.file_list);
		// Before any tap only the top-level rows are listed; tapping the folder row expands it in
		// place, so its two files appear between it and the following top-level file.
		assertEquals(Arrays.asList("会议文档", "项目资料", "会议纪要.pdf"), rows(list));
		tapRow(documents, "项目资料");
		assertEquals(Arrays.asList("会议文档", "项目资料", "项目计划.ppt", "需求说明.doc", "会议纪要.pdf"), rows(list));
		Boards.picture(documents.getWindow().getDecorView(), "doc43-tree");

		tapRow(documents, "需求说明.doc");
		// The picked file only reaches the meeting once the child's result is handed back through
		// returnTo, after which the page label reads index 1 of 5.
		returnTo(meeting, documents);
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.mainWBLayout).getVisibility());
		assertEquals("需求说明.doc", ((TextView) meeting.findViewById(R.id.page_name)).getText().toString());
		assertEquals("(1/5)", ((TextView) meeting.findViewById(R.id.page_index)).getText().toString());
		Boards.picture(meeting.getWindow().getDecorView(), "doc43-open");
	}
}
