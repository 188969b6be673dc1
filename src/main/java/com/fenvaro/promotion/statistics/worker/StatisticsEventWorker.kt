/*
 * Background WorkManager job that uploads locally stored statistics events and deletes them from
 * the database once the server accepts them. It reads the first stored info row for a fallback
 * user id, the stored events grouped by name, and the app_name input. With several names it sends
 * one JSON map of counts; with one name it sends that name and its count. Network or server
 * failures return retry, so the rows stay for the next run.
 */
package com.fenvaro.promotion.statistics.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import api.ApiClient

import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.squareup.moshi.Moshi

import java.io.IOException

import json.AdapterFactory

import okio.Buffer

import utils.PreferenceUtils

class StatisticsEventWorker(
    val appContext: Context,
    val workerParameters: WorkerParameters
) : Worker(appContext, workerParameters) {
    /**
     * Lazy, so the database singleton is fetched only when doWork first touches it.
     */
    private val databaseLazy by lazy { StatisticsDatabase.getInstance(appContext) }

    private val database
        get() = databaseLazy

    override fun doWork(): Result {
        // Only the first info row is used; with none stored the job fails and is not rerun.
        val firestInfo = database.statisticsDao().queryInfoList()
        if (firestInfo.isEmpty()) {
            //直接消费
            return Result.failure()
        }
        val info = firestInfo[0]

        // Keys are event names and values are the stored rows for that name; with nothing stored
        // there is nothing to send, which counts as success.
        val eventListMap = database.statisticsDao().queryEventMap()
        if (eventListMap.isEmpty()) {
            //直接消费
            return Result.success()
        }
        // app_name must be passed in the work request's input data; without it the job fails
        // rather than retries.
        val appName = workerParameters.inputData.getString("app_name")
        if (appName.isNullOrEmpty()) {
            //直接消费
            return Result.failure()
        } else {
            val appVersion = PreferenceUtils.getVersionName(appContext)
            val headers = hashMapOf(
                "Content-Type" to "application/x-www-form-urlencoded",
                "Accept" to "application/json"
            )
            //event
            if (eventListMap.size > 1) {
                try {
                    // Maps each event name to how many rows it has and skips empty lists;
                    // LinkedHashMap keeps query order. For example, open with 3 rows and click
                    // with 1 row gives {"open":3,"click":1}.
                    val data = LinkedHashMap<String, Int>()
                    eventListMap.forEach {
                        if (it.value.isNotEmpty()) {
                            data[it.key] = it.value.size
                        }
                    }

                    val map = Moshi.Builder().add(AdapterFactory()).build().adapter(
                        Map::class.java
                    )
                    // The JSON is written into an in-memory okio Buffer and then read back as a
                    // UTF-8 string.
                    val buffer = Buffer()
                    try {
                        map.toJson(buffer, data)
                    } catch (e: IOException) {
                        throw AssertionError(e) // No I/O writing to a Buffer.
                    }
                    val jsonString = buffer.readUtf8()
                    val param = hashMapOf(
                        "uu" to info.userId,
                        "ii" to appName,
                        "app_ver" to appVersion,
                        "data" to jsonString
                    )
                    val eventResultResponse = ApiClient.getService(appContext)
                        .statisticsEventList(headers, param).execute()
                    if (eventResultResponse.isSuccessful) {
                        val result = eventResultResponse.body()
                        // Only a body whose head.code is 200 counts as accepted; then every
                        // grouped list, empty ones included, is deleted so the same events are not
                        // counted again.
                        if (result != null && result.head.code == 200) {
                            eventListMap.values.forEach {
                                database.statisticsDao().deleteEvents(it)
                            }
                            return Result.success()
                        } else {
                            return Result.retry()
                        }
                    } else {
                        return Result.retry()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return Result.retry()
                }
            } else {
                // With exactly one name, that name goes out as evn and its row count as val; an
                // empty list means there is nothing to send.
                val firstEntry = eventListMap.entries.firstOrNull()
                val key = firstEntry?.key ?: ""
                val eventList = firstEntry?.value ?: ArrayList()
                if (eventList.isEmpty()) {
                    return Result.success()
                }
                try {
                    val eventInfo0 = eventList[0]
                    // Prefers the user id stored on the first event and falls back to the info
                    // row's id when that is null or empty.
                    val uu = if (eventInfo0.userId.isNullOrEmpty()) {
                        info.userId
                    } else {
                        eventInfo0.userId
                    }
                    val param = hashMapOf(
                        "uu" to uu,
                        "evn" to key,
                        "ii" to appName,
                        "app_ver" to appVersion,
                        "val" to eventList.size.toString()
                    )
                    val eventResultResponse = ApiClient.getService(appContext)
                        .statisticsEvent(headers, param).execute()
                    if (eventResultResponse.isSuccessful) {
                        val result = eventResultResponse.body()
                        if (result != null && result.head.code == 200) {
                            // Deletes just the rows that were counted in val.
                            database.statisticsDao().deleteEvents(eventList)
                            return Result.success()
                        } else {
                            return Result.retry()
                        }
                    } else {
                        return Result.retry()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return Result.retry()
                }
            }
        }
    }
}
