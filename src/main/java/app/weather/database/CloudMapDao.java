/*
 * Stores and loads the cloud-map image records of one city in the CloudMapEntity table, opening
 * the WeatherDatabase database for each call and closing it before returning. saveCloudMapEntities
 * replaces a city's whole set in one transaction, deleting the old rows before inserting the new
 * ones, and queryCloudMapEntities reads the set back by city id. Several columns map to
 * differently named entity fields: cloudMapId to sortIndex, cloudMapUrl to imageUrl, unixTimestamp
 * to lastUpdateImageTime, saveByte to imageData and cacheFilePath to imageName.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.CloudMapEntity;

import java.util.ArrayList;
import java.util.List;

public class CloudMapDao
{
	public static final String TAG = "b";

	/**
	 * Returns the city's rows in whatever order SQLite yields them, since the query has no ORDER
	 * BY. It returns an empty list when the city has none and null on failure.
	 */
	public static List<CloudMapEntity> queryCloudMapEntities(int cityId)
	{
		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getReadableDatabase();
		Cursor cursor = null;

		try
		{
			String sql = "SELECT * FROM CloudMapEntity WHERE cityId = (?) ";
			// The int id is passed as a string bind argument, so 12 becomes "12".
			String[] bindArgs = {cityId + ""};
			cursor = sqLiteDatabase.rawQuery(sql, bindArgs);
			if (cursor == null)
			{
				return null;
			}

			int cloudMapIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cloudMapId");
			int cityIdColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cityId");
			int lastUpdateTimeColumnIndex = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
			int dataLangColumnIndex = WeatherDatabase.getColumnIndex(cursor, "dataLang");
			int cloudMapUrlColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cloudMapUrl");
			int unixTimestampColumnIndex = WeatherDatabase.getColumnIndex(cursor, "unixTimestamp");
			int saveByteColumnIndex = WeatherDatabase.getColumnIndex(cursor, "saveByte");
			int cacheFilePathColumnIndex = WeatherDatabase.getColumnIndex(cursor, "cacheFilePath");

			List<CloudMapEntity> cloudMapEntityList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				CloudMapEntity cloudMapEntity = new CloudMapEntity();

				// The row id is kept in sortIndex, the same field that saveCloudMapEntities fills
				// with the id it assigns.
				cloudMapEntity.setSortIndex(cursor.getInt(cloudMapIdColumnIndex));
				cloudMapEntity.setCityId(cursor.getInt(cityIdColumnIndex));
				cloudMapEntity.setLastUpdateTime(cursor.getLong(lastUpdateTimeColumnIndex));
				cloudMapEntity.setDataLang(cursor.getString(dataLangColumnIndex));
				cloudMapEntity.setImageUrl(cursor.getString(cloudMapUrlColumnIndex));
				cloudMapEntity.setLastUpdateImageTime(cursor.getLong(unixTimestampColumnIndex));
				cloudMapEntity.setImageData(cursor.getBlob(saveByteColumnIndex));
				cloudMapEntity.setImageName(cursor.getString(cacheFilePathColumnIndex));

				cloudMapEntityList.add(cloudMapEntity);
			}

			return cloudMapEntityList;
		}
		catch (Exception e)
		{
			Log.e(TAG, "queryCloudMapEntity: ", e);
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
	 * Returns false for a null list or when any insert fails, and then the delete is rolled back
	 * too, so the city's previous rows stay. Only the cityId argument selects the rows to delete,
	 * while each new row is stored under its own entity's getCityId(), so the two should agree.
	 */
	public static boolean saveCloudMapEntities(int cityId, List<CloudMapEntity> cloudMapEntityList)
	{
		if (cloudMapEntityList == null)
		{
			return false;
		}

		WeatherDatabase weatherDatabase = WeatherDatabase.newInstance();
		SQLiteDatabase sqLiteDatabase = weatherDatabase.getWritableDatabase();
		String sql = "INSERT OR REPLACE INTO `CloudMapEntity`"
			+ "("
			+ "`cloudMapId`"
			+ ",`cityId`"
			+ ",`lastUpdateTime`"
			+ ",`dataLang`"
			+ ",`cloudMapUrl`"
			+ ",`unixTimestamp`"
			+ ",`saveByte`"
			+ ",`cacheFilePath`"
			+ ") VALUES ("
			+ "nullif(?, 0)"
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
			/**
			 * 插入新数据之前, 先清除城市旧数据
			 */
			sqLiteDatabase.delete(
				"CloudMapEntity",
				"cityId = ?",
				new String[]{String.valueOf(cityId)});

			// A null element throws here and rolls back the whole save, delete included.
			for (CloudMapEntity cloudMapEntity : cloudMapEntityList)
			{
				// id 0 becomes NULL through nullif, so SQLite assigns a new row id
				cloudMapEntity.setSortIndex(0);
				sqLiteStatement.bindLong(1, cloudMapEntity.getSortIndex());
				sqLiteStatement.bindLong(2, cloudMapEntity.getCityId());
				sqLiteStatement.bindLong(3, cloudMapEntity.getLastUpdateTime());
				if (cloudMapEntity.getDataLang() == null)
				{
					sqLiteStatement.bindNull(4);
				}
				else
				{
					sqLiteStatement.bindString(4, cloudMapEntity.getDataLang());
				}
				if (cloudMapEntity.getImageUrl() == null)
				{
					sqLiteStatement.bindNull(5);
				}
				else
				{
					sqLiteStatement.bindString(5, cloudMapEntity.getImageUrl());
				}
				sqLiteStatement.bindLong(6, cloudMapEntity.getLastUpdateImageTime());
				if (cloudMapEntity.getImageData() == null)
				{
					sqLiteStatement.bindNull(7);
				}
				else
				{
					sqLiteStatement.bindBlob(7, cloudMapEntity.getImageData());
				}
				if (cloudMapEntity.getImageName() == null)
				{
					sqLiteStatement.bindNull(8);
				}
				else
				{
					sqLiteStatement.bindString(8, cloudMapEntity.getImageName());
				}

				long rowId = sqLiteStatement.executeInsert();
				if (rowId == -1)
				{
					throw new IllegalStateException("insert CloudMapEntity return -1");
				}

				// After a successful insert, the new row id is written back into sortIndex.
				cloudMapEntity.setSortIndex((int) rowId);
			}
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e(TAG, "saveCloudMapEntity: ", e);
			return false;
		}
		finally
		{
			sqLiteStatement.clearBindings();
			sqLiteStatement.close();
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

		return true;
	}
}
