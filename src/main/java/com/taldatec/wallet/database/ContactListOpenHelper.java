/*
 * Creates the per-user contact table inside a per-user database file, both named from the session
 * mobile number with dots and @ removed.
 */
package com.taldatec.wallet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;

public class ContactListOpenHelper extends SQLiteOpenHelper {

    /**
     * Static, so all instances share it and the latest constructor call decides which table
     * onCreate creates.
     */
    private static String tableName ;

    public ContactListOpenHelper(Context context) {
        // For mobile number "a.b@c" the database and the table are both named "contactList_abc";
        // the schema version is 1.
        super(context, "contactList_" + SessionManager.getInstance().getMobileNo().replace(".", "")
                .replace("@", ""), null, 1);

        tableName = "contactList_" + SessionManager.getInstance().getMobileNo().replace(".", "")
                .replace("@", "");
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists " + tableName +
                " (id Integer primary key autoincrement," +
                "contactorId Integer,merchNo varchar(50),"
                + "bankCode varchar(50),"
                + "bankName varchar(50),"
                + "bankNum varchar(50),"
                + "bankAccNo varchar(50),"
                + "remark varchar(50),"
                + "time varchar(50),"
                + "bankAccName varchar(50))";

        LogUtils.logInfo(sql);

        db.execSQL(sql);
    }

    /**
     * Empty: no migration is defined for any version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
