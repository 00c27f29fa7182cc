/*
 * Reads and writes rows of a Cart table through the Database helper, opened under the name
 * comeneat at version 1. insert writes through the db field as it stands, so open must be called
 * first. The other methods fetch their own handle: most close it before returning, while
 * Get_All_item and getidvalues return an open Cursor that the caller must close. Update_quantity
 * deletes a row at zero, or else stores the new quantity and has Update_price recompute that row's
 * total from its prices.
 */
package calvodor.customer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DB_Handle {
    /**
     * Scratch values written by Update_price; they keep the last row read between calls.
     */
    String menu_price, addon_price;
    String quantity;
    int menu, addon, qty, total;
    Cursor c;


    Context context;

    SQLiteDatabase db;
    Database database;

    public DB_Handle(Context context) {

        this.context = context;

        database = new Database(context, "comeneat", null, 1);


    }

    /**
     * Must run before insert, which writes through db without opening it.
     */
    public void open() {
        db = database.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    //Insert - This method is used to insert the cart items to the database.

    public void insert(String menuid, String res_id, String menu_name, String menu_type, String menu_size, String menu_price, String addon_name, String addon_price, String quantity, String total_price, String instruction) {
        ContentValues cv = new ContentValues();

        cv.put("menuid", menuid);
        cv.put("resid", res_id);
        cv.put("menu_name", menu_name);
        cv.put("menu_type", menu_type);
        cv.put("menu_size", menu_size);
        cv.put("menu_price", menu_price);
        cv.put("addon_name", addon_name);
        cv.put("addon_price", addon_price);
        cv.put("quantity", quantity);
        cv.put("total_price", total_price);
        cv.put("instruction", instruction);

        try {
            // A failed insert is only logged; the caller is not told.
            db.insertOrThrow("Cart", null, cv);
            Log.i("Table ", "Table values inserted");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("databse", "can not insert into databse");
        }
    }


    /**
     * Flattens the first ten columns of every row into one list, so row k starts at index 10k; two
     * cart rows give twenty strings, and an empty table gives an empty list.
     */
    public List<String> getall() {

        List<String> get = new ArrayList<String>();

        String query = "select * from Cart";
        db = database.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                get.add(c.getString(0));
                get.add(c.getString(1));
                get.add(c.getString(2));
                get.add(c.getString(3));
                get.add(c.getString(4));
                get.add(c.getString(5));
                get.add(c.getString(6));
                get.add(c.getString(7));
                get.add(c.getString(8));
                get.add(c.getString(9));


            } while (c.moveToNext());

        }
        c.close();
        db.close();


        return get;


    }

    //Get all the items from the Table.
    public Cursor Get_All_item() {
        String query = "select * from Cart";
        db = database.getReadableDatabase();
        // The cursor is returned open and the database is left open; the caller closes the cursor.
        return db.rawQuery(query, null);

    }


    public Cursor getidvalues(String username) {
        SQLiteDatabase DB = database.getReadableDatabase();

        // Filters on the username column. On SQLiteException, the method returns null.
        String query = "select * from Cart" + " where username= ?";
        try {

            c = DB.rawQuery(query, new String[]{String.valueOf(username)});

        } catch (SQLiteException e) {
            e.printStackTrace();
            c = null;
        }

        return c;

    }

    //It will return the overall count of the item.
    public int getCount() {
        String query = "select * from Cart";
        db = database.getReadableDatabase();
        // Counts by loading every row; an empty cart gives 0.
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Delete the  the selected item.
    public void delete_menu(String id) {
        Log.d("Delete came", "delete came" + id);
        db = database.getWritableDatabase();
        db.delete("Cart", "id=?", new String[]{String.valueOf(id)});
        db.close();
    }


    public void clear_table() {

        db = database.getWritableDatabase();

        // A null where clause deletes every row.
        db.delete("Cart", null, null);

        db.close();


    }

    //Update the quantity of the selected item.
    public void Update_quantity(String id, String quantity) {
        Log.d("update came", "update values came :" + id + quantity);
        db = database.getWritableDatabase();
        // Must be a whole number. 0 deletes the row, a positive value stores it and recomputes the
        // total, and a negative value changes nothing. Text such as "2.5" makes parseInt throw
        // NumberFormatException.
        int match = Integer.parseInt(quantity);
        if (match == 0) {
            delete_menu(id);
        } else if (match > 0) {

            ContentValues cv = new ContentValues();
            cv.put("quantity", quantity);
            db.update("Cart", cv, "id=?", new String[]{String.valueOf(id)});
            Update_price(id);
        }
        db.close();
    }

    //Update price according to the quantity.
    public void Update_price(String id) {
        SQLiteDatabase DB = database.getReadableDatabase();


        String query = "select * from Cart" + " where id= ?";
        try {

            c = DB.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst()) {
                do {
                    // Column positions 6, 8 and 9 are read as menu price, addon price and
                    // quantity, so the Cart column order must keep them there; if several rows
                    // match, the last one wins.
                    menu_price = c.getString(6);
                    addon_price = c.getString(8);
                    quantity = c.getString(9);


                } while (c.moveToNext());

            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return;
        }

        // All three values must be whole-number strings for parseInt to accept them.
        menu = Integer.parseInt(menu_price);
        addon = Integer.parseInt(addon_price);
        qty = Integer.parseInt(quantity);

        // For example, a price of 120, an addon of 30 and a quantity of 2 give (120 + 30) * 2 =
        // 300, stored as "300".
        total = (menu + addon) * qty;
        String convert_total = String.valueOf(total);

        db = database.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("total_price", convert_total);
        db.update("Cart", cv, "id=?", new String[]{String.valueOf(id)});
        db.close();
    }


}
