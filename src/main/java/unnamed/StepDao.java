/*
 * Stores per-date step totals in the step table of the database opened through StepDbHelper,
 * opening the database for each operation and closing it afterwards. saveStep inserts a new row,
 * updateStep rewrites rows matching the date, loadStep returns the first matching row or null, and
 * clearSteps empties the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatia.yjy.ui.entity.StepEntity;

public class StepDao {
    private StepDbHelper helper;
    private SQLiteDatabase database;

    public StepDao(Context context, String uuid) {
        helper = new StepDbHelper(context, uuid);
    }

    /**
     * Inserts without checking for an existing row, so saving twice for one date gives two rows.
     * loadStep then returns whichever matching row the query reads first.
     */
    public void saveStep(StepEntity step) {
        database = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("curDate",step.getCurDate());
        values.put("totalSteps",step.getSteps());

        database.insert("step",null,values);
        database.close();
    }

    public StepEntity loadStep(String curDate) {
        database = helper.getReadableDatabase();
        // Reads every row and compares dates in Java rather than filtering in SQL. curDate must be
        // non-null, because equals is called on it.
        Cursor cursor = database.query("step", null, null, null, null, null, null);

        StepEntity entity = null;
        while(cursor.moveToNext()){
            String date = cursor.getString(cursor.getColumnIndexOrThrow("curDate"));
            if(curDate.equals(date)){
                String totalSteps = cursor.getString(cursor.getColumnIndexOrThrow("totalSteps"));
                entity = new StepEntity(date,totalSteps);
                break;
            }
        }

        database.close();
        cursor.close();

        return entity;
    }

    public void updateStep(StepEntity step) {
        database = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("curDate", step.getCurDate());
        values.put("totalSteps", step.getSteps());

        // Rewrites every row whose curDate equals the entity's date. When no such row exists
        // nothing is written, so saveStep must have created the row first.
        database.update("step", values, "curDate=?", new String[]{step.getCurDate()});
        database.close();
    }

    public void clearSteps() {
        database = helper.getReadableDatabase();
        if (database.isOpen()){
            //使用delete方法清空step表中所有数据
            database.delete("step", null, null);
        }

        database.close();
    }
}
