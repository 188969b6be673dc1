package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data access for the CityEntity table and the per-city weather tables; each method opens
 * the database, does its work in one transaction and closes it again.
 */
public class CityDao
{
	public static final String TAG = "a";

	public static void deleteCityEntity(int cityId)
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		List<SQLiteStatement> sqLiteStatementList = new ArrayList<>();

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
			String sql = new StringBuilder()
				.append("DELETE FROM ")
				.append(tableName)
				.append(" WHERE cityId = (")
				.append(cityId)
				.append(")")
				.toString();
			// Each table gets its own compiled DELETE keyed on cityId, so a city's rows vanish
			// from every weather table together; a table added to the schema must be added to the
			// list above or its rows outlive the city.
			SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(sql);
			sqLiteStatementList.add(sqLiteStatement);
		}
		// Statements are compiled before the transaction starts, so a compile failure throws out
		// of the method with no transaction opened and the database left open.
		sqLiteDatabase.beginTransaction();
		try
		{
			for (SQLiteStatement sqLiteStatement : sqLiteStatementList)
			{
				sqLiteStatement.executeUpdateDelete();
			}
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// A failed delete is only logged: setTransactionSuccessful is skipped, so
			// endTransaction rolls back every table and the caller gets no signal.
			Log.e(TAG, "deleteCityEntity: " + cityId, e);
		}
		finally
		{
			for (SQLiteStatement sqLiteStatement : sqLiteStatementList)
			{
				sqLiteStatement.close();
			}
			// Statements are closed before endTransaction commits or rolls back, and the database
			// is closed last, so each call opens and closes its own connection.
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

	}

	/**
	 * Deletes, with all their weather rows, every listed city for which K() is true, except
	 * exceptCityId. Placeholder rows are not listed by queryCityEntities, so they are never
	 * touched here.
	 */
	public static void deleteCitiesExcept(int exceptCityId)
	{
		List<CityEntity> cityEntityList = queryCityEntities();
		// Null means the query failed; nothing is deleted then.
		if (cityEntityList == null)
		{
			return;
		}
		for (CityEntity cityEntity : cityEntityList)
		{
			boolean needDelete = cityEntity.K() && cityEntity.g() != exceptCityId;
			if (!needDelete)
			{
				continue;
			}
			// Each city is deleted in its own transaction, so a failure part way leaves the
			// earlier cities already gone.
			deleteCityEntity(cityEntity.g());
		}
	}

	/**
	 * Wraps one entity in a list so single and batch inserts share one code path and the same id
	 * handling.
	 */
	public static boolean insertCityEntity(CityEntity cityEntity)
	{
		List<CityEntity> cityEntityList = new ArrayList<>(1);
		cityEntityList.add(cityEntity);

		return insertCityEntities(cityEntityList);
	}

	/**
	 * Inserts every non-null entity in one transaction and writes the new row id back into each;
	 * returns false on a null list or any failure.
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
		// INSERT OR IGNORE: a row that hits a constraint is skipped and executeInsert returns -1,
		// which below aborts the whole batch.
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
				cityEntity.a(0);
				sqLiteStatement.bindLong(1, cityEntity.g());
				// Booleans are stored as 1 and 0; queryCityEntities reads any non-zero value as
				// true.
				sqLiteStatement.bindLong(2, cityEntity.K() ? 1 : 0);
				sqLiteStatement.bindLong(3, cityEntity.J() ? 1 : 0);
				sqLiteStatement.bindLong(4, cityEntity.D());
				sqLiteStatement.bindLong(5, cityEntity.z());
				sqLiteStatement.bindLong(6, cityEntity.v());
				sqLiteStatement.bindLong(7, cityEntity.w());
				sqLiteStatement.bindLong(8, cityEntity.x());
				sqLiteStatement.bindLong(9, cityEntity.t());
				sqLiteStatement.bindLong(10, cityEntity.u());
				sqLiteStatement.bindLong(11, cityEntity.y());
				// Each nullable string is bound as SQL NULL when absent, because bindString does
				// not accept null.
				if (cityEntity.s() == null)
				{
					sqLiteStatement.bindNull(12);
				}
				else
				{
					sqLiteStatement.bindString(12, cityEntity.s());
				}
				if (cityEntity.h() == null)
				{
					sqLiteStatement.bindNull(13);
				}
				else
				{
					sqLiteStatement.bindString(13, cityEntity.h());
				}
				if (cityEntity.j() == null)
				{
					sqLiteStatement.bindNull(14);
				}
				else
				{
					sqLiteStatement.bindString(14, cityEntity.j());
				}
				if (cityEntity.f() == null)
				{
					sqLiteStatement.bindNull(15);
				}
				else
				{
					sqLiteStatement.bindString(15, cityEntity.f());
				}
				sqLiteStatement.bindDouble(16, cityEntity.i());
				sqLiteStatement.bindDouble(17, cityEntity.k());
				if (cityEntity.B() == null)
				{
					sqLiteStatement.bindNull(18);
				}
				else
				{
					sqLiteStatement.bindString(18, cityEntity.B());
				}
				if (cityEntity.C() == null)
				{
					sqLiteStatement.bindNull(19);
				}
				else
				{
					sqLiteStatement.bindString(19, cityEntity.C());
				}
				if (cityEntity.A() == null)
				{
					sqLiteStatement.bindNull(20);
				}
				else
				{
					sqLiteStatement.bindString(20, cityEntity.A());
				}
				if (cityEntity.n() == null)
				{
					sqLiteStatement.bindNull(21);
				}
				else
				{
					sqLiteStatement.bindString(21, cityEntity.n());
				}
				if (cityEntity.q() == null)
				{
					sqLiteStatement.bindNull(22);
				}
				else
				{
					sqLiteStatement.bindString(22, cityEntity.q());
				}
				if (cityEntity.m() == null)
				{
					sqLiteStatement.bindNull(23);
				}
				else
				{
					sqLiteStatement.bindString(23, cityEntity.m());
				}
				if (cityEntity.c() == null)
				{
					sqLiteStatement.bindNull(24);
				}
				else
				{
					sqLiteStatement.bindString(24, cityEntity.c());
				}
				if (cityEntity.d() == null)
				{
					sqLiteStatement.bindNull(25);
				}
				else
				{
					sqLiteStatement.bindString(25, cityEntity.d());
				}
				if (cityEntity.b() == null)
				{
					sqLiteStatement.bindNull(26);
				}
				else
				{
					sqLiteStatement.bindString(26, cityEntity.b());
				}
				if (cityEntity.F() == null)
				{
					sqLiteStatement.bindNull(27);
				}
				else
				{
					sqLiteStatement.bindString(27, cityEntity.F());
				}
				if (cityEntity.H() == null)
				{
					sqLiteStatement.bindNull(28);
				}
				else
				{
					sqLiteStatement.bindString(28, cityEntity.H());
				}
				sqLiteStatement.bindDouble(29, cityEntity.G());
				sqLiteStatement.bindLong(30, cityEntity.L() ? 1 : 0);
				if (cityEntity.I() == null)
				{
					sqLiteStatement.bindNull(31);
				}
				else
				{
					sqLiteStatement.bindString(31, cityEntity.I());
				}

				// On success the generated row id is copied back into the entity. The cast to int
				// assumes ids stay within int range.
				long rowId = sqLiteStatement.executeInsert();
				// A skipped or failed insert returns -1; throwing rolls back every row of this
				// batch, and the ids already written into earlier entities are not reset.
				if (rowId == -1)
				{
					throw new IllegalStateException("save CityEntity return -1");
				}
				cityEntity.a((int) rowId);
			}
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "insertCityEntity: ", e);
			// Returning false from catch still runs finally, so the statement and database are
			// closed and the transaction rolled back.
			return false;
		}
		finally
		{
			sqLiteStatement.clearBindings();
			sqLiteStatement.close();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
			long endNanoTime = System.nanoTime();
			// Elapsed nanoseconds divided by 1,000,000 gives milliseconds; 2,500,000 ns logs as
			// 2.5.
			Log.d(TAG, "WeatherDatabase.insertCityEntity: useTime=" + (float) (endNanoTime - startNanoTime) / 1000000.0f);
		}

		return true;
	}

	/**
	 * Returns non-placeholder cities with located cities first, then by ascending sort; returns
	 * null on failure, which is distinct from an empty list.
	 */
	public static List<CityEntity> queryCityEntities()
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			// IS 0 matches only rows whose flag is exactly 0; a NULL flag is not included.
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

			// Column indexes are looked up once by name so the loop does not depend on the column
			// order of SELECT *.
			List<CityEntity> cityEntityList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				CityEntity cityEntity = new CityEntity();

				cityEntity.a(cursor.getInt(cityIdColumnIndex));
				cityEntity.h0(cursor.getInt(isLocatedCityColumnIndex) != 0);
				cityEntity.U(cursor.getInt(isCityPlaceHolderColumnIndex) != 0);
				cityEntity.l0(cursor.getInt(sortColumnIndex));
				cityEntity.g0(cursor.getLong(lastUpdateTimeColumnIndex));
				cityEntity.b0(cursor.getLong(lastUpdateCurrentWeatherTimeColumnIndex));
				cityEntity.c0(cursor.getLong(lastUpdateDailyWeatherTimeColumnIndex));
				cityEntity.d0(cursor.getLong(lastUpdateHourlyWeatherTimeColumnIndex));
				cityEntity.Z(cursor.getLong(lastUpdateAlertInfoTimeColumnIndex));
				cityEntity.a0(cursor.getLong(lastUpdateCloudMapTimeColumnIndex));
				cityEntity.f0(cursor.getLong(lastUpdateLifeIndexInfoTimeColumnIndex));
				cityEntity.Y(cursor.getString(dataLangColumnIndex));
				cityEntity.Q(cursor.getString(cityKeyColumnIndex));
				cityEntity.S(cursor.getString(cityLocalizedNameColumnIndex));
				cityEntity.P(cursor.getString(cityEnglishNameColumnIndex));
				cityEntity.R(cursor.getDouble(cityLatitudeColumnIndex));
				cityEntity.T(cursor.getDouble(cityLongitudeColumnIndex));
				cityEntity.j0(cursor.getString(regionIdColumnIndex));
				cityEntity.k0(cursor.getString(regionLocalizedNameColumnIndex));
				cityEntity.i0(cursor.getString(regionEnglishNameColumnIndex));
				cityEntity.W(cursor.getString(countryIdColumnIndex));
				cityEntity.X(cursor.getString(countryLocalizedNameColumnIndex));
				cityEntity.V(cursor.getString(countryEnglishNameColumnIndex));
				cityEntity.N(cursor.getString(adminIdColumnIndex));
				cityEntity.O(cursor.getString(adminLocalizedNameColumnIndex));
				cityEntity.M(cursor.getString(adminEnglishNameColumnIndex));
				cityEntity.m0(cursor.getString(timezoneCodeColumnIndex));
				cityEntity.q0(cursor.getString(timezoneNameColumnIndex));
				cityEntity.n0(cursor.getDouble(timezoneGmtOffsetColumnIndex));
				cityEntity.o0(cursor.getInt(timezoneIsDaylightSavingColumnIndex) != 0);
				cityEntity.r0(cursor.getString(timezoneNextOffsetChangeColumnIndex));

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
			sqLiteDatabase.close();
		}
	}

	/**
	 * The save methods below each write one timestamp column for a single city, keyed by g().
	 */
	public static void saveLastUpdateAlertInfoTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.g(), cityEntity.t(), "lastUpdateAlertInfoTime");
	}

	public static void saveLastUpdateCloudMapTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.g(), cityEntity.u(), "lastUpdateCloudMapTime");
	}

	public static void saveLastUpdateCurrentWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.g(), cityEntity.v(), "lastUpdateCurrentWeatherTime");
	}

	public static void saveLastUpdateDailyWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.g(), cityEntity.w(), "lastUpdateDailyWeatherTime");
	}

	public static void saveLastUpdateHourlyWeatherTime(CityEntity cityEntity)
	{
		saveLastUpdateInfo(cityEntity.g(), cityEntity.x(), "lastUpdateHourlyWeatherTime");
	}

	/**
	 * Updates one column of one city row. tableColumn is placed into the SQL text, not bound, so
	 * it must be a real column name; the value and id are bound as parameters. An unknown cityId
	 * updates no rows and raises no error.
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
		saveLastUpdateInfo(cityEntity.g(), cityEntity.y(), "lastUpdateLifeIndexInfoTime");
	}

	/**
	 * Writes each entity's D() value as its sort column in one transaction; queryCityEntities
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
		sqLiteDatabase.beginTransaction();
		try
		{
			for (CityEntity cityEntity : cityEntityList)
			{
				// The same compiled statement is rebound for each entity, so every binding must be
				// set on each pass.
				sqLiteStatement.bindLong(1, cityEntity.D());
				sqLiteStatement.bindLong(2, cityEntity.g());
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
