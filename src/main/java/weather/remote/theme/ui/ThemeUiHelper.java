/*
 * Abstract contract that ThemeItemDelegate fulfils. It covers creating and binding holders for
 * item and header rows, and one callback per download event, each taking the holder to refresh and
 * the theme concerned.
 */
package weather.remote.theme.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.widget.WidgetTheme;

public abstract class ThemeUiHelper {


	/**
	 * These four binding methods have the same signatures as ThemeListAdapter's abstract ones.
	 */
	public abstract void bindItem(RecyclerView.ViewHolder holder, WidgetTheme item);

	public abstract void bindHeader(RecyclerView.ViewHolder holder, String name);

	public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

	public abstract RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent);

	/**
	 * Every download callback takes the holder and theme. The failure callback adds an error code
	 * and throwable, and the progress callback adds an int.
	 */
	public abstract void onDownloadQueued(RecyclerView.ViewHolder holder, final WidgetTheme item);

	public abstract void onDownloadStarted(RecyclerView.ViewHolder holder, final WidgetTheme item);

	public abstract void onDownloadFailed(RecyclerView.ViewHolder holder, final WidgetTheme item,
	                                      final int errCode, final Throwable t);

	public abstract void onDownloadProgress(RecyclerView.ViewHolder holder, final WidgetTheme item, final int progress);

	public abstract void onDownloadCompleted(RecyclerView.ViewHolder holder, final WidgetTheme item);

	public abstract void onDownloadCancelled(RecyclerView.ViewHolder holder, final WidgetTheme item);

	public abstract void onDownloadRemoved(RecyclerView.ViewHolder holder, final WidgetTheme item);




}
