package ir.ellarix.messageservicelibrary.service.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.ellarix.messageservicelibrary.model.entity.Category;
import ir.ellarix.util.CacheUtil;
import ir.ellarix.util.IAPUtil;
import ir.ellarix.util.Logg;
import ir.ellarix.util.NetUtil;
import ir.ellarix.util.UrlUtil;
import ir.ellarix.util.listener.BitmapGotListener;
import ir.ellarix.util.sync.SyncableObject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class responsible for fetching categories. Gets the categories from server,
 * stores them in the database, then caches the icons of categories.
 */
public class CategorySync extends SyncableObject {
	public CategorySync(Context context) {
		super(context);
	}

	/**
	 * the method which is called when it is time to sync with server
	 */
	@Override
	protected void sync() {
		sendRequest();
	}

	/**
	 * Send request to server to fetches Categories
	 */
	public void sendRequest() {
		
		String url = UrlUtil.getCategoryUrl();

		ArrayList<BasicNameValuePair> postParams = new ArrayList<>();

		postParams.add(new BasicNameValuePair("application_id", getPackageId()));
		
		NetUtil.GET(mContext, url, postParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logg.i("failed "+content);
				onSyncError(error);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Logg.i("ok "+content);
				// If parsing fails, onSyncError has already run, yet the entries parsed so far
				// still go to the database and onSyncFinish still follows.
				final ArrayList<Category> categories = parseResult(content);
				updateDataBase(categories);

				// icon loading is posted to the main thread
				Handler handler = new Handler(mContext.getMainLooper());
				// The icon requests run later on the main thread; onSyncFinish below does not wait
				// for them.
				handler.post(new Runnable() {

					@Override
					public void run() {
						updateCategoryIcons(categories);
					}
				});

				onSyncFinish();
			}

		});
	}

	/**
	 * Parses result gets from server and converts it to arrayList of Category
	 * objects
	 * 
	 * @param result
	 *            Server results as Json
	 * @return the ArrayList of Category
	 */
	public ArrayList<Category> parseResult(String result) {

		ArrayList<Category> categories = new ArrayList<>();

		try {
			JSONArray jsonCategories = new JSONArray(result);

			// A missing required key throws JSONException and ends the loop; only earlier entries
			// are kept.
			for (int i = 0; i < jsonCategories.length(); i++) {
				Category category = new Category();

				category.setId(jsonCategories.getJSONObject(i).getInt("id"));
				category.setOrder(jsonCategories.getJSONObject(i).getInt(
						"order"));
				category.setName(jsonCategories.getJSONObject(i).getString(
						"name"));
				category.setAdKey(jsonCategories.getJSONObject(i).getString(
						"ad_key"));
				category.setPrices(jsonCategories.getJSONObject(i).getInt(
						"price"));
				category.setSKU(jsonCategories.getJSONObject(i).getString("sku"));
				category.setDrawableInternetPath(jsonCategories
						.getJSONObject(i).getString("icon"));
				category.setIsAllCategory(jsonCategories.getJSONObject(i)
						.getBoolean("all"));
				category.setTotalCountUp(jsonCategories.getJSONObject(i).getInt("cnt_all"));
				// A null or absent "status" becomes an empty string, which counts as not
				// published.
				String stat = "";
				if (!jsonCategories.getJSONObject(i).isNull("status")) {    
					stat = jsonCategories.getJSONObject(i).getString("status");
				}
				if (checkCategoryForIAPStatus(category, stat)) {
					categories.add(category);
				}
			}
		} catch (JSONException e) {
			Logg.printStackTrace(e);
			onSyncError(e);
		}
		return categories;
	}

	/**
	 * Published categories are kept; unpublished paid ones only when their SKU is purchased
	 */
	private boolean checkCategoryForIAPStatus(Category category, String status) {
		// An exact, case-sensitive match on "Published".
		boolean isPublished = status.equals("Published") ? true : false;
		if (!isPublished) {
			// Unpublished free categories (price 0 or less) are dropped. Unpublished paid ones are
			// kept only when their SKU is purchased.
			if (category.getPrices() > 0) {
				return IAPUtil.getPurchasedSKUsFromPref(mContext, category.getSKU());
			}
		} else
			return true;
		return false;
	}

	/**
	 * Add Categories to database
	 * 
	 * @param categories
	 */
	public void updateDataBase(ArrayList<Category> categories) {
		try {
			 Category.sync(mContext, categories);
		} catch (IOException e) {
			onSyncError(e);
		} 
	}

	/**
	 * loads the category icons into the cache
	 * 
	 * @param categories
	 *            the Category ArrayList that holds categories
	 */
	public void updateCategoryIcons(ArrayList<Category> categories) {

		CacheUtil cacheUtil = CacheUtil.getInstance(mContext);
		for (Category category : categories) {
			String url = category.getDrawableInternetPath();
			cacheUtil.GET_BITMAP(url, new BitmapGotListener() {

				@Override
				public void onSuccess(Bitmap bitmap, String url) {
					// The bitmap is fetched only to fill the cache; a null result is just logged.
					if (bitmap == null) {
						Logg.i("Bitmap could not be made");
					}
				}

			});
		}
	}
}
