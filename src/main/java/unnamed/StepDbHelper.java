/*
 * Opens a SQLite database named StepCounter.db followed by the given suffix, so each suffix gets
 * separate storage, and creates the step table on first open.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StepDbHelper extends SQLiteOpenHelper {

    public StepDbHelper(Context context, String suffix) {
        super(context, "StepCounter.db" + suffix, null, 1);
        LogUtils.log("DBOpenHelper" + suffix);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.log("onCreateonCreate");
        db.execSQL("create table step (_id INTEGER PRIMARY KEY AUTOINCREMENT, curDate TEXT, totalSteps TEXT)");
    }

    /**
     * Schema version is 1 and this body is empty, so raising the version leaves existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
