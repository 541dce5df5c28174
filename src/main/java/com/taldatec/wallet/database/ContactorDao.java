/*
 * Stores the current user's bank-account contacts in the per-user table and reads them back as
 * MoContactor objects. open must be called before any query or write, since each uses the database
 * it sets up; close releases it. save chooses update or insert by calling exists. exists and
 * update match by contactorId, or by bankAccNo when the id is -1, while delete matches only by
 * bankAccNo.
 */
package com.taldatec.wallet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ContactorDao {

    private SQLiteDatabase database;
    private Context context;
    private ContactListOpenHelper dbHelper;
    /**
     * Built the same way as the helper's table name, so both refer to the same table for the
     * current session.
     */
    private String tableName;

    public ContactorDao(Context context) {
        super();
        this.context = context;
        this.tableName = "contactList_" + SessionManager.getInstance().getMobileNo().replace(".", "")
                .replace("@", "");

    }

    /**
     * The helper is recreated on each call; if getReadableDatabase throws, getWritableDatabase is
     * tried once and its exception propagates.
     */
    public void open() {
        dbHelper = new ContactListOpenHelper(context);
        try {
            database = dbHelper.getReadableDatabase();
        } catch (SQLiteException ex) {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public boolean exists(MoContactor contactor) {

        // contacts without an id are matched by their account number
        if(contactor.id != -1){

            Cursor cursor = database.query(tableName, null, "contactorId = ?", new String[]{""
                    + contactor.id}, null, null, null);

            // Returns on the first row, so this only tests whether any row matches, closing the
            // cursor before returning.
            while (cursor.moveToNext()) {

                cursor.close();

                return true;

            }

            cursor.close();

        }else{

            // The "" + concatenation turns a null account number into the text "null", which is
            // what gets searched.
            Cursor cursor = database.query(tableName, null, "bankAccNo = ?", new String[]{""
                    + contactor.bankAccNo}, null, null, null);

            while (cursor.moveToNext()) {

                cursor.close();

                return true;

            }

            cursor.close();

        }



        return false;
    }

    public List loadAll() {

        // Without open() there is no database, so this throws rather than returning an empty list.
        if (database == null) {

            throw new SQLiteException("not find this db");
        }else {

            Cursor cursor = database.query(tableName, null, null, null, null, null, null);

            List contactors = new ArrayList();

            while (cursor.moveToNext()) {
                MoContactor contactor = new MoContactor();
                // The stored contactorId becomes the contact's id, not the autoincrement id
                // column, so a contact saved with id -1 reads back as -1.
                int id = cursor.getInt(cursor.getColumnIndex("contactorId"));
                String merchNo = cursor.getString(cursor.getColumnIndex("merchNo"));
                String bankCode = cursor.getString(cursor.getColumnIndex("bankCode"));
                String bankName = cursor.getString(cursor.getColumnIndex("bankName"));
                String bankNum = cursor.getString(cursor.getColumnIndex("bankNum"));
                String bankAccNo = cursor.getString(cursor.getColumnIndex("bankAccNo"));
                String bankAccName = cursor.getString(cursor.getColumnIndex("bankAccName"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                contactor.id = id;
                contactor.merchNo = merchNo;
                contactor.bankCode = bankCode;
                contactor.bankName = bankName;
                // bankNum is stored as text; "12" becomes 12, while an empty or null value leaves
                // the MoContactor default.
                if(!TextUtils.isEmpty(bankNum)){
                    contactor.bankNum = Integer.parseInt(bankNum);
                }
                contactor.bankAccNo = bankAccNo;
                contactor.bankAccName = bankAccName;
                contactor.remark = remark;
                contactor.time = time;
                contactors.add(contactor);
            }

            cursor.close();

            return contactors;

        }

    }

    /**
     * Matches the row as exists() does: by contactorId, or by bankAccNo when the id is -1. The
     * time column is not written and keeps its stored value.
     */
    public void update(MoContactor contactor) {

        ContentValues values = new ContentValues();

        values.put("contactorId", contactor.id);
        values.put("merchNo", contactor.merchNo);
        values.put("bankCode", contactor.bankCode);
        values.put("bankName", contactor.bankName);
        values.put("bankNum", "" + contactor.bankNum);
        values.put("bankAccNo", contactor.bankAccNo);
        values.put("bankAccName", contactor.bankAccName);
        values.put("remark", contactor.remark);


        // Selection and argument are chosen together: id 7 gives "contactorId = ?" with "7", id -1
        // gives "bankAccNo = ?" with the account number; every matching row changes.
        database.update(tableName, values, contactor.id != -1 ? "contactorId = ?" : "bankAccNo = ?", new String[]{
                contactor.id != -1 ? "" + contactor.id : contactor.bankAccNo
        });
    }

    /**
     * Upsert: a match found by exists is updated, otherwise a row is inserted that also carries
     * time, with the table's id column filled by autoincrement.
     */
    public void save(MoContactor contactor) {

        boolean has = exists(contactor);
        System.out.println("has:" + has);

        if (has) {

            update(contactor);

        } else {
            ContentValues values = new ContentValues();
            values.put("contactorId", contactor.id);
            values.put("merchNo", contactor.merchNo);
            values.put("bankCode", contactor.bankCode);
            values.put("bankName", contactor.bankName);
            values.put("bankNum", "" + contactor.bankNum);
            values.put("bankAccNo", contactor.bankAccNo);
            values.put("bankAccName", contactor.bankAccName);
            values.put("remark", contactor.remark);
            values.put("time", contactor.time);

            database.insert(tableName, null, values);

        }

    }

    public void delete(MoContactor contactor) {

        // Removes every row with this account number whatever its contactorId, so contacts sharing
        // an account number are all deleted.
        database.delete(tableName, "bankAccNo = ?", new String[]{contactor
                .bankAccNo});

    }
}
