/*
 * Local SQLite store for purchases whose server notice is still pending, one row per
 * PurchaseRequest with the original purchase JSON, its signature and the order id. Each method
 * opens the database itself and passes it to StreamUtils.closeStream when it is done, so calls do
 * not share an open handle. The table has no key or unique rule, so the same order can be stored
 * more than once. Deletes remove every row with that id, while findResult returns only the first.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.black.tools.io.StreamUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;

import java.util.ArrayList;

public class PayResultDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "vsdk_iabs_result_db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "vsdk_iabs_results";
    public static final String COLUMN_ORIGINAL_JSON = "original_json";
    public static final String COLUMN_PURCHASE_SIGNATURE = "purchase_signature";
    public static final String COLUMN_ORDER_ID = "order_id";

    private Context context=null;

    public PayResultDb(Context context){
        super(context,DB_NAME,null,DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BlackLog.showLogD("google pay result db onCreate() called");
        // Every column is varchar; SQLite does not enforce those lengths.
        String sql = "create table if not exists "+ TABLE_NAME+"("
                        + COLUMN_ORIGINAL_JSON +" varchar(2048),"
                        + COLUMN_PURCHASE_SIGNATURE +" varchar(2048),"
                        +COLUMN_ORDER_ID+" varchar(512));";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; the schema stays as it is when the version number is raised.
        BlackLog.showLogD("google pay result db onUpgrade() called");
    }

//save the order to local cache
    public boolean insertResult(PurchaseRequest googlePayResult){
        boolean insertOK=false;
        if(googlePayResult==null) return insertOK;

        SQLiteDatabase db = getWritableDatabase();
        if(db==null) return insertOK;

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
        // counts as saved.
        long id = db.insert(TABLE_NAME,null,googlePayResult.toContenValues());
        if(id>0){
            BlackLog.showLogD("a new pay result is inserted to db successfully");
        }

        StreamUtils.closeStream(db);

        insertOK = id>0L;
        return insertOK;
    }

    //delete order
    public boolean deleteResult(PurchaseRequest googlePayResult){
        if(googlePayResult==null) return false;

        String orderId = googlePayResult.getOrderId();
        return deleteOrderById(orderId);
    }

    //delete order
    public boolean deleteOrderById(String orderId) {
        if(TextUtils.isEmpty(orderId)) return false;

        SQLiteDatabase db = getWritableDatabase();
        if(db==null) return false;
        // delete returns the number of rows removed, so every duplicate of the order id goes; zero
        // means nothing matched.
        long id = db.delete(TABLE_NAME, "order_id = ? ", new String[]{orderId});

        if(id>0){
            BlackLog.showLogD("a pay order is deleted from db successfully consume");
        }

        StreamUtils.closeStream(db);
        return id>0L;
    }

    //search if contains pay order
    public boolean hasOrder(String orderId){
        // Read-only lookup; no row is built here, only whether one exists is tested.
        SQLiteDatabase db = getReadableDatabase();

        boolean hasPay=false;
        if(db!=null) {
            Cursor query = null;

            query = db.query(TABLE_NAME, null, "order_id=?", new String[]{orderId}, null, null, null);

            //如果找到，从query 里返回一个query 对象
            if(query!=null&&query.getCount()>0&&query.moveToNext()){
                BlackLog.showLogD("order = " + orderId + ", the pay is already in the db");
                hasPay=true;
            }else{
                BlackLog.showLogD("order = "+orderId + ", the pay is not in the db");
            }

            //关闭query db
            StreamUtils.closeStream(query);
            StreamUtils.closeStream(db);
        }

        return hasPay;
    }

    //find pay order with orderId
    public PurchaseRequest findResult(String orderId){
        // A null or empty id returns null without touching the database.
        if(TextUtils.isEmpty(orderId)) return null;

        PurchaseRequest populatedGooglePayResult=null;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;

        Cursor query = db.query(TABLE_NAME,null,COLUMN_ORDER_ID+" = ? ",new String[]{orderId},null,null,null);
        // When rows are duplicated, only the first row the query yields is turned into a
        // PurchaseRequest.
        if(query!=null&&query.getCount()>0&&query.moveToFirst()){
            populatedGooglePayResult = PurchaseRequest.buildPayResultFromCursor(context, query);
        }

        StreamUtils.closeStream(query);
        StreamUtils.closeStream(db);
        return populatedGooglePayResult;
    }

    //load all orders
    public ArrayList<PurchaseRequest> loadAllResults(){
        // The list is never null: an empty table or an unavailable database gives an empty list.
        ArrayList<PurchaseRequest> results = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        if(db==null) return results;

        Cursor query = db.query(TABLE_NAME,null,null,null,null,null,null);

        if(query!=null&&query.getCount()>0&&query.moveToFirst()){
            while(!query.isAfterLast()){
                PurchaseRequest pr = PurchaseRequest.buildPayResultFromCursor(context, query);
                // Rows that PurchaseRequest cannot rebuild are left out of the list, but they stay
                // in the table.
                if(pr!=null) results.add(pr);
                query.moveToNext();
            }
        }

        StreamUtils.closeStream(query);
        StreamUtils.closeStream(db);

        return results;
    }

}
