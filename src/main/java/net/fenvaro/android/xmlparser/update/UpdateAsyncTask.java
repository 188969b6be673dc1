/*
 * Fetches a JSON update list named by its first argument, caches it on disk and hands the parsed
 * UpdateResult to a listener on the main thread. doInBackground compares the server's
 * Last-Modified date with the timestamp kept in shared preferences: when they match and a cache
 * file exists it parses that file, otherwise it downloads the body and stores it with the date
 * through saveJsonToFile before parsing. Both parse paths use the lenient String and Integer
 * adapters. Any failure yields null, which onPostExecute passes on too.
 */
package net.fenvaro.android.xmlparser.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

@Keep
public final class UpdateAsyncTask extends AsyncTask<String, Integer, UpdateResult> {

    private SharedPreferences mPreferences;
    private File mUpdateListFile;
    /**
     * Held weakly, so the task does not keep the listener alive; if it has been collected, the
     * result is dropped.
     */
    private WeakReference<OnUpdateListener> mOnUpdateListenerRef;

    public interface OnUpdateListener {
        void onUpdated(final UpdateResult result);
    }

    public UpdateAsyncTask(Context context, OnUpdateListener onUpdateListener) {
        this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mOnUpdateListenerRef = new WeakReference<>(onUpdateListener);
        // The cache lives in update/updateList under the app's private files directory; the
        // directory is created only if missing.
        final File dir = new File(context.getFilesDir(), "update");
        if (!dir.exists()) dir.mkdir();
        mUpdateListFile = new File(dir, "updateList");
    }

    /**
     * Writes the JSON to the cache file and only then records l as the stored last-modified time,
     * so a failed write keeps the old timestamp and returns false.
     */
    private boolean saveJsonToFile(String json, long l) {
        try {
            FileWriter fileWriter = new FileWriter(mUpdateListFile);
            fileWriter.write(json);
            fileWriter.close();
            mPreferences.edit().putLong("update_list_last_modified", l).apply();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public UpdateResult doInBackground(String... strings) {
        // strings[0] is required: it names the list file, e.g. "abc" gives the base plus
        // updatelistV2/abc.json, with the base taken from the promotion.update.base system
        // property.
        final String urlString = System.getProperty("promotion.update.base", "https://promotion.example/") + "updatelistV2/" + strings[0] + ".json";
        UpdateResult updateResult = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.addRequestProperty("Content-Type", "application/json; utf-8");
            urlConnection.addRequestProperty("Cache-Control", "max-stale=0");
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setDoInput(true);

            // Reading the header sends the request. A missing Last-Modified header falls back to
            // localTime, so without it any existing cache file is reused; e.g. stored 1000 and no
            // header give headTime 1000.
            long localTime = mPreferences.getLong("update_list_last_modified", System.currentTimeMillis());
            long headTime = urlConnection.getHeaderFieldDate("last-modified", localTime);

            // The server's list is unchanged since the last download, so read the cached copy
            if (mUpdateListFile.exists() && localTime == headTime) {
                final Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(String.class, new StringAdapter())
                        .registerTypeAdapter(Integer.class, new IntegerAdapter())
                        .create();

                updateResult = gson.fromJson(new FileReader(mUpdateListFile), new TypeToken<UpdateResult>() {
                }.getType());

                // An empty cache file parses to null, which is reported as a failure rather than
                // leading to a fresh download.
                if (updateResult == null) {
                    urlConnection.disconnect();
                    return null;
                }
                return updateResult;
            }

            final int status = urlConnection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                return null;
            }

            final InputStream in = urlConnection.getInputStream();
            if (in != null) {
                final InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                final StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    urlConnection.disconnect();
                    return null;
                }
                // The saved timestamp is headTime, so later runs reuse this file until the
                // server's Last-Modified changes.
                final boolean done = saveJsonToFile(stringBuilder.toString(), headTime);
                final Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(String.class, new StringAdapter())
                        .registerTypeAdapter(Integer.class, new IntegerAdapter())
                        .create();

                // When saving failed, the in-memory text is parsed instead so this run still
                // returns a result.
                if (done) {
                    updateResult = gson.fromJson(new FileReader(mUpdateListFile), new TypeToken<UpdateResult>() {
                    }.getType());
                } else {
                    updateResult = gson.fromJson(stringBuilder.toString(), new TypeToken<UpdateResult>() {
                    }.getType());
                }

                if (updateResult == null) {
                    urlConnection.disconnect();
                    return null;
                }
            }

            urlConnection.disconnect();
        } catch (IOException | JsonParseException e) {
            // Network, I/O and malformed JSON errors all end in null; urlConnection is still null
            // here if the URL or connection could not be created.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            e.printStackTrace();
            return null;
        }

        return updateResult;
    }

    @Override
    public void onPostExecute(UpdateResult updateResult) {
        super.onPostExecute(updateResult);
        // Runs on the main thread; the listener receives null for every failure case, so it must
        // handle a missing result.
        if (mOnUpdateListenerRef != null && mOnUpdateListenerRef.get() != null) {
            mOnUpdateListenerRef.get().onUpdated(updateResult);
        }
    }

    /**
     * Gson adapter for String fields: a JSON null value, or any error while reading, becomes an
     * empty string instead of null.
     */
    public static class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            try {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.value(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            try {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                return in.nextString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Gson adapter for Integer fields that reads numbers or numeric strings; null becomes 0, and
     * unparsable text such as "1.5" or "abc" also becomes 0.
     */
    public static class IntegerAdapter extends TypeAdapter<Integer> {

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Writes the value as a JSON string, so 5 is written as "5".
            out.value(String.valueOf(value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            try {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return 0;
                }
                // nextString accepts both 12 and "12", returning the text "12" that parseInt turns
                // into 12.
                return Integer.parseInt(in.nextString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
