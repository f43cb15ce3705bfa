/*
 * Keeps one shared instance that writes and reads rows of the analysis_tab_life_list table through
 * the base class's DBHandler, which its constructor sets up via init.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;

import com.drarono.partner.model.AnalysisTabLifeModel;

import java.util.List;

public class AnalysisTabLifeDao extends BaseDao
{

    public static final String TAG = AnalysisTabLifeDao.class.getSimpleName();

    private static AnalysisTabLifeDao dao;

    private AnalysisTabLifeDao()
    {
        try
        {
            init();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static AnalysisTabLifeDao getInstance()
    {
        if (dao == null)
        {
            dao = new AnalysisTabLifeDao();
        }
        return dao;
    }

    public long insert(AnalysisTabLifeModel analysisTabLifeModel)
    {
        // Stays -1 for a null model or any exception, so callers can tell failure from a real row
        // id.
        long rowId = -1;
        if (analysisTabLifeModel != null)
        {
            try
            {
                dbHandler.beginTransaction();
                try
                {
                    rowId = dbHandler.insert("analysis_tab_life_list", analysisTabLifeModel.getContentValues());
                    dbHandler.commitTransaction();
                } finally
                {
                    dbHandler.endTransaction();
                }
            } catch (Exception e)
            {
                rowId = -1;
            }
        }
        return rowId;
    }

    public List<AnalysisTabLifeModel> queryTop200()
    {
        // No ordering is given, so which 200 rows come back is left to SQLite; " 0,200 " reads as
        // offset 0 and at most 200 rows.
        Cursor cursor = dbHandler.query(false, "analysis_tab_life_list", null, null, null, null, null, null, " 0,200 ");
        return readCursorToList(cursor, AnalysisTabLifeModel.class);
    }

    public int deleteAll()
    {
        dbHandler.beginTransaction();
        try
        {
            // A null where-clause removes every row and returns how many went; an exception skips
            // the commit, and endTransaction in finally still closes the transaction.
            int result = dbHandler.delete("analysis_tab_life_list", null, null);
            dbHandler.commitTransaction();
            return result;
        } finally
        {
            dbHandler.endTransaction();
        }
    }
}
