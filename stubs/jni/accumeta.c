/*
 * Stand-in for libACCUMETA, the missing native library behind
 * ixsanix.app.weather.base.api.ApiConfig. Each native method builds a request on the base
 * address that the system property "weather.api.base" gives (the local stand-in weather server,
 * stubs/server/java/stubs/server/WeatherServer.java) and returns the response body as a
 * java.io.InputStream, opened through java.net.URL. Any failure, or no base address, returns
 * null, which the Java callers read as "no data".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* URL-encodes s (UTF-8) through java.net.URLEncoder; the caller frees the result. */
static char *encode(JNIEnv *env, jstring s) {
    jclass cls = (*env)->FindClass(env, "java/net/URLEncoder");
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "encode",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring in = s != NULL ? s : (*env)->NewStringUTF(env, "");
    jstring out = (jstring) (*env)->CallStaticObjectMethod(env, cls, m, in, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || out == NULL) {
        (*env)->ExceptionClear(env);
        return strdup("");
    }
    const char *chars = (*env)->GetStringUTFChars(env, out, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, out, chars);
    return copy;
}

/* Writes d with six decimals and a dot whatever the C locale is. */
static void format_degrees(char *out, double d) {
    long long micro = (long long) (d * 1000000.0 + (d < 0 ? -0.5 : 0.5));
    long long a = micro < 0 ? -micro : micro;
    sprintf(out, "%s%lld.%06lld", micro < 0 ? "-" : "", a / 1000000, a % 1000000);
}

/* Opens base + path and returns the response stream, or null. */
static jobject fetch(JNIEnv *env, const char *path) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, sys, getProperty,
            (*env)->NewStringUTF(env, "weather.api.base"));
    if ((*env)->ExceptionCheck(env) || base == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    size_t blen = strlen(b);
    while (blen > 0 && b[blen - 1] == '/') {
        blen--;
    }
    char *url = malloc(blen + strlen(path) + 1);
    memcpy(url, b, blen);
    strcpy(url + blen, path);
    (*env)->ReleaseStringUTFChars(env, base, b);

    jclass urlCls = (*env)->FindClass(env, "java/net/URL");
    jmethodID init = (*env)->GetMethodID(env, urlCls, "<init>", "(Ljava/lang/String;)V");
    jmethodID openStream = (*env)->GetMethodID(env, urlCls, "openStream", "()Ljava/io/InputStream;");
    jobject u = (*env)->NewObject(env, urlCls, init, (*env)->NewStringUTF(env, url));
    free(url);
    jobject stream = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        stream = (*env)->CallObjectMethod(env, u, openStream);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return stream;
}

/* Requests "<endpoint>/<encoded key>?language=<encoded lang>". */
static jobject fetch_keyed(JNIEnv *env, const char *endpoint, jstring key, jstring lang) {
    char *k = encode(env, key), *l = encode(env, lang);
    char *path = malloc(strlen(endpoint) + strlen(k) + strlen(l) + 16);
    sprintf(path, "%s/%s?language=%s", endpoint, k, l);
    jobject stream = fetch(env, path);
    free(path);
    free(k);
    free(l);
    return stream;
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlKeywordCity(
        JNIEnv *env, jclass cls, jstring query, jstring lang) {
    char *q = encode(env, query), *l = encode(env, lang);
    char *path = malloc(strlen(q) + strlen(l) + 40);
    sprintf(path, "/cities/search?q=%s&language=%s", q, l);
    jobject stream = fetch(env, path);
    free(path);
    free(q);
    free(l);
    return stream;
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlLocateCity(
        JNIEnv *env, jclass cls, jdouble latitude, jdouble longitude, jstring lang) {
    char *l = encode(env, lang);
    char lat[32], lng[32];
    format_degrees(lat, latitude);
    format_degrees(lng, longitude);
    char *path = malloc(strlen(l) + 96);
    sprintf(path, "/cities/geoposition?lat=%s&lng=%s&language=%s", lat, lng, l);
    jobject stream = fetch(env, path);
    free(path);
    free(l);
    return stream;
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlCurrentConditions(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/current", key, lang);
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrl72HourForecasts(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/forecast/hourly/72", key, lang);
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrl10DayForecasts(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/forecast/daily/10", key, lang);
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlAlerts(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/alerts", key, lang);
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlIndices(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/indices", key, lang);
}

JNIEXPORT jobject JNICALL Java_ixsanix_app_weather_base_api_ApiConfig_getUrlCloudMaps(
        JNIEnv *env, jclass cls, jstring key, jstring lang) {
    return fetch_keyed(env, "/maps", key, lang);
}
