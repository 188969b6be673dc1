/*
 * Adapts a list of feature strings to RecyclerView rows, picking one of two row layouts for the
 * whole list from the viewType given at construction. getItemViewType returns 1 only when that
 * field is 1. onCreateViewHolder inflates the alternate layout and holder for 1 and the standard
 * ones otherwise, and onBindViewHolder writes each string into the holder's text view.
 */
package features;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import resources.PurchasesIds;
import resources.PurchasesLayouts;

public final class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public final static Companion companion = new Companion(null);

	public List<String> features;

	/**
	 * Applies to every row; the one-argument constructor leaves it at 0, which gives the standard
	 * layout. Example: 1 selects item_feature_alt, while 5 maps to 0 and selects item_feature.
	 */
	public int viewType;

	public FeatureAdapter(List<String> features, int viewType)
	{
		this.features = features;
		this.viewType = viewType;
	}

	public FeatureAdapter(List<String> features)
	{
		this.features = features;
	}

	/**
	 * Both holders need a view with id tv_feature that is an AppCompatTextView; a missing view
	 * fails the null check and any other view type fails the cast.
	 */
	public final class FeatureHolder extends RecyclerView.ViewHolder
	{
		public final AppCompatTextView textView;

		public FeatureHolder(View itemView)
		{
			super(itemView);
			View findViewById = itemView.findViewById(PurchasesIds.tv_feature);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_feature)");
			textView = (AppCompatTextView) findViewById;
		}

		public final AppCompatTextView getTextView()
		{
			return textView;
		}
	}

	public final class AltFeatureHolder extends RecyclerView.ViewHolder
	{
		public AppCompatTextView textView;

		public AltFeatureHolder(View itemView)
		{
			super(itemView);
			View findViewById = itemView.findViewById(PurchasesIds.tv_feature);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_feature)");
			textView = (AppCompatTextView) findViewById;
		}

		public final AppCompatTextView getTextView()
		{
			return textView;
		}
	}

	@Override public int getItemCount()
	{
		return features.size();
	}

	@Override public int getItemViewType(int position)
	{
		if (viewType != 1)
		{
			return 0;
		}
		return 1;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		String feature = features.get(position);
		// Null or empty strings are not written, so the holder keeps whatever text it already
		// shows.
		if (!TextUtils.isEmpty(feature))
		{
			// Any holder that is not the alternate type is cast to FeatureHolder, which matches
			// the two types onCreateViewHolder returns.
			if (viewHolder instanceof AltFeatureHolder)
			{
				((AltFeatureHolder) viewHolder).getTextView().setText(feature);
			} else
			{
				((FeatureHolder) viewHolder).getTextView().setText(feature);
			}
		}
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
		if (viewType == 1)
		{
			View view = LayoutInflater.from(viewGroup.getContext()).
					inflate(PurchasesLayouts.item_feature_alt, viewGroup, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new AltFeatureHolder(view);
		}
		View view = LayoutInflater.from(viewGroup.getContext()).
				inflate(PurchasesLayouts.item_feature, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		return new FeatureHolder(view);
	}

	public static final class Companion
	{
		public Companion()
		{
		}

		public Companion(DefaultConstructorMarker defMarker)
		{
			this();
		}
	}

}
