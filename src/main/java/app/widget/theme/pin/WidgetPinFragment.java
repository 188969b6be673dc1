/*
 * Lets the user pick a widget theme and asks the launcher to pin a new home-screen widget of the
 * matching provider, then shows a paged tutorial dialog. The pin request carries a PendingIntent
 * broadcast with the theme name. The system adds the new widget id when it fires that intent, and
 * a receiver registered for the view's lifetime catches it. The receiver saves the theme for that
 * id, redraws the widget, shows a Snackbar and records an event. The receiver must be registered
 * in onViewCreated before any click and is unregistered in onDestroyView.
 */
package app.widget.theme.pin;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.weather.widget.ApiState;
import app.weather.widget.Drawables;
import app.weather.widget.ResourceIds;
import app.weather.widget.StringRes;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import com.google.android.material.snackbar.Snackbar;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;
import fenvaro.app.weather.remote_view.ui.cos_view._WidgetTutorialNavigatorView;

import weather.remote.theme.ui.ThemePickerFragment;

@SuppressWarnings("ConstantConditions")
public class WidgetPinFragment extends ThemePickerFragment {

    /**
     * Built from the package name so the action belongs to this app; the same string is used by
     * the intent filter and by the callback intent.
     */
    private static final String ACTION_WIDGET_CREATED = ApiState.app.getPackageName() + ".ACTION_WIDGET_CREATED";
    private static final String EXTRA_THEME_NAME = "WeatherRemoteTheme.NAME";
    /**
     * Handles the launcher's success callback after a widget is pinned. The theme name comes from
     * the extra set in requestPinAppWidget, and the widget id is added by the system. If either is
     * missing, or the name matches no theme, nothing happens.
     */
    private final BroadcastReceiver mRequestPinAppWidgetCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WIDGET_CREATED.equals(intent.getAction())) {
                final String themeName = intent.getStringExtra(EXTRA_THEME_NAME);
                final int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (!TextUtils.isEmpty(themeName) && widgetId != -1) {
                    final WidgetTheme theme = WidgetTheme.findByName(themeName);
                    if (theme != null) {
                        WidgetHelper.saveThemeName(widgetId, theme);
                        WidgetHelper.updateWidget(widgetId);

                        // getView may be null here; the theme is still saved and the widget
                        // updated, only the Snackbar is skipped.
                        final View view = getView();
                        if (view != null) {
                            Snackbar.make(view, StringRes.widgetAdded, Snackbar.LENGTH_LONG)
                                    .show();
                        }

                        ApiState.callback.onRecordEvent("AppWidgetTheme", "ThemeSelect", theme.name);
                    }
                }
            }
        }
    };
    /**
     * Set while the tutorial is showing; cleared on pause or when the dialog reports dismissal.
     */
    private TutorialDialog mTutorialDialog;

    /**
     * Returns null: this screen adds new widgets and is not tied to an existing widget id, so it
     * has no current theme to report.
     */
    @Override
    public WidgetTheme getCurrentTheme() {
        return null;
    }

    /**
     * Pairs with the registration in onViewCreated, so the callback receiver lives exactly as long
     * as the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getContext() != null) {
            getContext().unregisterReceiver(mRequestPinAppWidgetCallbackReceiver);
        }
    }

    /**
     * Dismisses an open tutorial when the fragment pauses and drops the reference, so the next
     * click starts from a new dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTutorialDialog != null && mTutorialDialog.getDialog() != null && mTutorialDialog.getDialog().isShowing()) {
            mTutorialDialog.dismiss();
            mTutorialDialog = null;
        }
    }

    /**
     * The pin result is not checked, so the tutorial is shown even when pinning is unsupported or
     * no helper matches the theme.
     */
    @Override
    public void onThemeClick(WidgetTheme theme) {
        requestPinAppWidget(theme);

        showTutorial();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WIDGET_CREATED);
        if (getContext() != null) {
            // From API 33 a runtime receiver must state whether it is exported. NOT_EXPORTED
            // limits it to broadcasts from this app, which matches the package-scoped callback
            // intent.
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(mRequestPinAppWidgetCallbackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mRequestPinAppWidgetCallbackReceiver, intentFilter);
            }
        }
        ApiState.refreshWidgets();
    }

    /**
     * Returns true only when the platform accepted the pin request. It returns false below API 26,
     * when the launcher does not support pinning, or when no helper is found for the theme's
     * category.
     */
    private boolean requestPinAppWidget(WidgetTheme theme) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ApiState.app);
        final WidgetHelper widgetHelper = WidgetHelper.findHelperForClass(getWidgetClass(theme));
        if (widgetHelper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && appWidgetManager.isRequestPinAppWidgetSupported()) {
                final Intent intent = new Intent(ACTION_WIDGET_CREATED);
                intent.setPackage(ApiState.app.getPackageName());
                intent.putExtra(EXTRA_THEME_NAME, theme.name);
                // The request code is the action's hash, and FLAG_UPDATE_CURRENT replaces the
                // extras, so there is a single PendingIntent whose theme name is the one from the
                // last request. FLAG_MUTABLE on API 31 and above lets the system add the new
                // widget id before sending.
                final PendingIntent successCallback = PendingIntent.getBroadcast(ApiState.app, intent.getAction().hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                return appWidgetManager.requestPinAppWidget(widgetHelper.getComponentName(), null, successCallback);
            }
        }
        return false;
    }

    /**
     * Maps a theme category to a provider class: 1 gives the auto widget, 2 gives the 5x2 widget,
     * and any other category gives null.
     */
    private Class<? extends AppWidgetProvider> getWidgetClass(WidgetTheme theme) {
        switch (theme.category) {
            case 1:
                return BaseWidgetAuto.class;
            case 2:
                return BaseWidget5x2Styles.class;
            default:
                return null;
        }
    }

    private void showTutorial() {
        Log.d("TAG", "showTutorial: ");
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Each call builds a new dialog and replaces the reference; the fade transition applies
        // when the transaction is committed by show.
        mTutorialDialog = new TutorialDialog();
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mTutorialDialog.show(transaction, TutorialDialog.getTutorialTag());
        // The dismiss listener is attached only if the dialog object already exists at this point.
        // It clears mTutorialDialog so onPause does not try to dismiss a dialog that has already
        // closed.
        if (mTutorialDialog.getDialog() != null) {
            TutorialDialog.attachDismissListener(mTutorialDialog,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTutorialDialog = null;
                        }
                    });
        }
    }

    /**
     * A four-page image tutorial in a ViewPager2, with previous and next buttons, a page
     * indicator, and a title that follows the selected page.
     */
    public static class TutorialDialog extends DialogFragment {

        public static final String CLASS_NAME = TutorialDialog.class.getSimpleName();
        public ViewPager2 viewPager;
        public _WidgetTutorialNavigatorView navigatorView;
        public AppCompatTextView titleView;
        public View previousButton;
        public View nextButton;
        /**
         * Hides previous on the first page and next on the last, and sets that page's title. With
         * four pages, position 0 hides previous, position 3 hides next, and positions 1 and 2 show
         * both, so the buttons never step past either end.
         */
        public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                previousButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                nextButton.setVisibility(position == pages.length - 1 ? View.GONE : View.VISIBLE);
                titleView.setText(pages[position].titleRes);
            }
        };
        /**
         * Set from outside through attachDismissListener and called after the fragment's own
         * dismissal handling.
         */
        public DialogInterface.OnDismissListener dismissListener;
        public final TutorialPage[] pages = new TutorialPage[]{
                new TutorialPage(Drawables.tutorialStep1, StringRes.tutorialStep1Title),
                new TutorialPage(Drawables.tutorialStep2, StringRes.tutorialStep2Title),
                new TutorialPage(Drawables.tutorialStep3, StringRes.tutorialStep3Title),
                new TutorialPage(Drawables.tutorialStep4, StringRes.tutorialStep4Title)
        };

        public static String getTutorialTag() {
            return CLASS_NAME;
        }

        public static void attachDismissListener(TutorialDialog dialog,
                                                 DialogInterface.OnDismissListener dismissListener) {
            dialog.setDismissListener(dismissListener);
        }

        public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The window gets no title bar and a transparent background, so only the inflated
            // layout is visible.
            final Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // This replaces the listener the fragment set on its dialog. It therefore forwards
                // first to DialogFragment.onDismiss, so the fragment's own dismissal handling
                // still runs, and then to the external listener.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        TutorialDialog.this.onDismiss(dialog);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                });
            }

            return inflater.inflate(WidgetLayouts.tutorialDialog, container, false);
        }

        /**
         * Unregisters the callback before the views go away, because the callback uses the buttons
         * and title found in onViewCreated.
         */
        @Override
        public void onDestroyView() {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            super.onDestroyView();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            // The views must be found before the adapter, callback and click listeners below use
            // them.
            viewPager = view.findViewById(ResourceIds.tutorialPager);
            navigatorView = view.findViewById(ResourceIds.tutorialNavigator);
            titleView = view.findViewById(ResourceIds.tutorialTitle);
            previousButton = view.findViewById(ResourceIds.tutorialPrevious);
            nextButton = view.findViewById(ResourceIds.tutorialNext);

            viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public int getItemCount() {
                    return pages.length;
                }

                // Each page's root view is cast to AppCompatImageView, so the tutorialPage
                // layout's root must be one.
                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ((AppCompatImageView) holder.itemView).setImageResource(pages[position].imageRes);
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new PageViewHolder(LayoutInflater.from(getContext()).inflate(WidgetLayouts.tutorialPage, parent, false));
                }
            });

            navigatorView.setupWithViewPager(viewPager);

            viewPager.registerOnPageChangeCallback(pageChangeCallback);

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
            // Applies the first page's state right away, so the button visibility and title are
            // correct before the pager reports any selection.
            pageChangeCallback.onPageSelected(0);
        }

        /**
         * Image and title resource ids for one tutorial page.
         */
        public static class TutorialPage {
            public int imageRes;
            public int titleRes;

            public TutorialPage(int image, int title) {
                this.imageRes = image;
                this.titleRes = title;
            }
        }

        /**
         * Plain holder; the adapter binds by casting itemView directly.
         */
        public static class PageViewHolder extends RecyclerView.ViewHolder {

            public PageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
