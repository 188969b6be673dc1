/*
 * Shows downloadable widget themes in a grouped RecyclerView and lets the user download, cancel,
 * remove or apply each one. ThemeListAdapter holds the rows and delegates view creation and
 * binding to a replaceable ThemeUiHelper. The download listener maps each ThemeDownloader callback
 * back to a row and updates that row through the helper. A lazily built popup menu and a
 * confirmation dialog turn the user's choices into ThemeDownloader calls or into onThemeClickImp.
 * Every purchase, download or apply action first passes through jumpVipBuyingPage.
 */
package weather.remote.theme.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.android.material.snackbar.Snackbar;

import app.theme.download.FileUtils;
import app.theme.download.ThemeDownloader;
import app.theme.download.ThemeDownloader.DownloadListener;
import app.weather.widget.ApiState;
import app.weather.widget.ResourceIds;
import app.weather.widget.StringRes;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import java.util.ArrayList;

public abstract class ThemePickerFragment extends Fragment {

    /**
     * Receives ThemeDownloader events keyed by theme id; it is registered in onViewCreated and
     * removed in onDestroyView, so it only fires while the view exists. Each callback resolves the
     * id to an adapter position, drops the event when the id is not in the list (negative index),
     * and forwards the row's holder and theme to the UI helper; a null theme at a valid position
     * throws only in debug mode and is silently ignored otherwise.
     */
    private final DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onProgress(String id, int progress) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                // progress is passed through unchanged; its range is set by ThemeDownloader, not
                // checked here.
                mWeatherRemoteThemeFragmentUiHelper.onDownloadProgress(holder, theme, progress);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onSuccess(String id) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadCompleted(holder, theme);
                // The snackbar's action applies the theme through onThemeClickImp, so the VIP
                // check still runs.
                showSnackBarDownloadCompleted(theme);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onQueued(String id) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadQueued(holder, theme);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onStart(String id) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadStarted(holder, theme);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onReset(String id) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadRemoved(holder, theme);
                // onReset shows the deleted-zip message, so a reset is reported to the user as a
                // removed download.
                showSnackBarThemeZipDeleted(theme);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onFailure(String id, int error, Throwable throwable) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadFailed(holder, theme, error, throwable);
                // The snackbar is shown even in release builds; the raw error code is surfaced
                // only as a debug toast.
                showSnackBarDownloadFailed(theme);

                if (ApiState.debugMode) {
                    Toast.makeText(getContext(), "error=" + error, Toast.LENGTH_LONG).show();
                }

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }

        @Override
        public void onStopped(String id) {
            int position = mRvAdapter.indexOfItemKey(id);
            if (position < 0) return;
            WidgetTheme theme = mRvAdapter.getItem(position);
            if (theme != null) {
                ViewHolder holder = mRvAdapter.findViewHolder(position);
                mWeatherRemoteThemeFragmentUiHelper.onDownloadCancelled(holder, theme);

            } else {
                if (ApiState.debugMode) {
                    throw new NullPointerException("itemThemeObj==null，这是一种意料之外的NullPointerException，请排查bug");
                }
            }
        }
    };
    /**
     * Row rendering goes through mWeatherRemoteThemeFragmentUiHelper, which is read on each call,
     * so a helper set later via setAppWidgetThemeFragmentUiHelper applies to rows bound after
     * that. Taps on a row apply the theme, and the row's action view opens the per-theme menu.
     */
    private final ThemeListAdapter mRvAdapter = new ThemeListAdapter() {

        @Override
        public ViewHolder createHeaderHolder(ViewGroup parent) {
            return mWeatherRemoteThemeFragmentUiHelper.createHeaderHolder(parent);
        }

        @Override
        public void bindHeader(ViewHolder holder, String title) {
            mWeatherRemoteThemeFragmentUiHelper.bindHeader(holder, title);
        }

        @Override
        public ViewHolder createItemHolder(ViewGroup parent) {
            return mWeatherRemoteThemeFragmentUiHelper.createItemHolder(parent);
        }

        @Override
        public void bindItem(ViewHolder holder, WidgetTheme theme) {
            mWeatherRemoteThemeFragmentUiHelper.bindItem(holder, theme);
        }

        @Override
        public void onItemSelected(WidgetTheme theme) {
            onThemeClickImp(theme);
        }

        @Override
        public void onItemAction(View v, int adapterPosition, WidgetTheme theme) {
            showItemMenu(v, adapterPosition, theme);
        }
    };
    private RecyclerView wrv_fragment_theme_RecyclerView;
    /**
     * Built on the first showItemMenu call rather than here, because it needs getContext(), which
     * is unavailable while fields initialize.
     */
    private ListPopupWindow mMenuListPopupWindow;
    private BaseAdapter mMenuListPopupWindowAdapter;
    private ArrayList<ThemeMenuItem> mMenuListPopupWindowItemList;
    /**
     * Theme the open menu or dialog acts on; overwritten by each showItemMenu call and read when a
     * menu item or the dialog button is clicked.
     */
    private WidgetTheme mMenuWeatherRemoteTheme;
    /**
     * Starts as the default ThemeItemDelegate; it can be replaced, and later adapter and listener
     * calls use the replacement.
     */
    private ThemeUiHelper mWeatherRemoteThemeFragmentUiHelper = new ThemeItemDelegate(this);

    public ThemePickerFragment() {
        // Passing the layout to Fragment's constructor makes the default onCreateView inflate it,
        // and onViewCreated then looks up the RecyclerView in it.
        super(WidgetLayouts.fragmentTheme);
    }

    private void initMenuListPopupWindow() {
        mMenuListPopupWindow = new ListPopupWindow(getContext());
        mMenuListPopupWindowItemList = new ArrayList<>();
        // Backs the popup with mMenuListPopupWindowItemList; the list is refilled by showItemMenu,
        // which then calls notifyDataSetChanged.
        mMenuListPopupWindowAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mMenuListPopupWindowItemList.size();
            }

            @Override
            public Object getItem(int position) {
                return mMenuListPopupWindowItemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the ThemeMenuItem's own id, and onItemClick switches on it, so the
                // id values 1 to 4 are the contract between the two.
                return ThemeMenuItem.getItemId2(mMenuListPopupWindowItemList.get(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles convertView when given and inflates a menu row only when there is none
                // to reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(WidgetLayouts.menuItem, parent, false);
                }
                AppCompatTextView tv = convertView.findViewById(ResourceIds.menuItemTitle);
                tv.setText(ThemeMenuItem.getItemTitleRes(mMenuListPopupWindowItemList.get(position)));
                return convertView;
            }
        };
        mMenuListPopupWindow.setAdapter(mMenuListPopupWindowAdapter);

        // Modal makes the popup take input focus, so a tap outside dismisses it instead of
        // reaching the list beneath.
        mMenuListPopupWindow.setModal(true);
        mMenuListPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mMenuListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WidgetTheme theme = mMenuWeatherRemoteTheme;
                if (theme != null) {
                    // Dispatch follows ThemeMenuItem ids: 3 applies the theme, 4 updates widgets
                    // for it, schedules cleanup of its files and rebinds every row, 2 removes its
                    // download task, and 1 starts a download unless the VIP page opens instead.
                    // Unknown ids do nothing.
                    switch ((int) id) {
                        case 3:
                            onThemeClickImp(theme);
                            break;
                        case 4:
                            WidgetHelper.updateWidgetsForTheme(theme);
                            ThemeDownloader.scheduleCleanup(theme);
                            mRvAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            ThemeDownloader.removeTask(theme);
                            break;
                        case 1:
                            if (!jumpVipBuyingPage(theme)) {
                                // enqueue returning false is taken as the downloader being busy,
                                // which is reported with a snackbar.
                                if (!ThemeDownloader.enqueue(theme)) {
                                    showSnackBarDownloadBusy();
                                }
                            }
                            break;
                    }
                }
                // Dismisses on every click, including when no theme is set.
                mMenuListPopupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the VIP buying page and returns true when the theme is locked for the user.
     */
    private boolean jumpVipBuyingPage(WidgetTheme theme) {
        // Returns true only when VIP is active, the theme passes canUseTheme and premium is not
        // allowed; in that case the buying intents are launched when an activity is attached, and
        // callers skip their normal action.
        if (ApiState.isVipActive()
                && ApiState.canUseTheme(theme)
                && !ApiState.isPremiumAllowed()) {

            Intent[] intents = ApiState.callback.getVipBuyingPageIntents();
            Activity activity = getActivity();
            if (activity != null) {
                // If the fragment is detached the intents are dropped, but true is still returned,
                // so the caller's action is still suppressed.
                activity.startActivities(intents);
            }
            if (ApiState.debugMode) {
                Toast.makeText(getContext(), "VIP购买页面", Toast.LENGTH_SHORT).show();
            }
            return true;

        } else {
            return false;
        }
    }

    /**
     * Rebuilds the menu from the theme's download status each time. Statuses -3 to 0 get a
     * download entry and show a confirmation dialog instead of the popup. Statuses 1, 3 and 4 get
     * id 2, and status 2 gets ids 3 and 4. A theme with no download record gets only id 3. Any
     * other status leaves the list empty, and an empty popup is still shown.
     */
    private void showItemMenu(View v, int adapterPosition, WidgetTheme theme) {
        if (mMenuListPopupWindow == null) {
            initMenuListPopupWindow();
        }
        // Closes a popup already open for another row before moving its anchor to the new row's
        // view.
        mMenuListPopupWindow.dismiss();
        mMenuListPopupWindow.setAnchorView(v);// set anchor

        mMenuListPopupWindowItemList.clear();

        boolean showApplyDialog = false;
        WidgetTheme.ThemeDownload download = theme.download;
        if (download != null) {
            switch (download.status) {
                case -3:
                case -2:
                case -1:
                case 0:
                    mMenuListPopupWindowItemList.add(ThemeMenuItem.getApplyItem());
                    showApplyDialog = true;
                    break;
                case 1:
                case 3:
                case 4:
                    mMenuListPopupWindowItemList.add(ThemeMenuItem.getCancelItem());
                    break;
                case 2:
                    mMenuListPopupWindowItemList.add(ThemeMenuItem.getRemoveItem());
                    mMenuListPopupWindowItemList.add(ThemeMenuItem.getSetDefaultItem());
                    break;
            }
        } else {
            mMenuListPopupWindowItemList.add(ThemeMenuItem.getRemoveItem());
        }
        // Set before the dialog or popup appears, because their click handlers read this field
        // rather than the theme argument.
        mMenuWeatherRemoteTheme = theme;
        mMenuListPopupWindowAdapter.notifyDataSetChanged();

        if (showApplyDialog) {
            // The title is wrapped in double quotes and substituted into the downloadConfirm
            // format; for example, if formatSize gives 2.5 MB, the button shows the download
            // string followed by (2.5 MB).
            String themeTitle = "\"" + getString(theme.labelResId) + "\"";
            String messageFormat = getString(StringRes.downloadConfirm, themeTitle);
            String total = FileUtils.formatSize(theme.download.size);
            String title = getString(StringRes.download) + "(" + total + ")";
            new AlertDialog.Builder(getContext())
                    .setMessage(messageFormat)
                    .setCancelable(true)
                    .setPositiveButton(title, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mMenuWeatherRemoteTheme when the button is clicked, so it acts
                            // on the theme of the latest showItemMenu call.
                            if (!jumpVipBuyingPage(mMenuWeatherRemoteTheme)) {
                                if (!ThemeDownloader.enqueue(mMenuWeatherRemoteTheme)) {
                                    showSnackBarDownloadBusy();
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();

        } else {
            mMenuListPopupWindow.show();
        }
    }

    private void showSnackBarDownloadBusy() {
        // Every snackbar is anchored on the RecyclerView, so the view must have been created by
        // onViewCreated first.
        Snackbar.make(wrv_fragment_theme_RecyclerView,
                StringRes.downloadBusy, Snackbar.LENGTH_LONG).show();
    }

    private void showSnackBarDownloadCompleted(WidgetTheme theme) {
        String message = getString(theme.labelResId) + " " + getString(StringRes.downloadCompleted);
        Snackbar.make(wrv_fragment_theme_RecyclerView, message, Snackbar.LENGTH_LONG)
                .setAction(StringRes.useTheme,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onThemeClickImp(theme);
                            }
                        }).show();
    }

    private void showSnackBarDownloadFailed(WidgetTheme theme) {
        String message = getString(theme.labelResId) + " " + getString(StringRes.downloadFailed);
        Snackbar.make(wrv_fragment_theme_RecyclerView, message, Snackbar.LENGTH_LONG)
                .show();
    }

    private void showSnackBarThemeZipDeleted(WidgetTheme theme) {
        String message = getString(theme.labelResId) + " " + getString(StringRes.themeZipDeleted);
        Snackbar.make(wrv_fragment_theme_RecyclerView, message, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Returns the themes of categories 1 and 2 in the same order as getTitles, because setGroups
     * pairs title i with list i.
     */
    public ArrayList<WidgetTheme>[] getThemeLists() {
        return new ArrayList[]{
                WidgetTheme.findByCategory(1),
                WidgetTheme.findByCategory(2),
        };
    }

    public String[] getTitles() {
        return new String[]{
                WidgetTheme.getLabel(1),
                WidgetTheme.getLabel(2)
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener that onViewCreated registered, so callbacks stop before the
        // RecyclerView and holders go away.
        ThemeDownloader.removeListener(mDownloadListener);
    }

    public abstract WidgetTheme getCurrentTheme();

    public abstract void onThemeClick(WidgetTheme theme);

    /**
     * Lets the subclass apply the theme unless the VIP page was opened; the full rebind afterwards
     * refreshes every row, because any of them may show state that depends on the current theme.
     */
    public void onThemeClickImp(WidgetTheme theme) {
        if (!jumpVipBuyingPage(theme)) {
            onThemeClick(theme);
            mRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        wrv_fragment_theme_RecyclerView = v.findViewById(ResourceIds.themeRecyclerView);
        wrv_fragment_theme_RecyclerView.setAdapter(mRvAdapter);

        // Rows are filled before the listener is registered, so download events can resolve their
        // theme ids as soon as they start arriving.
        mRvAdapter.setGroups(getTitles(), getThemeLists());
        ThemeDownloader.addListener(mDownloadListener);
    }

    public void setAppWidgetThemeFragmentUiHelper(ThemeUiHelper helper) {
        mWeatherRemoteThemeFragmentUiHelper = helper;
    }

    /**
     * Menu entries pair an id, which drives the onItemClick switch, with a string resource shown
     * as the row title. The static getters return these shared singletons, so showItemMenu adds
     * the same instances every time.
     */
    public static class ThemeMenuItem {

        public static final ThemeMenuItem ITEM_APPLY = new ThemeMenuItem(
                1, StringRes.download);

        public static final ThemeMenuItem ITEM_CANCEL = new ThemeMenuItem(
                2, android.R.string.cancel);

        /**
         * Carries id 3, which onItemClick handles by applying the theme, and its title is the
         * useTheme string.
         */
        public static final ThemeMenuItem ITEM_REMOVE = new ThemeMenuItem(
                3, StringRes.useTheme);

        /**
         * Carries id 4, which onItemClick handles by updating widgets and scheduling cleanup, and
         * its title is the removeTheme string.
         */
        public static final ThemeMenuItem ITEM_SET_DEFAULT = new ThemeMenuItem(
                4, StringRes.removeTheme);

        public final int id;
        public final int titleRes;

        public ThemeMenuItem(int id, int titleRes) {
            this.id = id;
            this.titleRes = titleRes;
        }

        public static int getItemId2(ThemeMenuItem obj) {
            return obj.id;
        }

        public static int getItemTitleRes(ThemeMenuItem obj) {
            return obj.titleRes;
        }

        public static ThemeMenuItem getRemoveItem() {
            return ITEM_REMOVE;
        }

        public static ThemeMenuItem getSetDefaultItem() {
            return ITEM_SET_DEFAULT;
        }

        public static ThemeMenuItem getCancelItem() {
            return ITEM_CANCEL;
        }

        public static ThemeMenuItem getApplyItem() {
            return ITEM_APPLY;
        }
    }

}
