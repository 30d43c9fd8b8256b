/*
 * Keeps purchase records in SQLite: a "history" table with one row per order and a "purchased"
 * table holding a net quantity per product. updatePurchase writes one order, then recomputes that
 * product's quantity from all of its history rows. queryAllPurchasedItems reads the quantities
 * back. The database is opened writable in the constructor and is released through the helper in
 * close().
 */
package com.hg.android.dlc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PurchaseDatabase {

 public static final String PURCHASED_PRODUCT_ID_COL = "_id";
 public static final String PURCHASED_QUANTITY_COL = "quantity";

 private static final String[] historyColumns =
 {
  "_id", "productId", "state",
  "purchaseTime", "developerPayload"
 };

 private static final String[] purchasedColumns =
 {
  "_id", "quantity"
 };

 private PurchaseDbHelper dbHelper;
 private SQLiteDatabase database;

 public PurchaseDatabase(Context context) {
  dbHelper = new PurchaseDbHelper(this, context);
  database = dbHelper.getWritableDatabase();
 }

 public void close() {
  dbHelper.close();
 }

 /**
  * 更新购买交易
  *
  * @return 购买数量
  */
 public synchronized int updatePurchase(String orderId, String productId, Consts$PurchaseState purchaseState, long purchaseTime, String developerPayload) {
  // Update the database with the purchase.
  if (productId.startsWith("android.test.")) {
   // All product ids starting with "android.test." are stored under one id, so they are counted
   // together.
   productId = "android.test.purchase";
  }
  ContentValues values = new ContentValues();
  values.put("_id", orderId);
  values.put("productId", productId);
  values.put("state", purchaseState.ordinal());
  values.put("purchaseTime", purchaseTime);
  values.put("developerPayload", developerPayload);
  database.replace("history", null, values);

  // Count the total number of purchases for this product,
  // so that it can be added to the quantity in the purchased table.
  int quantity = 0;
  // Rows are read oldest first, so a refund can only cancel purchases made before it.
  Cursor cursor = database.query("history", historyColumns, "productId=?", new String[]{productId}, null, null, "purchaseTime ASC", null);
  if(cursor != null) {
   try {
    while(cursor.moveToNext()) {
     // Index 2 is "state" in historyColumns.
     int columnValue = cursor.getInt(2);
     Consts$PurchaseState state = Consts$PurchaseState.valueOf(columnValue);
     if(state == Consts$PurchaseState.PURCHASED) {
      quantity += 1;
     }
     else if(state == Consts$PurchaseState.REFUNDED) {
      // The count never drops below zero. Refunded then purchased gives 1, and purchased,
      // refunded, purchased also gives 1.
      if(quantity > 0) {
       quantity -= 1;
      }
     }
    }
    // A net count of zero removes the product's quantity row and all of its history, so later
    // orders are counted from scratch.
    if(quantity <= 0) {
     database.delete("purchased", "_id=?",new String[]{productId});
     database.delete("history", "productId=?", new String[]{productId});
    }
    else {
     ContentValues quantityValues = new ContentValues();
     quantityValues.put("_id", productId);
     quantityValues.put("quantity", quantity);
     database.replace("purchased", null, quantityValues);
    }
   }
   finally {
    if(cursor != null) {
     cursor.close();
    }
   }
  }
  return quantity;
 }

 public Cursor queryAllPurchasedItems() {
  return database.query("purchased", purchasedColumns, null, null, null, null, null);
 }
}
