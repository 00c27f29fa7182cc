/*
 * Creates the Cart table the first time the database opens. When the version number rises,
 * onUpgrade drops the table and recreates it, which empties any saved cart. Every column except
 * the autoincrement id is TEXT, so prices and quantities are stored as strings.
 */
package calvodor.customer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cart: table Cart, its columns in the order that DB_Handle and its readers use.
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Cart (id INTEGER PRIMARY KEY AUTOINCREMENT, menuid TEXT, resid TEXT, "
                + "menu_name TEXT, menu_type TEXT, menu_size TEXT, menu_price TEXT, addon_name TEXT, "
                + "addon_price TEXT, quantity TEXT, total_price TEXT, instruction TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Cart");
        onCreate(db);
    }
}
