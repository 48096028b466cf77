/*
 * Shows the text of every stored message in the all category, one page at a time. Each onLoad
 * appends a page and asks for the next one until getLastPage is reached. Because every load starts
 * from the previous one's callback, pages arrive in order, and mPage always holds the next page to
 * request.
 */
package co.ralrarex.zelzelenegar.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.ralrarex.zelzelenegar.R;
import co.ralrarex.zelzelenegar.base.BaseActivity;
import co.ralrarex.zelzelenegar.util.MessageUpdateSharePref;

import com.actionbarsherlock.view.MenuItem;

import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.messageservicelibrary.model.entity.Message;
import ir.ellarix.messageservicelibrary.model.listener.OnRecordsetLoad;

import java.util.ArrayList;

/**
 * Lists the stored messages of the "all" category, newest page first. Opening it counts every
 * downloaded message as seen, which clears the badge on MainActivity's message icon.
 */
public class MessageActivity extends BaseActivity implements OnRecordsetLoad {

	private ArrayAdapter<String> mAdapter;
	private Category mAllCategory;
	/**
	 * Index of the page requested next; it starts at the newest stored page.
	 */
	private int mPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_message);

		mAdapter = new ArrayAdapter<String>(mContext, R.layout.layout_settings_eq_item_row, new ArrayList<String>());
		((ListView) findViewById(R.id.activity_message_list)).setAdapter(mAdapter);

		mAllCategory = Category.findAllCategory(mContext);
		// The badge count is set to the total before any page loads, so it clears even if loading
		// fails.
		MessageUpdateSharePref.getInstance(mContext).setUpdateCount(mAllCategory.getTotalCountDown());
		Message.loadAsync(mContext, mAllCategory, mPage, Message.MessageType.ALL, null, null, this);
	}

	@Override
	public void onLoad(ArrayList<Message> messages) {
		for (Message message : messages) {
			mAdapter.add(message.getText());
		}
		// Local pages run from 0 (the newest stored page) to last_page - 1.
		mPage++;
		// With getLastPage 3, pages 0, 1 and 2 are loaded and the chain stops after page 2; with 0
		// or 1, only the first load ever happens.
		if (mPage < mAllCategory.getLastPage()) {
			Message.loadAsync(mContext, mAllCategory, mPage, Message.MessageType.ALL, null, null, this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
