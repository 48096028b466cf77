/*
 * Represents a message category and keeps the category list in the tbl_category table. sync merges
 * a freshly received list with the stored rows, carrying over each category's last_page and
 * cnt_all_down, then clears the table and inserts the merged list. load reads the rows back
 * ordered by ordr, sets the purchase flag and recomputes the new-item count. findCategory and
 * findAllCategory search a full load, while the message-based load joins tbl_message_category to
 * get the categories of one message. getDrawable loads the avatar bitmap through CacheUtil and
 * falls back to a drawable bundled in the app.
 */
package ir.ellarix.messageservicelibrary.model.entity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ir.ellarix.messageservicelibrary.model.DataBaseHandler;
import ir.ellarix.util.CacheUtil;
import ir.ellarix.util.IAPUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.StringUtil;
import ir.ellarix.util.listener.BitmapGotListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * newAddedCount is kept in the cnt_updated column and newCount in cnt_new; load replaces the
	 * stored newCount with totalCountUp minus totalCountDown.
	 */
	private int id , order, newAddedCount , newCount;
	private int prices , totalCountUp , totalCountDown, totalPage, page;
	private long attachTime;
	private String name ,  adKey, sku , avatarUrl="";
	private boolean mIsPurchesed = false;
	private boolean mIsAllCategory = false;
	/**
	 * Keeps -1 until sync or load copies a stored last_page into it.
	 */
	private int lastPage = -1;

	public Category(int id) {
		super();
		this.id = id;
	}
	public Category() {
		super();
	}
	/**
	 * Only the columns read below are filled in, so price, SKU, the total counts and is_all keep
	 * their defaults and isPurchesed stays false. The message id is written straight into the SQL
	 * text.
	 */
	public static synchronized ArrayList<Category> load(Context context , Message message) throws IOException {
		ArrayList<Category> categoryList=new ArrayList<>();
		final String queryString = StringUtil.format("SELECT * FROM tbl_message_category  join tbl_category on   tbl_category.id=tbl_message_category.category_id WHERE  message_id=%s",message.getId());
		SQLiteDatabase db = DataBaseHandler.openDataBase(context);
		Cursor cursor = db.rawQuery(queryString, null);

		if (cursor.moveToFirst()) {
			do {
				Category tmpCategory = new Category();
				tmpCategory.setId(cursor.getInt(cursor.getColumnIndex("id")));
				tmpCategory.setOrder(cursor.getInt(cursor.getColumnIndex("ordr")));
				tmpCategory.setName(cursor.getString(cursor.getColumnIndex("name")));
				tmpCategory.setAttachTime(cursor.getLong(cursor.getColumnIndex("attach_time")));
				tmpCategory.setAdKey(cursor.getString(cursor.getColumnIndex("ad_place")));
				// A stored text value of "null" is turned into a real null, so callers only need a
				// null check.
				if (tmpCategory.getAdKey() != null && tmpCategory.getAdKey().equals("null")){
					tmpCategory.setAdKey(null);
				}
				tmpCategory.setDrawableInternetPath(cursor.getString(cursor.getColumnIndex("avatar_url")));
				tmpCategory.setAddedCount(cursor.getInt(cursor.getColumnIndex("cnt_updated")));
				tmpCategory.setNewCount(cursor.getInt(cursor.getColumnIndex("cnt_new")));
				tmpCategory.setOrder(cursor.getInt(cursor.getColumnIndex("ordr")));
				categoryList.add(tmpCategory);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return categoryList;

	}

	/**
	 * The list passed in is changed in place and then becomes the whole table content: stored
	 * categories missing from it are dropped, and new ones keep lastPage -1 and a zero download
	 * count. Example: a stored row with id 4, last_page 3 and cnt_all_down 100, matched by a new
	 * entry with id 4 and totalCountUp 120, gives lastPage 3, totalCountDown 100 and newCount 20.
	 */
	public synchronized static void sync(Context context, ArrayList<Category> newCategoryList) throws IOException {

		// The stored rows must be read before removeAll runs, because the values carried over
		// exist only in those rows.
		Cursor c = DataBaseHandler.openDataBase(context).query("tbl_category", null, null, null, null, null, null);
		int catId, lastPage ,  cntAllDown ;

		if (c.moveToFirst()) {
			do {
				catId = c.getInt(c.getColumnIndex("id"));
				lastPage = c.getInt(c.getColumnIndex("last_page"));
				cntAllDown = c.getInt(c.getColumnIndex("cnt_all_down"));

				boolean found = false;
				int location = -1;

				// The search runs from the end, so if an id appears twice in the new list, only
				// its last entry receives the stored values.
				for (int i = newCategoryList.size() - 1; i >= 0; --i) {
					if (newCategoryList.get(i).getId() == catId){
						found = true;
						location = i;
						break;
					}
				}
				if (found) {
					newCategoryList.get(location).setLastPage(lastPage);
					newCategoryList.get(location).setTotalCountDown(cntAllDown);

					int addedCount = newCategoryList.get(location).getTotalCountUp() - cntAllDown;
					newCategoryList.get(location).setNewCount(addedCount);
				}
			} while (c.moveToNext());
		}
		c.close();
		Category.removeAll(context);
		Category.insert(context, newCategoryList);

	}


	/**
	 * Any exception, such as a failure to open the database, is logged rather than thrown. The
	 * caller then gets the rows read so far, or an empty list.
	 */
	public synchronized static ArrayList<Category> load(Context context) {
		Logg.i("ghshsh load");
		ArrayList<Category> categoryList = new ArrayList<>();
		try {
			SQLiteDatabase db = DataBaseHandler.openDataBase(context);
			Cursor cursor = db.query("tbl_category", null, null, null, null, null, "ordr");
			if (cursor.moveToFirst()) {
				do {
					Category tmpCategory = new Category();

					tmpCategory.setId(cursor.getInt(cursor.getColumnIndex("id")));
					tmpCategory.setOrder(cursor.getInt(cursor.getColumnIndex("ordr")));
					tmpCategory.setName(cursor.getString(cursor.getColumnIndex("name")));
					tmpCategory.setAdKey(cursor.getString(cursor.getColumnIndex("ad_place")));
					tmpCategory.setPrices(cursor.getInt(cursor.getColumnIndex("price")));
					tmpCategory.setSKU(cursor.getString(cursor.getColumnIndex("sku")));

					if (tmpCategory.getAdKey() != null && tmpCategory.getAdKey().equals("null")) {
						tmpCategory.setAdKey(null);
					}
					if (tmpCategory.getSKU() != null && tmpCategory.getSKU().equals("null")) {
						tmpCategory.setSKU(null);
					}

					// A category with a price above zero counts as purchased only when its SKU is
					// recorded in the stored purchases; a category with a price of zero or less is
					// always marked purchased.
					if (tmpCategory.getPrices() > 0) {
						final boolean isBelonged = IAPUtil.getPurchasedSKUsFromPref(context, tmpCategory.getSKU());
						tmpCategory.setIsPurchesed(isBelonged);
					} else {
						tmpCategory.setIsPurchesed(true);
					}

					tmpCategory.setDrawableInternetPath(cursor.getString(cursor.getColumnIndex("avatar_url")));
					tmpCategory.setAddedCount(cursor.getInt(cursor.getColumnIndex("cnt_updated")));
					tmpCategory.setNewCount(cursor.getInt(cursor.getColumnIndex("cnt_new")));
					tmpCategory.setOrder(cursor.getInt(cursor.getColumnIndex("ordr")));
					tmpCategory.setTotalCountDown(cursor.getInt(cursor.getColumnIndex("cnt_all_down")));
					tmpCategory.setTotalCountUp(cursor.getInt(cursor.getColumnIndex("cnt_all_up")));
					tmpCategory.setIsAllCategory(1 == cursor.getInt(cursor.getColumnIndex("is_all")));
					tmpCategory.setLastPage(cursor.getInt(cursor.getColumnIndex("last_page")));

					// Overrides the cnt_new value read above; with cnt_all_up 50 and cnt_all_down
					// 45 the count becomes 5.
					tmpCategory.setNewCount(tmpCategory.getTotalCountUp() - tmpCategory.getTotalCountDown());

					categoryList.add(tmpCategory);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Logg.printStackTrace(e);
		}
		return categoryList;

	}

	/**
	 * All rows are inserted inside one transaction, which is marked successful after the loop.
	 * is_all is stored from a boolean, which load reads back by comparing it with 1.
	 */
	public synchronized static void insert(Context context, ArrayList<Category> categoryList) throws IOException {

		SQLiteDatabase db = DataBaseHandler.openDataBase(context);
		db.beginTransaction();

		for (Category category : categoryList) {
			ContentValues cat = new ContentValues();

			cat.put("cnt_updated", category.getAddedCount());
			cat.put("cnt_new", category.getNewCount());
			cat.put("id", category.getId());
			cat.put("ordr", category.getOrder());
			cat.put("name", category.getName());
			cat.put("ad_place", category.getAdKey());
			cat.put("price", category.getPrices());
			cat.put("sku", category.getSKU());
			cat.put("avatar_url", category.getDrawableInternetPath());
			cat.put("last_page", category.getLastPage());
			cat.put("cnt_all_down", category.getTotalCountDown());
			cat.put("cnt_all_up", category.getTotalCountUp());
			cat.put("is_all", category.isAllCategory());

			db.insert("tbl_category", null, cat);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}




	/**
	 * Besides deleting every row, removing the table's entry from sqlite_sequence resets the
	 * counter SQLite keeps for AUTOINCREMENT keys.
	 */
	public synchronized static void removeAll(Context context) throws IOException {
		SQLiteDatabase sqLiteDatabase = DataBaseHandler.openDataBase(context);
		final String queryString = StringUtil.format("DELETE FROM %s","tbl_category");
		sqLiteDatabase.execSQL(queryString);
		final String queryString2 = StringUtil.format("DELETE FROM sqlite_sequence WHERE name='%s'","tbl_category");
		sqLiteDatabase.execSQL(queryString2);
	}

	/**
	 * Writes i to cnt_updated for this category's id and then to the in-memory count. If the
	 * database cannot be opened, it returns without changing either.
	 */
	public synchronized void setAddedCountToDB(Context context , int i) {
		SQLiteDatabase db ;
		try {
			db = DataBaseHandler.openDataBase(context);
		} catch (IOException e) {
			return;
		}
		final String condition = "id" + "=" + getId();
		ContentValues cat = new ContentValues();
		cat.put("cnt_updated", i);
		db.update("tbl_category", cat, condition, null);
		setAddedCount(i);
	}




	/**
	 * Each call reloads the whole table; an unknown id yields a new empty Category with id 0
	 * rather than null.
	 */
	public synchronized static Category findCategory(Context context,int id) {
		ArrayList<Category> find = new ArrayList<Category>();
		find = load(context);
		for (Category item : find) {
			if (item.getId() == id) {
				return item;
			}
		}
		return new Category();
	}

	/**
	 * Returns the first loaded category whose is_all column is 1, or a new empty Category when
	 * there is none.
	 */
	public synchronized static Category findAllCategory(Context context) {
		ArrayList<Category> find = new ArrayList<Category>();
		find = load(context);
		for (Category item : find) {
			if (item.isAllCategory()) {
				return item;
			}
		}
		return new Category();
	}

	/**
	 * When CacheUtil reports a bitmap, it is passed on. Otherwise the bundled drawable named by
	 * getDrawableResourcePath is decoded, and a Resources.NotFoundException leads to
	 * onSuccess(null, null). The internet path is reported even when the bundled drawable is used.
	 */
	public void getDrawable(final Context context , final BitmapGotListener listener){
		Logg.i("loaded " + getDrawableInternetPath());
		CacheUtil cacheUtil = CacheUtil.getInstance(context);
		cacheUtil.GET_BITMAP(getDrawableInternetPath(), new BitmapGotListener() {
			@Override
			public void onSuccess(Bitmap bm, String url) {
				if (bm != null ) {
					listener.onSuccess(bm, getDrawableInternetPath());
				} else {
					// fall back to the bundled drawable for this category
					int resourceId = context.getResources().getIdentifier(getDrawableResourcePath(), null, context.getPackageName());
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
						listener.onSuccess(bitmap, getDrawableInternetPath());
					} catch (Resources.NotFoundException nnfe) {
						listener.onSuccess(null, null);
					}

				}
			}
		});
	}

	/**
	 * Only id, attach time and page come from the JSON, and all other fields keep their defaults.
	 * create_time must be a numeric string, or Long.parseLong throws NumberFormatException.
	 */
	public static Category parseCategoryJson(JSONObject catObj) throws JSONException {
		Category category = new Category();
		category.setId(catObj.getInt("id"));
		category.setAttachTime(Long.parseLong(catObj.getString("create_time")));
		category.setPage(catObj.getInt("page"));
		return category;
	}

	/**
	 * For id 7 this gives "drawable/ic_category_7", the name that getIdentifier resolves in the
	 * app's package.
	 */
	private String getDrawableResourcePath() {
		return "drawable/ic_category_" + getId();
	}

	/**
	 * Holds an empty string until a path is set or loaded.
	 */
	public String getDrawableInternetPath() {
		return avatarUrl;
	}

	public void setDrawableInternetPath(String drawableInternetPath) {
		this.avatarUrl = drawableInternetPath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public long getAttachTime() {
		return attachTime;
	}

	public void setAttachTime(long attachTime) {
		this.attachTime = attachTime;
	}

	public int getAddedCount() {
		return newAddedCount;
	}

	public void setAddedCount(int newAddedCount) {
		this.newAddedCount = newAddedCount;
	}

	public void setAdKey(String adkey){
		adKey = adkey;
	}
	public  String getAdKey(){
		return adKey;
	}

	public String getSKU() {
		return sku;
	}

	public void setSKU(String SKU) {
		this.sku = SKU;
	}

	public int getPrices() {
		return prices;
	}

	public void setPrices(int prices) {
		this.prices = prices;
	}
	public boolean isPurchesed() {
		return mIsPurchesed;
	}

	public void setIsPurchesed(boolean isPurchesed) {
		mIsPurchesed = isPurchesed;
	}
	public boolean isAllCategory() {
		return mIsAllCategory;
	}

	public void setIsAllCategory(boolean isAll) {
		mIsAllCategory = isAll;
	}
	public int getLastPage() {
		return lastPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}


	public int getTotalCountDown() {
		return totalCountDown;
	}

	public void setTotalCountDown(int totalCountDown) {
		this.totalCountDown = totalCountDown;
	}

	public int getTotalCountUp() {
		return totalCountUp;
	}

	public void setTotalCountUp(int totalCountUp) {
		this.totalCountUp = totalCountUp;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
