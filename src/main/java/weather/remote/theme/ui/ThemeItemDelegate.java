/*
 * Binds rows of the theme-picker grid. It inflates item and header views, loads each theme's
 * preview image with Glide, and shows download status, progress, selection and the VIP mark
 * through updateItem. Every download callback just re-runs updateItem, so what is shown always
 * comes from the item's current download object and not from the callback arguments. Views are
 * found through a per-holder SparseArray cache in the nested ViewHolder, so every holder passed in
 * must be that ViewHolder type or the casts fail.
 */
package weather.remote.theme.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.download.FileUtils;
import app.weather.widget.ApiState;
import app.weather.widget.ResourceIds;
import app.weather.widget.StringRes;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetTheme;

import com.bumptech.glide.Glide;

public class ThemeItemDelegate extends ThemeUiHelper {
	/**
	 * The fragment is the Glide lifecycle owner, the source of strings and the source of the
	 * currently chosen theme.
	 */
	public final ThemePickerFragment activity;

	public ThemeItemDelegate(ThemePickerFragment activity){
		this.activity = activity;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void bindItem(final RecyclerView.ViewHolder holder, WidgetTheme item) {
		AppCompatImageView preview = (AppCompatImageView) ViewHolder.getView((ViewHolder) holder, ResourceIds.themePreview);
		// With a null or empty thumbUrl only the bundled preview resource is loaded. Otherwise the
		// URL comes from WidgetTheme.atHost, and previewResId serves both as the placeholder while
		// loading and as the image shown on error.
		if (TextUtils.isEmpty(item.thumbUrl)) {
			Glide.with(activity).load(item.previewResId).into(preview);
		} else {
			// remote thumbnail, with the bundled preview passed along as well
			Glide.with(activity).load(WidgetTheme.atHost(item.thumbUrl)).error(item.previewResId).placeholder(item.previewResId).into(preview);
		}
		// Binding ends by refreshing status, selection and the mark, so a recycled holder never
		// keeps the previous row's state.
		updateItem(holder, item);
	}

	@Override
	public void bindHeader(RecyclerView.ViewHolder holder, String name) {
		((AppCompatTextView) ViewHolder.getView((ViewHolder) holder, ResourceIds.headerTitle))
				.setText(name);
	}

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(WidgetLayouts.itemLayout, parent, false));
	}

	@Override
	public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(WidgetLayouts.headerLayout, parent, false));
	}

	/**
	 * The download callbacks ignore errCode, the throwable and progress. The percentage and bar
	 * value are read again from item.download.reserved inside updateItem.
	 */
	@Override
	public void onDownloadQueued(RecyclerView.ViewHolder holder, WidgetTheme item) {updateItem(holder, item);}

	@Override
	public void onDownloadStarted(RecyclerView.ViewHolder holder, WidgetTheme item) {updateItem(holder, item);}

	@Override
	public void onDownloadFailed(RecyclerView.ViewHolder holder, WidgetTheme item, int errCode, Throwable t) {updateItem(holder, item);}

	@Override
	public void onDownloadProgress(RecyclerView.ViewHolder holder, WidgetTheme item, int progress) {updateItem(holder, item);}

	@Override
	public void onDownloadCompleted(RecyclerView.ViewHolder holder, WidgetTheme item) {updateItem(holder, item);}

	@Override
	public void onDownloadCancelled(RecyclerView.ViewHolder holder, WidgetTheme item) {updateItem(holder, item);}

	@Override
	public void onDownloadRemoved(RecyclerView.ViewHolder holder, WidgetTheme item) {updateItem(holder, item);}

	@SuppressLint("SetTextI18n")
	public void updateItem(final RecyclerView.ViewHolder holder, final WidgetTheme item){
		if (holder == null) return;
		ViewHolder viewHolder = (ViewHolder) holder;

		// status
		AppCompatTextView status = (AppCompatTextView) ViewHolder.getView(viewHolder, ResourceIds.themeStatus);
		// With no download record only the plain label is shown and the progress group is hidden.
		// The visibility check skips redundant setVisibility calls.
		if (item.download == null) {
			status.setText(activity.getString(item.labelResId));
			View process = ViewHolder.getView(viewHolder, ResourceIds.progressGroup);
			if (process.getVisibility() != View.GONE) process.setVisibility(View.GONE);
		} else {
			// download status codes
			switch (item.download.status) {
				// Codes -3 and -1 share the failed text, and -2 shows the cancelled text. Codes 0
				// and 3 show the label plus the formatted size in parentheses, 2 shows the label
				// alone, and 4 shows the downloading text with no percentage. Any other code
				// leaves the text unchanged.
				case -3:
				case -1:
					status.setText(activity.getString(StringRes.downloadFailed));
					break;
				case -2:
					status.setText(activity.getString(StringRes.downloadCancelled));
					break;
				case 0:
				case 3:
					status.setText(activity.getString(item.labelResId) + "(" + FileUtils.formatSize(item.download.size) + ")");
					break;
				case 1:
					// The percentage comes from reserved. For example, reserved 42 gives the
					// downloading text followed by " 42%".
					status.setText(activity.getString(StringRes.downloading) + " " + item.download.reserved + "%");
					break;
				case 2:
					status.setText(activity.getString(item.labelResId));
					break;
				case 4:
					status.setText(activity.getString(StringRes.downloading));
					break;
				default:
					break;
			}

			View process = ViewHolder.getView(viewHolder, ResourceIds.progressGroup);
			// The progress group is visible only for codes 1 and 4. The bar value is still set
			// from reserved in every case.
			int vis = item.download.status == 1
					|| item.download.status == 4
					? View.VISIBLE : View.GONE;
			if (process.getVisibility() != vis) process.setVisibility(vis);
			ContentLoadingProgressBar p = (ContentLoadingProgressBar) ViewHolder.getView(viewHolder, ResourceIds.progressBar);
			p.setProgress(item.download.reserved);
		}

		// selection
		WidgetTheme select = activity.getCurrentTheme();
		View selection = ViewHolder.getView(viewHolder, ResourceIds.themeSelected);
		// The check mark depends on WidgetTheme.equals against the fragment's current theme.
		if (item.equals(select)) {
			selection.setVisibility(View.VISIBLE);
		} else {
			selection.setVisibility(View.GONE);

		}

		// vip
		View vip = ViewHolder.getView(viewHolder, ResourceIds.vipMark);
		// The mark is visible only when both ApiState checks pass.
		if (ApiState.isVipActive() && ApiState.canUseTheme(item)) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}
	}


	/**
	 * Caches findViewById results by id, so rebinding does not search the view tree again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final SparseArray<View> views;

		public ViewHolder(View itemView) {
			super(itemView);
			views = new SparseArray<>();
		}

		public static View getView(ViewHolder holder, int res) {
			return holder.findCachedView(res);
		}

		public final <T extends View> T findCachedView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = itemView.findViewById(id);
				// Only non-null lookups are cached, so an id missing from the layout is searched
				// for on every call.
				if (view != null) views.put(id, view);
			}
			// The cast to T is unchecked. A wrong type surfaces as a ClassCastException where the
			// result is assigned.
			return (T) view;
		}
	}
}
