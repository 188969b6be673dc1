/*
 * Reads and writes city rows in the CityEntity table of the SQLite database from
 * WeatherDatabase.newInstance(). Each static method opens the database, runs its statements and
 * closes it again before returning, so no connection is held between calls. Inserts, deletes and
 * sort updates each run inside one transaction per call. Any exception is logged and ends the
 * transaction without marking it successful, which rolls back every statement of that call.
 * queryCityEntities supplies the list that deleteCitiesExcept filters, and the cityId values it
 * returns are the keys that the delete, save and sort methods match on.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class CityDao
{
	public static final String TAG = "a";

	/**
	 * Removes the city row and every row with the same cityId from seven weather tables, all in
	 * one transaction, so either every table loses the city or none does. Failures inside the
	 * transaction are only logged, so the caller gets no result and cannot tell whether anything
	 * was deleted.
	 */
	public static void deleteCityEntity(int cityId)
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		List<SQLiteStatement> sqLiteStatementList = new ArrayList<>();

		// Table order does not change the result because all the deletes commit together. A new
		// table keyed by cityId has to be listed here, or its rows stay behind after the city is
		// deleted.
		String[] tableNames = {
			"CityEntity",
			"HourlyWeatherEntity",
			"DailyWeatherEntity",
			"DailyWeatherHeadLineEntity",
			"CloudMapEntity",
			"CurrentWeatherEntity",
			"LifeIndexEntity",
			"WeatherAlertEntity",
		};
		for (String tableName : tableNames)
		{
			// cityId is an int, so it goes straight into the SQL text; for cityId 7 the statement
			// reads DELETE FROM CityEntity WHERE cityId = (7).
			String sql = new StringBuilder()
				.append("DELETE FROM ")
				.append(tableName)
				.append(" WHERE cityId = (")
				.append(cityId)
				.append(")")
				.toString();
			// All statements are compiled before the transaction starts, outside the try, so a
			// compile error such as a missing table is thrown to the caller rather than logged.
			SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);
			sqLiteStatementList.add(sqLiteStatement);
		}
		sqLiteDatabase.beginTransaction();
		try
		{
			for (SQLiteStatement sqLiteStatement : sqLiteStatementList)
			{
				sqLiteStatement.executeUpdateDelete();
			}
			// This line is reached only after every delete has run; if one throws, endTransaction
			// in finally rolls back the deletes already executed.
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "deleteCityEntity: " + cityId, e);
		}
		finally
		{
			// The statements are closed before the transaction ends and the database is closed,
			// whether or not the deletes succeeded.
			for (SQLiteStatement sqLiteStatement : sqLiteStatementList)
			{
				sqLiteStatement.close();
			}
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

	}

	/**
	 * Deletes, with all their weather rows, every listed city for which isLocatedCity() is true, except
	 * exceptCityId. Placeholder rows are not listed by queryCityEntities, so they are never
	 * touched here.
	 */
	public static void deleteCitiesExcept(int exceptCityId)
	{
		List<CityEntity> cityEntityList = queryCityEntities();
		// A null list means the query failed, and then nothing is deleted.
		if (cityEntityList == null)
		{
			return;
		}
		// Each matching city is deleted in its own transaction through deleteCityEntity, so a
		// failure for one city leaves earlier deletions committed. Example: located cities 3 and 5
		// with exceptCityId 5 delete only city 3, and cities that are not located are kept
		// whatever their id.
		for (CityEntity cityEntity : cityEntityList)
		{
			boolean needDelete = cityEntity.isLocatedCity() && cityEntity.getCityId() != exceptCityId;
			if (!needDelete)
			{
				continue;
			}
			deleteCityEntity(cityEntity.getCityId());
		}
	}

	/**
	 * Wraps the entity in a one-element list so that single and batch inserts share the same
	 * binding code; on success the entity's cityId holds the new row id.
	 */
	public static boolean insertCityEntity(CityEntity cityEntity)
	{
		List<CityEntity> cityEntityList = new ArrayList<>(1);
		cityEntityList.add(cityEntity);

		return insertCityEntities(cityEntityList);
	}

	/**
	 * Inserts each non-null entity as a new CityEntity row and writes each assigned row id back
	 * into its entity with setCityId. It returns false for a null list or when any insert fails,
	 * and in that case the transaction rolls back and no row of the batch is kept. An empty list
	 * commits nothing and returns true.
	 */
	public static boolean insertCityEntities(List<CityEntity> cityEntityList)
	{
		if (cityEntityList == null)
		{
			return false;
		}

		long startNanoTime = System.nanoTime();
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		// The 31 placeholders follow this column order, and the bind indexes below must match it:
		// index 1 is cityId, 12 is dataLang and 31 is timezoneNextOffsetChange. OR IGNORE makes
		// SQLite skip a row that breaks a table constraint instead of failing the statement.
		String sql = "INSERT OR IGNORE INTO `CityEntity`"
			+ "("
			+ "`cityId`"
			+ ",`isLocatedCity`"
			+ ",`isCityPlaceHolder`"
			+ ",`sort`"
			+ ",`lastUpdateTime`"
			+ ",`lastUpdateCurrentWeatherTime`"
			+ ",`lastUpdateDailyWeatherTime`"
			+ ",`lastUpdateHourlyWeatherTime`"
			+ ",`lastUpdateAlertInfoTime`"
			+ ",`lastUpdateCloudMapTime`"
			+ ",`lastUpdateLifeIndexInfoTime`"
			+ ",`dataLang`"
			+ ",`cityKey`"
			+ ",`cityLocalizedName`"
			+ ",`cityEnglishName`"
			+ ",`cityLatitude`"
			+ ",`cityLongitude`"
			+ ",`regionId`"
			+ ",`regionLocalizedName`"
			+ ",`regionEnglishName`"
			+ ",`countryId`"
			+ ",`countryLocalizedName`"
			+ ",`countryEnglishName`"
			+ ",`adminId`"
			+ ",`adminLocalizedName`"
			+ ",`adminEnglishName`"
			+ ",`timezoneCode`"
			+ ",`timezoneName`"
			+ ",`timezoneGmtOffset`"
			+ ",`timezoneIsDaylightSaving`"
			+ ",`timezoneNextOffsetChange`"
			+ ") VALUES ("
			+ "nullif(?, 0)"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ",?"
			+ ")";
		// One compiled statement is reused for every entity, and each pass rebinds all 31
		// parameters, so no value carries over from the previous entity.
		SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);

		sqLiteDatabase.beginTransaction();
		try
		{
			for (CityEntity cityEntity : cityEntityList)
			{
				// Null entries are skipped rather than failing the batch.
				if (cityEntity == null)
				{
					continue;
				}

				// id 0 becomes NULL through nullif, so SQLite assigns a new row id
				cityEntity.setCityId(0);
				sqLiteStatement.bindLong(1, cityEntity.getCityId());
				// Booleans are stored as 1 or 0, and queryCityEntities turns any non-zero value
				// back into true.
				sqLiteStatement.bindLong(2, cityEntity.isLocatedCity() ? 1 : 0);
				sqLiteStatement.bindLong(3, cityEntity.isCityPlaceHolder() ? 1 : 0);
				sqLiteStatement.bindLong(4, cityEntity.getSort());
				sqLiteStatement.bindLong(5, cityEntity.getLastUpdateTime());
				sqLiteStatement.bindLong(6, cityEntity.getLastUpdateCurrentWeatherTime());
				sqLiteStatement.bindLong(7, cityEntity.getLastUpdateDailyWeatherTime());
				sqLiteStatement.bindLong(8, cityEntity.getLastUpdateHourlyWeatherTime());
				sqLiteStatement.bindLong(9, cityEntity.getLastUpdateAlertInfoTime());
				sqLiteStatement.bindLong(10, cityEntity.getLastUpdateCloudMapTime());
				sqLiteStatement.bindLong(11, cityEntity.getLastUpdateLifeIndexInfoTime());
				// Absent strings are bound as SQL NULL because SQLiteStatement.bindString rejects
				// a null value; every string column below follows the same pattern.
				if (cityEntity.getDataLang() == null)
				{
					sqLiteStatement.bindNull(12);
				}
				else
				{
					sqLiteStatement.bindString(12, cityEntity.getDataLang());
				}
				if (cityEntity.getCityKey() == null)
				{
					sqLiteStatement.bindNull(13);
				}
				else
				{
					sqLiteStatement.bindString(13, cityEntity.getCityKey());
				}
				if (cityEntity.getCityLocalizedName() == null)
				{
					sqLiteStatement.bindNull(14);
				}
				else
				{
					sqLiteStatement.bindString(14, cityEntity.getCityLocalizedName());
				}
				if (cityEntity.getCityEnglishName() == null)
				{
					sqLiteStatement.bindNull(15);
				}
				else
				{
					sqLiteStatement.bindString(15, cityEntity.getCityEnglishName());
				}
				sqLiteStatement.bindDouble(16, cityEntity.getCityLatitude());
				sqLiteStatement.bindDouble(17, cityEntity.getCityLongitude());
				if (cityEntity.getRegionId() == null)
				{
					sqLiteStatement.bindNull(18);
				}
				else
				{
					sqLiteStatement.bindString(18, cityEntity.getRegionId());
				}
				if (cityEntity.getRegionLocalizedName() == null)
				{
					sqLiteStatement.bindNull(19);
				}
				else
				{
					sqLiteStatement.bindString(19, cityEntity.getRegionLocalizedName());
				}
				if (cityEntity.getRegionEnglishName() == null)
				{
					sqLiteStatement.bindNull(20);
				}
				else
				{
					sqLiteStatement.bindString(20, cityEntity.getRegionEnglishName());
				}
				if (cityEntity.getCountryId() == null)
				{
					sqLiteStatement.bindNull(21);
				}
				else
				{
					sqLiteStatement.bindString(21, cityEntity.getCountryId());
				}
				if (cityEntity.getCountryLocalizedName() == null)
				{
					sqLiteStatement.bindNull(22);
				}
				else
				{
					sqLiteStatement.bindString(22, cityEntity.getCountryLocalizedName());
				}
				if (cityEntity.getCountryEnglishName() == null)
				{
					sqLiteStatement.bindNull(23);
				}
				else
				{
					sqLiteStatement.bindString(23, cityEntity.getCountryEnglishName());
				}
				if (cityEntity.getAdminId() == null)
				{
					sqLiteStatement.bindNull(24);
				}
				else
				{
					sqLiteStatement.bindString(24, cityEntity.getAdminId());
				}
				if (cityEntity.getAdminLocalizedName() == null)
				{
					sqLiteStatement.bindNull(25);
				}
				else
				{
					sqLiteStatement.bindString(25, cityEntity.getAdminLocalizedName());
				}
				if (cityEntity.getAdminEnglishName() == null)
				{
					sqLiteStatement.bindNull(26);
				}
				else
				{
					sqLiteStatement.bindString(26, cityEntity.getAdminEnglishName());
				}
				if (cityEntity.getTimezoneCode() == null)
				{
					sqLiteStatement.bindNull(27);
				}
				else
				{
					sqLiteStatement.bindString(27, cityEntity.getTimezoneCode());
				}
				if (cityEntity.getTimezoneName() == null)
				{
					sqLiteStatement.bindNull(28);
				}
				else
				{
					sqLiteStatement.bindString(28, cityEntity.getTimezoneName());
				}
				sqLiteStatement.bindDouble(29, cityEntity.getTimezoneGmtOffset());
				sqLiteStatement.bindLong(30, cityEntity.isTimezoneDaylightSaving() ? 1 : 0);
				if (cityEntity.getTimezoneNextOffsetChange() == null)
				{
					sqLiteStatement.bindNull(31);
				}
				else
				{
					sqLiteStatement.bindString(31, cityEntity.getTimezoneNextOffsetChange());
				}

				// A row id of -1 is turned into an exception, so the catch returns false and the
				// whole batch rolls back. Otherwise the id is narrowed to int and stored in the
				// entity.
				long rowId = sqLiteStatement.executeInsert();
				if (rowId == -1)
				{
					throw new IllegalStateException("save CityEntity return -1");
				}
				cityEntity.setCityId((int) rowId);
			}
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "insertCityEntity: ", e);
			return false;
		}
		finally
		{
			// The finally block runs before either return, so the statement and the database are
			// closed on success and failure alike. The elapsed time is logged in milliseconds; for
			// example, 2,500,000 ns is logged as 2.5.
			sqLiteStatement.clearBindings();
			sqLiteStatement.close();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
			long endNanoTime = System.nanoTime();
			Log.d(TAG, "WeatherDatabase.insertCityEntity: useTime=" + (float) (endNanoTime - startNanoTime) / 1000000.0f);
		}

		return true;
	}

	/**
	 * Returns the cities that are not placeholders, located cities first and the rest by ascending
	 * sort. Example: rows (located 0, sort 2), (located 1, sort 9) and (located 0, sort 1) come
	 * back in the order sort 9, sort 1, sort 2. The result is an empty list when no rows match and
	 * null when the query fails.
	 */
	public static List<CityEntity> queryCityEntities()
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			// IS 0 matches only a stored 0, so a row whose isCityPlaceHolder is NULL is excluded
			// along with the placeholders.
			String sql = "SELECT * FROM CityEntity"
				+ " WHERE CityEntity.isCityPlaceHolder IS 0"
				+ " "
				+ "ORDER BY CityEntity.isLocatedCity DESC, CityEntity.sort ASC";
			String[] bindArgs = {};
			cursor = sqLiteDatabase.rawQuery(sql, bindArgs);
			if (cursor == null)
			{
				return null;
			}

			// Column indexes are looked up once before the loop and reused for every row.
			int cityIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityId");
			int isLocatedCityColumnIndex = WeatherDatabase.getColumnIndex(cursor, "isLocatedCity");
			int isCityPlaceHolderColumnIndex = WeatherDatabase.getColumnIndex(cursor, "isCityPlaceHolder");
			int sortColumnIndex = WeatherDatabase.getColumnIndex(cursor, "sort");
			int lastUpdateTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
			int lastUpdateCurrentWeatherTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateCurrentWeatherTime");
			int lastUpdateDailyWeatherTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateDailyWeatherTime");
			int lastUpdateHourlyWeatherTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateHourlyWeatherTime");
			int lastUpdateAlertInfoTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateAlertInfoTime");
			int lastUpdateCloudMapTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateCloudMapTime");
			int lastUpdateLifeIndexInfoTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateLifeIndexInfoTime");
			int dataLangColumnIndex = WeatherDatabase.getColumnIndex(cursor, "dataLang");
			int cityKeyColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityKey");
			int cityLocalizedNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityLocalizedName");
			int cityEnglishNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityEnglishName");
			int cityLatitudeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityLatitude");
			int cityLongitudeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityLongitude");
			int regionIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "regionId");
			int regionLocalizedNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "regionLocalizedName");
			int regionEnglishNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "regionEnglishName");
			int countryIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "countryId");
			int countryLocalizedNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "countryLocalizedName");
			int countryEnglishNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "countryEnglishName");
			int adminIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "adminId");
			int adminLocalizedNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "adminLocalizedName");
			int adminEnglishNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "adminEnglishName");
			int timezoneCodeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "timezoneCode");
			int timezoneNameColumnIndex = WeatherDatabase.getColumnIndex(cursor, "timezoneName");
			int timezoneGmtOffsetColumnIndex = WeatherDatabase.getColumnIndex(cursor, "timezoneGmtOffset");
			int timezoneIsDaylightSavingColumnIndex = WeatherDatabase.getColumnIndex(cursor, "timezoneIsDaylightSaving");
			int timezoneNextOffsetChangeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "timezoneNextOffsetChange");

			// getCount() sizes the list to the exact number of rows.
			List<CityEntity> cityEntityList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				CityEntity cityEntity = new CityEntity();

				cityEntity.setCityId(cursor.getInt(cityIdColumnIndex));
				cityEntity.setLocated(cursor.getInt(isLocatedCityColumnIndex) != 0);
				cityEntity.setCityPlaceHolder(cursor.getInt(isCityPlaceHolderColumnIndex) != 0);
				cityEntity.setSort(cursor.getInt(sortColumnIndex));
				cityEntity.setLastUpdateTime(cursor.getLong(lastUpdateTimeColumnIndex));
				cityEntity.setLastUpdateCurrentWeatherTime(cursor.getLong(lastUpdateCurrentWeatherTimeColumnIndex));
				cityEntity.setLastUpdateDailyWeatherTime(cursor.getLong(lastUpdateDailyWeatherTimeColumnIndex));
				cityEntity.setLastUpdateHourlyWeatherTime(cursor.getLong(lastUpdateHourlyWeatherTimeColumnIndex));
				cityEntity.setLastUpdateAlertInfoTime(cursor.getLong(lastUpdateAlertInfoTimeColumnIndex));
				cityEntity.setLastUpdateCloudMapTime(cursor.getLong(lastUpdateCloudMapTimeColumnIndex));
				cityEntity.setLastUpdateLifeIndexInfoTime(cursor.getLong(lastUpdateLifeIndexInfoTimeColumnIndex));
				cityEntity.setDataLang(cursor.getString(dataLangColumnIndex));
				cityEntity.setCityKey(cursor.getString(cityKeyColumnIndex));
				cityEntity.setCityLocalizedName(cursor.getString(cityLocalizedNameColumnIndex));
				cityEntity.setCityEnglishName(cursor.getString(cityEnglishNameColumnIndex));
				cityEntity.setCityLatitude(cursor.getDouble(cityLatitudeColumnIndex));
				cityEntity.setCityLongitude(cursor.getDouble(cityLongitudeColumnIndex));
				cityEntity.setRegionId(cursor.getString(regionIdColumnIndex));
				cityEntity.setRegionLocalizedName(cursor.getString(regionLocalizedNameColumnIndex));
				cityEntity.setRegionEnglishName(cursor.getString(regionEnglishNameColumnIndex));
				cityEntity.setCountryId(cursor.getString(countryIdColumnIndex));
				cityEntity.setCountryLocalizedName(cursor.getString(countryLocalizedNameColumnIndex));
				cityEntity.setCountryEnglishName(cursor.getString(countryEnglishNameColumnIndex));
				cityEntity.setAdminId(cursor.getString(adminIdColumnIndex));
				cityEntity.setAdminLocalizedName(cursor.getString(adminLocalizedNameColumnIndex));
				cityEntity.setAdminEnglishName(cursor.getString(adminEnglishNameColumnIndex));
				cityEntity.setTimezoneCode(cursor.getString(timezoneCodeColumnIndex));
				cityEntity.setTimezoneName(cursor.getString(timezoneNameColumnIndex));
				cityEntity.setTimezoneGmtOffset(cursor.getDouble(timezoneGmtOffsetColumnIndex));
				cityEntity.setTimezoneDaylightSaving(cursor.getInt(timezoneIsDaylightSavingColumnIndex) != 0);
				cityEntity.setTimezoneNextOffsetChange(cursor.getString(timezoneNextOffsetChangeColumnIndex));

				cityEntityList.add(cityEntity);
			}

			return cityEntityList;
		}
		catch (Exception e)
		{
			Log.e(TAG, "queryCityEntity: ", e);
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			// The database is closed after the cursor on every exit path, including the early null
			// return.
			sqLiteDatabase.close();
		}
	}

	/**
	 * The save methods below each write one timestamp column for a single city, keyed by getCityId().
	 */
	public static void saveLastUpdateAlertInfoTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateAlertInfoTime(), "lastUpdateAlertInfoTime");
	}

	public static void saveLastUpdateCloudMapTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateCloudMapTime(), "lastUpdateCloudMapTime");
	}

	public static void saveLastUpdateCurrentWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateCurrentWeatherTime(), "lastUpdateCurrentWeatherTime");
	}

	public static void saveLastUpdateDailyWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateDailyWeatherTime(), "lastUpdateDailyWeatherTime");
	}

	public static void saveLastUpdateHourlyWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateHourlyWeatherTime(), "lastUpdateHourlyWeatherTime");
	}

	/**
	 * Sets the named column of the row with this cityId to lastUpdateInfo. The column name is part
	 * of the SQL text and only the values are bound, so tableColumn must be one of the CityEntity
	 * column names that the callers above pass. No row changes when cityId matches nothing, and
	 * failures are only logged.
	 */
	public static void saveLastUpdateInfo(int cityId, long lastUpdateInfo, String tableColumn)
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		String sql = "UPDATE CityEntity SET "
			+ tableColumn
			+ " = (?) WHERE cityId = (?)";
		SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);
		sqLiteStatement.bindLong(1, lastUpdateInfo);
		sqLiteStatement.bindLong(2, cityId);

		// The values are bound before the transaction begins, and the single update still runs
		// inside it, so a failure rolls back.
		sqLiteDatabase.beginTransaction();
		try
		{
			sqLiteStatement.executeUpdateDelete();
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "saveLastUpdateInfo: " + tableColumn, e);
		}
		finally
		{
			sqLiteStatement.clearBindings();
			sqLiteStatement.close();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

	}

	public static void saveLastUpdateLifeIndexInfoTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.getCityId(), cityEntity.getLastUpdateLifeIndexInfoTime(), "lastUpdateLifeIndexInfoTime");
	}

	/**
	 * Writes each entity's getSort() value as its sort column in one transaction; queryCityEntities
	 * orders by this column. Any failure rolls back all of them.
	 */
	public static void sortCityEntities(List<CityEntity> cityEntityList)
	{
		if (cityEntityList == null)
		{
			return;
		}

		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		String sql = "UPDATE CityEntity SET sort = (?) WHERE cityId = (?)";
		SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);
		// A null element throws inside the try, so it is logged and every sort update of this call
		// is rolled back.
		sqLiteDatabase.beginTransaction();
		try
		{
			for (CityEntity cityEntity : cityEntityList)
			{
				// Both parameters are rebound on each pass, so no bindings need clearing between
				// rows.
				sqLiteStatement.bindLong(1, cityEntity.getSort());
				sqLiteStatement.bindLong(2, cityEntity.getCityId());
				sqLiteStatement.executeUpdateDelete();
			}
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "sortCityEntity: ", e);
		}
		finally
		{
			sqLiteStatement.clearBindings();
			sqLiteStatement.close();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

	}
}
