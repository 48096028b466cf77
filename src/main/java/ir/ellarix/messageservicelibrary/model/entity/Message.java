/*
 * Fetches messages from a REST service, caches them in a local SQLite database and keeps their
 * like, share and read state in step with it. getFromNet turns the JSON reply into Message objects
 * through parseMessages; insert stores them in tbl_message with their links in
 * tbl_message_category; load reads one page back with a query chosen by MessageType. For the ALL
 * type, load may ask updateMessagesInfo to refresh stale counters from the server. Local changes
 * from setLikeState, setRead and share go through updateAsync to updateMessages, which buffers
 * them in a shared static queue and writes them in one transaction. The static methods marked
 * synchronized lock on the class, so they share that queue one call at a time.
 */
package ir.ellarix.messageservicelibrary.model.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.messageservicelibrary.model.listener.MessageSendListener;
import ir.ellarix.messageservicelibrary.model.listener.OnMessageUpdatedListener;
import ir.ellarix.messageservicelibrary.model.listener.OnRecordsetLoad;
import ir.ellarix.messageservicelibrary.model.listener.TopMessageGetListener;
import ir.ellarix.util.CommonUtil;
import ir.ellarix.util.DeviceUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.Setting;
import ir.ellarix.util.StringUtil;
import ir.ellarix.util.UrlUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Cloneable, Serializable 
{
	private static final long serialVersionUID = 1L;
	private int id;	
	private String text;
	private int likeCount;
	private int dislikeCount;
	/**
	 * The ordinal is what is stored in the is_liked column: 0 for NONE, 1 for LIKED, 2 for
	 * DISLIKED. load turns it back into the enum with values()[...].
	 */
	private LikeType likeType = LikeType.NONE;
	private boolean isNew;
	private ArrayList<Category> category;
	private int shareCount;
	/**
	 * Holds a value from CommonUtil.getPhpTimeStamp(). load compares it, in those same units,
	 * against MESSAGE_INFO_DEAD_LINE.
	 */
	private long lastUpdate;



	/**
	 * Page size for the LIMIT/OFFSET paging that load uses for every type except ALL; page 2 gives
	 * OFFSET 40.
	 */
	public static final int LOCAL_PAGE_SIZE = 20;
	/**
	 * Age after which the counters of ALL-type messages are fetched again. It is added to the
	 * stored lastUpdate and compared with the current timestamp.
	 */
	private static long MESSAGE_INFO_DEAD_LINE = 43200;
	/**
	 * Pending updates collected by updateMessages. They are written and cleared together.
	 */
	private static ArrayList<Message> msgsQueue = new ArrayList<Message>();
	/**
	 * Only flushUpdates sets this, and nothing in the class sets it back to false. After the first
	 * flush, every updateMessages call writes at once.
	 */
	private static boolean isFlushed = false;
	public static final int MESSAGE_LENGHT_LIMIT = 350;

	
	/**
	 * Picks the filters and ordering that load uses. getName gives the "type" value sent by
	 * getFromNet.
	 */
	public enum MessageType {
		ALL(0), HOT(1), TRENDS(2), NEW(3), LIKED(4), SEARCH(5);

		MessageType(int id) {
			this.mId = id;
		}

		private final int mId;

		/**
		 * Maps mId to the request name; TRENDS is sent as "trend". The "unknown" default is
		 * reached only for an id outside 0..5, and none of the six constants has one.
		 */
		String getName() {
			String name;
			switch (mId) {
			case 0:
				name = "all";
				break;
			case 1:
				name = "hot";
				break;
			case 2:
				name = "trend";
				break;
			case 3:
				name = "new";
				break;
			case 4:
				name = "liked";
				break;
			case 5:
				name = "search";
				break;
			default:
				name = "unknown";
			}
			return name;
		}
	}
	
	public enum LikeType 
	{
		NONE,
		LIKED,
		DISLIKED
	}
	
	// REST methods
	public synchronized static void send(final Context context, String text, final MessageSendListener listener)
	{
	
		// Posts the text with the device identifiers. onSuccess fires only when "status" is true
		// and "message" equals "ok". A true status with any other message calls neither callback.
		String url = UrlUtil.getContentUrl();
	
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("serial", DeviceUtil.getImei(context)));
		params.add(new BasicNameValuePair("device_id", Setting.getDeviceId(context)));
		params.add(new BasicNameValuePair("application_id", Setting.getMessageServicePackageId()));

		params.add(new BasicNameValuePair("text", text));

		NetUtil.POST(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) 
			{
				super.onFailure(error, content);
				listener.onError(error);
			}


			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {


					// Unparsable JSON or a missing "status" or "message" key lands in the catch
					// below and is passed to onError.
					JSONObject jsResponce = new JSONObject(content);
					if (jsResponce.getBoolean("status")) {
						if (jsResponce.getString("message").equals("ok")) {
							listener.onSuccess();
						}
					} else {
						listener.onError(new Exception("server status not success"));
					}

				} catch (Exception e) {
					Logg.printStackTrace(e);
					listener.onError(e);
				}
			}

		});

	}
	
	public synchronized static void getFromNet(final Context context, final int categoryId, MessageType type, int 
			page, final TopMessageGetListener listener) 
	{
		// Requests one server page of one category for the given type. The reply holds a "content"
		// array and a "last_page" number.
		String url = UrlUtil.getContentUrl();
		
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String mPackageId = Setting.getMessageServicePackageId();	
		params.add(new BasicNameValuePair("application_id",mPackageId));
		params.add(new BasicNameValuePair("category_id", String.valueOf(categoryId)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("type", type.getName()));

		NetUtil.GET(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) 
			{
				super.onFailure(error, content);
				Logg.i(content);
				listener.onError(error);
				}
			
			@Override
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);	
				try 
				{
					JSONObject jsonResponce = new JSONObject(content);
					ArrayList<Message> messages = new ArrayList<>();
					JSONArray jsonMessages = jsonResponce.getJSONArray("content");

					// parseMessages drops entries without categories, so this list can be shorter
					// than the JSON array.
					messages = parseMessages(jsonMessages);
					int totalPage = jsonResponce.getInt("last_page");
					listener.onSuccess(messages,totalPage);

				}
				catch (Exception e)
				{
					Logg.printStackTrace(e);
					listener.onError(e);
				}
			}
			
		});
	}
	
	private static void updateMessagesInfo(final Context context, int catId, int page , final ArrayList<Message> messages, final OnMessageUpdatedListener updateListener)
	{
		// Fetches current like, dislike and share counters for one server page of a category. The
		// page number is the same one used by load's page condition.
		String url = UrlUtil.getActivityUrl();
		
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String mPackageId = Setting.getMessageServicePackageId();	
		params.add(new BasicNameValuePair("application_id",mPackageId));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("category_id", String.valueOf(catId)));

		NetUtil.GET(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) 
			{
				super.onFailure(error, content);
				Logg.i(content);
				Logg.printStackTrace(error);
				updateListener.onError(error);
			}
			
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);	
				Logg.i(content);

				try 
				{
					JSONObject jsonResponce = new JSONObject(content);
					// The reply is an object keyed by message id. For an empty object, org.json's
					// names() returns null, so the loop throws and the catch reports onError.
					JSONArray changedIds = jsonResponce.names();
					
					for (int i = 0; i < changedIds.length(); i++)
					{
						String msgId = changedIds.getString(i);
						JSONObject msgInfo = jsonResponce.getJSONObject(msgId);
						
						Message msg = null;
						// Linear scan of the loaded list. Ids the server sends that are not in the
						// list are ignored.
						for (Message msgTemp : messages)
						{
							if (msgTemp.getId() == Integer.valueOf(msgId))
								msg = msgTemp;
						}
						
						if (msg != null)
						{
							msg.setId(Integer.valueOf(msgId));
							msg.setLikeCount(msgInfo.getInt("cnt_like"));
							msg.setDislikeCount(msgInfo.getInt("cnt_dislike"));
							msg.setShareCount(msgInfo.getInt("cnt_share"));
							// Stamping the current time keeps load from asking again until
							// MESSAGE_INFO_DEAD_LINE passes once more.
							msg.setLastUpdate(CommonUtil.getPhpTimeStamp());
						}
					}
					
					// This only queues the changes, so they reach the database once 72 are pending
					// or after a flush. The listener gets the updated in-memory list either way.
					updateMessages(context, messages);
					updateListener.onSuccess(messages);
				}
				catch (Exception e)
				{
					Logg.printStackTrace(e);
					updateListener.onError(e);
				}
			}
			
		});
	}
	
	// /////////////////DB Methods
	public static void loadAsync(final Context context, final Category category, final int page, final MessageType type, final String searchKey, final OnMessageUpdatedListener updateListener, final OnRecordsetLoad loadListener)
	{
		// Runs load off the calling thread and posts the result to the main looper. An IOException
		// is only logged, and loadListener is then never called.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try 
				{
					final ArrayList<Message> result = load(context, category, page, type, searchKey, updateListener);

					Handler mainHandler = new Handler(context.getMainLooper());
					mainHandler.post(new Runnable() {
						@Override
						public void run() 
						{
							if (loadListener != null)
								loadListener.onLoad(result);
						}
					});

				} 
				catch (IOException e) 
				{
					Logg.printStackTrace(e);
				}
				
			}
		  }).start();
	}
	
	public static synchronized ArrayList<Message> load(final Context context, final Category cat, final int page, MessageType type, final String searchKey, final OnMessageUpdatedListener updateListener) throws IOException 
	{
		
		// Only the id of cat is used. The category is read again from the database to get its
		// current last page.
		final Category category = Category.findCategory(context, cat.getId());
		// ALL pages count back from the newest server page. With a last page of 10, local page 2
		// selects server page 8.
		final int totalPageCount = category.getLastPage();
		// "1=1" lets every later condition start with AND, whichever of them are empty.
		String wholeCondition = "WHERE 1=1 ";
		String categoryCondition = "";
		String pageCondition = "";
		String searchCondition = "";
		String typeCondition = "";
		String orderBy = "";
		String localPagination = "";

		if (searchKey != null) 
		{
			String textFieldName = "tbl_message.text";
			// single quotes are doubled so the key stays inside the SQL literal
			String escapedKey = searchKey.replace("'", "''");
			// The key matches only as a space-delimited word in the middle, at the start followed
			// by a space, or at the end preceded by a space. The brackets keep the other filters.
			searchCondition = "AND (" + textFieldName + " LIKE '% " + escapedKey + " %' OR " + textFieldName + " LIKE '" + escapedKey
					+ " %' OR " + textFieldName + " LIKE '% " + escapedKey + "') ";
		}

		// SEARCH is not limited to a category, so no category filter is added.
		if (type != Message.MessageType.SEARCH)
			categoryCondition = StringUtil.format("AND %s.%s = %s ", "tbl_message_category",
					"category_id", String.valueOf(category.getId()));

		// ALL filters on the stored server page number. Other types page locally, so page 3
		// becomes LIMIT 20 OFFSET 60.
		if (type == MessageType.ALL)
			pageCondition = StringUtil.format("AND %s.%s = %s ", "tbl_message_category",
					"page", String.valueOf(totalPageCount - page));
		else
			localPagination = StringUtil.format("LIMIT %s OFFSET %s", String.valueOf(Message.LOCAL_PAGE_SIZE),
					String.valueOf(page * Message.LOCAL_PAGE_SIZE));

		switch (type) {

		case ALL:
			orderBy = StringUtil.format("ORDER BY %s.%s DESC", "tbl_message_category",
					"attach_time");
			break;

		case HOT:
			orderBy = "ORDER BY score DESC";
			break;

		case TRENDS:
			// Keeps only rows whose _id is above the highest _id minus 500. With a highest _id of
			// 1200 that means _id > 700. An empty table gives 0, so the threshold is -500.
			long trendPeriod = getLatestInsertedID(context) - 500;
			typeCondition = StringUtil.format("AND %s > %s ", "_id",
					String.valueOf(trendPeriod));
			orderBy = "ORDER BY score DESC";
			break;

		case NEW:
			orderBy = StringUtil.format("ORDER BY %s.%s DESC", "tbl_message_category",
					"attach_time");
			typeCondition = StringUtil.format("AND %s = 1 ", "is_new");
			break;

		case LIKED:
			orderBy = StringUtil.format("ORDER BY %s.%s DESC", "tbl_message_category",
					"attach_time");
			typeCondition = StringUtil.format("AND %s = 1 ", "is_liked");
			break;

		case SEARCH:
			orderBy = StringUtil.format("ORDER BY %s.%s DESC", "tbl_message",
					"_id");
			break;

		default:
			break;
		}

		wholeCondition += categoryCondition;
		wholeCondition += searchCondition;
		wholeCondition += typeCondition;
		wholeCondition += pageCondition;

		String queryString;
		
		// SEARCH reads tbl_message alone, with no score column. Every other type joins the
		// category links and computes score as likes plus shares, which HOT and TRENDS sort by.
		if (type == MessageType.SEARCH)
			queryString = StringUtil.format("SELECT * FROM %s %s %s %s ", "tbl_message", wholeCondition,
					orderBy, localPagination);
		else
			queryString = StringUtil.format(
					"SELECT %s.*,(%s.%s + %s.%s) as score FROM %s JOIN %s ON %s.%s = %s.%s %s %s %s ",
					"tbl_message", "tbl_message", "cnt_like",
					"tbl_message", "cnt_share",
					"tbl_message_category", "tbl_message",
					"tbl_message_category", "message_id",
					"tbl_message", "id", wholeCondition, orderBy,
					localPagination);

		// An IOException from opening the database propagates to the caller, such as loadAsync.
		SQLiteDatabase db = DataBaseHandler.openDataBase(context);

		Logg.i(queryString);
		Cursor c = db.rawQuery(queryString, null);

		ArrayList<Message> messages = new ArrayList<Message>();
		// fill the messages from the cursor rows
		if (c.moveToFirst())
		{
			do {
				Message tmpMessage = new Message();
				tmpMessage.setId(c.getInt(c.getColumnIndex("id")));
				tmpMessage.setText(c.getString(c.getColumnIndex("text")));
				tmpMessage.setShareCount(c.getInt(c.getColumnIndex("cnt_share")));
				tmpMessage.setLikeCount(c.getInt(c.getColumnIndex("cnt_like")));
				tmpMessage.setDislikeCount(c.getInt(c.getColumnIndex("cnt_dislike")));
				tmpMessage.setLastUpdate(c.getLong(c.getColumnIndex("update_time")));
				tmpMessage.setLikeType(LikeType.values()[c.getInt(c.getColumnIndex("is_liked"))]);
				tmpMessage.setNew(1 == c.getInt(c.getColumnIndex("is_new")));
				// Each row triggers a separate Category.load query to fill its category list.
				ArrayList<Category> tmpCategories = Category.load(context, tmpMessage);
				tmpMessage.setCategory(tmpCategories);
				messages.add(tmpMessage);
			}while (c.moveToNext());
		}
		
		c.close();

		// The first row's lastUpdate decides staleness for the whole page. The refresh is posted
		// to the main looper and uses the same server page number as pageCondition.
		if (updateListener != null && type == MessageType.ALL && messages.size() > 0)
			if (messages.get(0).getLastUpdate() + MESSAGE_INFO_DEAD_LINE < CommonUtil.getPhpTimeStamp())
			{
				Handler mainHandler = new Handler(context.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Message.updateMessagesInfo(context, category.getId(), totalPageCount - page, messages, updateListener);
					}
				});
			}

		return messages;

	}
	/**
	 * Returns the highest _id in tbl_message. It returns 0 when the table is empty or the database
	 * can't be opened.
	 */
	private static synchronized long getLatestInsertedID(final Context context)
	{
		long latestId;
		try
		{
			SQLiteDatabase db = DataBaseHandler.openDataBase(context);
			String queryString = StringUtil.format("SELECT %s from %s order by %s DESC limit 1",
					"_id", "tbl_message",
					"_id");
			Cursor curserCounter = db.rawQuery(queryString, null);
			latestId = 0;
			if(curserCounter != null && curserCounter.moveToFirst())
				latestId = curserCounter.getLong(0);
			if (curserCounter != null)
				curserCounter.close();
		}
		catch ( IOException e)
		{
			latestId = 0;
		}
		return latestId;
	}
	
	/**
	 * Category links are written with CONFLICT_REPLACE, so inserting a message again refreshes
	 * them. The message row goes through insertOrThrow, so an id already present throws, is logged
	 * and is not counted. New rows start with is_liked 0 and is_new 1, whatever the object holds.
	 * The return value counts only newly added messages.
	 */
	public static synchronized int insert(Context context, ArrayList<Message> messages) throws IOException 
	{
		int numberOfAddedRows = 0;
		SQLiteDatabase db = DataBaseHandler.openDataBase(context);

		// Row failures are caught inside the loop, so the transaction is still marked successful
		// and the other rows commit.
		db.beginTransaction();
		for (Message message : messages) 
		{
			// getCategory() must not be null here. parseMessages sets it on every message it
			// returns.
			for (Category cat : message.getCategory()) 
			{
				ContentValues categoryValues = new ContentValues();
				categoryValues.put("message_id", message.getId());
				categoryValues.put("category_id", cat.getId());
				categoryValues.put("attach_time", cat.getAttachTime());
				categoryValues.put("page", cat.getPage());
				db.insertWithOnConflict("tbl_message_category", null, categoryValues, SQLiteDatabase.CONFLICT_REPLACE);
			}

			ContentValues messageValues = new ContentValues();
			messageValues.put("id", message.getId());
			messageValues.put("is_liked", 0);
			messageValues.put("is_new", 1);
			messageValues.put("text", message.getText());
			messageValues.put("cnt_share", message.getShareCount());
			messageValues.put("cnt_like", message.getLikeCount());
			messageValues.put("cnt_dislike", message.getDislikeCount());
			messageValues.put("update_time", message.getLastUpdate());

			try 
			{
				db.insertOrThrow("tbl_message", null, messageValues);
				numberOfAddedRows ++;
			} 
			catch (Exception e) 
			{
				Logg.i("content   " +e.getMessage());
				Logg.printStackTrace(e);
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
		
		return numberOfAddedRows;
	}
	
	/**
	 * Removes both the message rows and their category links in one transaction.
	 */
	public static synchronized void deleteMessages(Context context, ArrayList<Message> deletedMessages) throws IOException
	{
		SQLiteDatabase db = DataBaseHandler.openDataBase(context);

		db.beginTransaction();
		
		for (Message message : deletedMessages)
		{
			String queryStringMesseges = StringUtil.format("DELETE FROM %s WHERE %s=%s", "tbl_message", "id", message.getId());
			db.execSQL(queryStringMesseges);
			
			String queryStringMessegeCategories = StringUtil.format("DELETE FROM %s WHERE %s=%s", "tbl_message_category", "message_id", message.getId());
			db.execSQL(queryStringMessegeCategories);
		}

		db.setTransactionSuccessful();
		db.endTransaction();

	}
	
	/**
	 * Returns true when a row with the message's id exists. It returns false if the database can't
	 * be opened.
	 */
	public static synchronized boolean doesExist(Context context, Message message)
	{
		try
		{
			SQLiteDatabase db = DataBaseHandler.openDataBase(context);
			String queryStringMesseges = StringUtil.format("SELECT id FROM %s WHERE id=%s", "tbl_message", message.getId());
			Cursor c = db.rawQuery(queryStringMesseges, null);
			
			try {
				if (c.getCount() > 0)
					return true;
			} finally {
				c.close();
			}
		}
		catch (IOException e)
		{
			return false;
		}

			
		return false;
	}
	
	/**
	 * Builds messages from the JSON array. Each gets the current time as lastUpdate, LikeType.NONE
	 * and isNew true. A category's "create_time" string is parsed to a long, so a non-numeric
	 * value throws NumberFormatException.
	 */
	public static ArrayList<Message> parseMessages(JSONArray jsonMessages) throws JSONException 
	{
		ArrayList<Message> messages = new ArrayList<Message>();
		for (int i = 0; i < jsonMessages.length(); i++) 
		{
			Message tmpMessag = new Message();
			tmpMessag.setId(jsonMessages.getJSONObject(i).getInt("id"));
			tmpMessag.setText(jsonMessages.getJSONObject(i).getString("text"));
			tmpMessag.setLikeCount(jsonMessages.getJSONObject(i).getInt("cnt_like"));
			tmpMessag.setDislikeCount(jsonMessages.getJSONObject(i).getInt("cnt_dislike"));
			tmpMessag.setShareCount(jsonMessages.getJSONObject(i).getInt("cnt_share"));
			tmpMessag.setLastUpdate(CommonUtil.getPhpTimeStamp());
			tmpMessag.setLikeType(LikeType.NONE);
			tmpMessag.setNew(true);

			// A message whose "categories" key is missing or null is left out of the result
			// entirely.
			if (!jsonMessages.getJSONObject(i).isNull("categories"))
			{
				JSONArray jsonCategories = jsonMessages.getJSONObject(i).getJSONArray("categories");
				ArrayList<Category> categories = new ArrayList<Category>();
				for (int j = 0; j < jsonCategories.length(); j++) 
				{
					Category tmpCategory = new Category();
					tmpCategory.setId(jsonCategories.getJSONObject(j).getInt("id"));
					tmpCategory.setAttachTime(Long.parseLong(jsonCategories.getJSONObject(j).getString("create_time")));
					tmpCategory.setPage(jsonCategories.getJSONObject(j).getInt("page"));
					categories.add(tmpCategory);
				}
			
				tmpMessag.setCategory(categories);
				messages.add(tmpMessag);
			}

		}
		return messages;
	}
	
	/**
	 * Sets the flag first, so the empty update below writes the whole queue. An IOException is
	 * ignored.
	 */
	public static void flushUpdates(Context context)
	{
		isFlushed = true;
		try 
		{
			updateMessages(context, new ArrayList<Message>());
		}
		catch (IOException e)
		{}
	}
	
	public static synchronized void updateMessages(Context context, ArrayList<Message> updatedMessages) throws IOException
	{
		// Appends first and writes only at 72 pending updates or after a flush. Below that,
		// nothing reaches the database.
		msgsQueue.addAll(updatedMessages);
		if (isFlushed || msgsQueue.size() >= 72)
		{
			SQLiteDatabase db;
			try
			{
				// If the database can't be opened, the method returns and the queue stays intact
				// for a later call.
				db = DataBaseHandler.openDataBase(context);
			}
			catch (IOException e)
			{return;}

			db.beginTransaction();
			// Updates apply in queue order, so the last queued copy of a message decides its row.
			// An id with no row changes nothing.
			for (Message message : msgsQueue) 
			{
				final String condition = "id" + "=" + message.getId();
				ContentValues cv = new ContentValues();
				cv.put("text", message.getText());
				cv.put("is_liked", message.getLikeType().ordinal());
				cv.put("is_new", message.isNew() ? 1 : 0);
				cv.put("cnt_like", message.getLikeCount());
				cv.put("cnt_dislike", message.getDislikeCount());
				cv.put("cnt_share", message.getShareCount());
				cv.put("update_time", message.getLastUpdate());
				// The text is written back too, along with the state and counter columns.
				db.update("tbl_message", cv, condition, null);			
	
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
			
			msgsQueue.clear();
		}
	}
	
	public static void updateAsync(Context context, Message msg)
	{
		// Wraps the single message in a list. The throwaway Message exists only because the
		// AsyncTask is an inner class and needs an enclosing instance.
		ArrayList<Message> msgs = new ArrayList<>();
		msgs.add(msg);
		Message temp = new Message();
		temp.updateAll(context, msgs);
	}
	
	private void updateAll(final Context context, ArrayList<Message> msgs)
	{
		new updateMessageTask().execute(context, msgs);
	}
	
	private class updateMessageTask extends AsyncTask<Object, Void, Void>
	{
		@Override
		protected Void doInBackground(Object... args) 
		{
			// Arguments arrive as Context then list, in the order updateAll passes them.
			Context context = (Context) args[0];
			@SuppressWarnings("unchecked")
			ArrayList<Message> msgs = (ArrayList<Message>) args[1];
			
			try
			{
				updateMessages(context, msgs);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
	}
	
	/**
	 * Repeating the current choice clears it, and switching moves one count to the other side. For
	 * example, DISLIKED plus LIKED gives LIKED, likeCount + 1, dislikeCount - 1 and destination
	 * "like". Passing NONE changes nothing but is still persisted and logged with an empty
	 * destination.
	 */
	public synchronized void setLikeState(Context context, LikeType type) throws IOException
	{
		String logDestination = "";
		
		if (type == LikeType.LIKED)
		{
			if (likeType == LikeType.LIKED)
			{
				likeType = LikeType.NONE;
				likeCount --;
				logDestination = "unlike";
			}
			else if (likeType == LikeType.DISLIKED)
			{
				likeType = LikeType.LIKED;
				++ likeCount;
				-- dislikeCount;
				logDestination = "like";
			}
			else if (likeType == LikeType.NONE)
			{
				likeType = LikeType.LIKED;
				++ likeCount;
				logDestination = "like";
			}
		}
		else if (type == LikeType.DISLIKED)
		{
			if (likeType == LikeType.DISLIKED)
			{
				likeType = LikeType.NONE;
				-- dislikeCount;
				logDestination = "undislike";
			}
			else if (likeType == LikeType.LIKED)
			{
				likeType = LikeType.DISLIKED;
				-- likeCount;
				++ dislikeCount;
				logDestination = "dislike";
			}
			else if (likeType == LikeType.NONE)
			{
				likeType = LikeType.DISLIKED;
				++ dislikeCount;
				logDestination = "dislike";
			}
		}
		
		// Saves the new state through the update queue, then records an ActivityLog with action
		// LIKED.
		updateAsync(context, this);
		
		ActivityLog log = new ActivityLog();
		log.setMessageId(id);
		log.setDestination(logDestination);
		log.setAction(ActivityLog.LogType.LIKED);
		log.addLog(context);
		
		
		
	}
	
	/**
	 * Writes only when the flag actually changes from new to read.
	 */
	public synchronized void setRead(Context context) throws IOException
	{
		if (isNew)
		{
			isNew = false;
			updateAsync(context, this);
		}
		
	}
	
	public synchronized void share(Context context, String sharedApp) throws IOException
	{
		// Raises the local count, queues the row update and logs a SHARED action with the app name
		// as its destination.
		++shareCount;
		updateAsync(context, this);
		
		ActivityLog log = new ActivityLog();
		log.setMessageId(id);
		log.setDestination(sharedApp);
		log.setAction(ActivityLog.LogType.SHARED);
		log.addLog(context);
	}

	// ////////Getters&Setters

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getDislikeCount() {
		return dislikeCount;
	}

	public void setDislikeCount(int dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<Category> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<Category> category) {
		this.category = category;
	}
	
	public LikeType getLikeType() {
		return likeType;
	}

	public void setLikeType(LikeType likeType) {
		this.likeType = likeType;
	}
	
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}


	
}
