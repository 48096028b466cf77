/*
 * Holds the table and column names of the SQLite database that DataBaseHandler opens, with one
 * nested class per table, so SQL can be built from shared constants instead of repeated string
 * literals. OldDataBaseMigrator uses MessageTable's names to carry favourites over: it sets
 * is_liked to 1 in tbl_message for each id found in an old database. Each nested class implements
 * BaseColumns, which adds the _ID and _COUNT names to the columns listed here.
 */
package ir.ellarix.messageservicelibrary.model;

import android.provider.BaseColumns;

/**
 * Table Structure Class
 *
 * define all tables implementing {@link BaseColumns} class.
 *
 */
public class Entry {

    /**
     * Non-static inner class used only for its constants, which are reachable as
     * Entry.MessageTable.X without an instance.
     */
    public final class MessageTable implements BaseColumns {

        public static final String TABLE_NAME = "tbl_message";

        /**
         * This "id" column is separate from BaseColumns._ID ("_id"); OldDataBaseMigrator matches
         * each migrated favourite against this column with an "id=" + value clause.
         */
        public static final String COLUMN_NAME_MESSAGE_ID = "id";
        public static final String COLUMN_NAME_TEXT = "text";
        public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
        public static final String COLUMN_NAME_LIKE_COUNT = "cnt_like";
        public static final String COLUMN_NAME_DISLIKE_COUNT = "cnt_dislike";
        public static final String COLUMN_NAME_SHARE_COUNT = "cnt_share";
        /**
         * OldDataBaseMigrator writes 1 here for each carried-over favourite, after reading old
         * rows with is_liked=1 as the test.
         */
        public static final String COLUMN_NAME_IS_LIKED = "is_liked";
        public static final String COLUMN_NAME_IS_NEW = "is_new";
    }

    public final class CategoryTable implements BaseColumns {

        public static final String TABLE_NAME = "tbl_category";

        public static final String COLUMN_NAME_CATEGORY_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_AVATAR_ADDRESS = "avatar_url";
        public static final String COLUMN_NAME_AD_KEY = "ad_place";
        public static final String COLUMN_NAME_ORDER = "ordr";
        public static final String COLUMN_NAME_SKU = "sku";
        public static final String COLUMN_NAME_PRICE = "price";
        public static final String COLUMN_NAME_COUNT_ALL_DOWN = "cnt_all_down";
        public static final String COLUMN_NAME_COUNT_ALL_UP = "cnt_all_up";
        public static final String COLUMN_NAME_COUNT_NEW = "cnt_new";
        public static final String COLUMN_NAME_COUNT_ADDED = "cnt_updated";
        public static final String COLUMN_NAME_IS_ALL = "is_all";
        public static final String COLUMN_NAME_LAST_PAGE = "last_page";
    }

    public final class MessageCategoryTable implements BaseColumns {

        public static final String TABLE_NAME = "tbl_message_category";

        public static final String COLUMN_NAME_CATEGORY_ID = "category_id";
        public static final String COLUMN_NAME_MESSAGE_ID = "message_id";
        public static final String COLUMN_NAME_ATTACH_TIME = "attach_time";
        public static final String COLUMN_NAME_PAGE = "page";
    }

    public final class ThemeTable implements BaseColumns {

        public static final String TABLE_NAME = "tbl_theme";

        public static final String COLUMN_NAME_COLOR = "color";
        public static final String COLUMN_NAME_GROUP = "grp";
        /**
         * Same column name "ordr" as CategoryTable's COLUMN_NAME_ORDER.
         */
        public static final String COLUMN_NAME_ORDER = "ordr";
    }

    public final class LogTable implements BaseColumns {

        public static final String TABLE_NAME = "tbl_log";

        /**
         * The constant's name differs from its value: the column it names is message_id.
         */
        public static final String COLUMN_NAME_PAYAMAK_ID = "message_id";
        public static final String COLUMN_NAME_ACTION = "action";
        public static final String COLUMN_NAME_DESTINATION = "destination";
    }
}
