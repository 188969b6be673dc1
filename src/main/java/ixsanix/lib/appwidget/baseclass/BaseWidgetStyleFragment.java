/*
 * Shows a two-column grid of widget style cards, with full-width title rows, built from the list a
 * subclass returns from getCards. It handles taps and long-presses on each card. A card tied to a
 * remote style shows its download state, and a tap either applies the style through the card's
 * listener, starts a download, or goes to the unlock flow. Between onStart and onStop the fragment
 * is registered as a download listener; each callback finds the card by remote style name and
 * rebinds only its label and progress bar through a payload. A long-press opens one shared popup
 * whose options depend on the card's state, and the card is kept in popingCard until an option is
 * picked.
 */
package ixsanix.lib.appwidget.baseclass;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.online.WidgetOnlineManager;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply the card list and an optional item animator. The fragment itself receives
 * download callbacks, but only while it is registered during onStart to onStop.
 */
public abstract class BaseWidgetStyleFragment extends Fragment implements WidgetOnlineManager.ThemeDownloadListener {

    public static final String TAG = BaseWidgetStyleFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    private Snackbar snackbar;

    /**
     * The two statics cache one answer per process: the first call decides it and every later call
     * returns the cached value. Below API 26 (O) the answer stays false without asking
     * AppWidgetManager.
     */
    private static boolean isRequestPinAppWidgetSupportedCalculated = false;
    private static boolean isRequestPinAppWidgetSupported = false;
    public static boolean isRequestPinAppWidgetSupported() {
        if (!isRequestPinAppWidgetSupportedCalculated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(CowWeatherAppWidgetLib.getApplication());
                isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
            }
            isRequestPinAppWidgetSupportedCalculated = true;
        }
        return isRequestPinAppWidgetSupported;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View root = inflater.inflate(R.layout.co_fragment_base_style, container, false);
        recyclerView = root.findViewById(R.id.co_recycler);

        //子类可提供自定义的item动画
        RecyclerView.ItemAnimator itemAnimator = getItemAnimators();
        // A null animator leaves RecyclerView's default animator in place.
        if (itemAnimator != null) {
            recyclerView.setItemAnimator(itemAnimator);
        }
        // The layout manager is set before setAdapter on purpose: attaching the adapter runs
        // onAttachedToRecyclerView, which installs the span lookup only if a GridLayoutManager is
        // already present.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new RecyclerViewAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter.setTarget(recyclerView);
        return root;
    }

    /**
     * One row of the grid. A title row reads only titleSrc; a card row uses the rest. A non-null
     * remoteWidgetStyle marks a downloadable style, and its progress drives the label, the popup
     * options and what a tap does.
     */
    public static class Cards {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_CARD = 1;

        public String componentName;
        public String text;
        public String imageUrl;
        public boolean isVipOnly = false;
        public int titleSrc;
        public int cardType = TYPE_TITLE;
        /**
         * Passed to the image loader together with the URL, or with a null URL when imageUrl is
         * empty; it is -1 until a subclass sets it.
         */
        public int imageSrc = -1;
        /**
         * Selected shows the tick, hides the VIP badge, and on a remote style that is not yet
         * downloaded replaces the name with the update text.
         */
        public boolean selected;
        public WidgetOnlineManager.RemoteWidgetStyle remoteWidgetStyle;
        public int version = 0;
        public OnClickListener onClickListener;

        public int styleId;

        public Cards(String componentName, int styleId) {
            this.styleId = styleId;
            this.componentName = componentName;
        }

        public interface OnClickListener {
            void onClick(String componentName, int styleId);
        }
    }

    public abstract List<Cards> getCards();

    public abstract RecyclerView.ItemAnimator getItemAnimators();

    /**
     * mData must be supplied through setNewData before the list lays out, because getItemCount and
     * getItemViewType read it directly.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public List<Cards> mData;
        public Context mContext;
        public RecyclerView target;

        public ListPopupWindow listPopupWindow;
        public List<PopOption> popOptions;
        public BaseAdapter baseAdapter;


        /**
         * These ids are also returned by the popup adapter's getItemId, so the item click listener
         * switches on the id it receives rather than on the position.
         */
        private static final int ID_OPTION_CANCEL_DOWNLOAD = 1;
        private static final int ID_OPTION_START_DOWNLOAD = 2;
        private static final int ID_OPTION_START_VIP = 3;
        private static final int ID_OPTION_USE_CURRENT = 4;
        private static final int ID_OPTION_DELETE_CURRENT = 5;
        /**
         * Sent through notifyItemChanged by notifyCards. A bind carrying it refreshes only the
         * tick, label and progress bar, and skips reloading the image and the VIP badge.
         */
        private static final String PAYLOAD_UPDATE_PROGRESS = "PAYLOAD_UPDATE_PROGRESS";

        /**
         * One instance of each option per adapter; popOptions holds references to these same
         * objects on every long-press.
         */
        public PopOption OPTION_CANCEL_DOWNLOAD = new PopOption(ID_OPTION_CANCEL_DOWNLOAD, R.string.co_cancel);
        public PopOption OPTION_START_DOWNLOAD = new PopOption(ID_OPTION_START_DOWNLOAD, R.string.co_widget_download_now);
        public PopOption OPTION_START_VIP = new PopOption(ID_OPTION_START_VIP, R.string.co_widget_update_to_vip);
        public PopOption OPTION_USE_CURRENT = new PopOption(ID_OPTION_USE_CURRENT, R.string.co_add_to_apply);
        public PopOption OPTION_DELETE_CURRENT = new PopOption(ID_OPTION_DELETE_CURRENT, R.string.co_delete);

        public class PopVH {
            public TextView co_pop_title;
        }

        public class PopOption {
            public PopOption(int id, int textId) {
                this.id = id;
                this.textId = textId;
            }

            public int id;
            public int textId;
        }

        /**
         * The card whose long-press opened the popup; the item click listener acts on it and then
         * clears it.
         */
        public Cards popingCard;

        public RecyclerViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Cards.TYPE_TITLE) {
                return new TitleVH(LayoutInflater.from(mContext).inflate(R.layout.co_layout_style_title, parent, false));
            }
            return new CardVH(LayoutInflater.from(mContext).inflate(R.layout.co_layout_style_card, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position).cardType;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            // A full bind passes an empty payload list, which makes needUpdateAll true below.
            onBindViewHolder(holder, position, new ArrayList<Object>(0));
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are non-empty only for partial updates from notifyCards.
            boolean needUpdateAll = payloads.isEmpty();
            if (holder instanceof TitleVH) {
                TitleVH titleVH = (TitleVH) holder;
                Cards cards = mData.get(position);
                titleVH.title.setText(cards.titleSrc);
            } else if (holder instanceof CardVH) {
                CardVH cardVH = (CardVH) holder;
                Cards cards = mData.get(position);
                cardVH.cards = cards;
                // The tick is refreshed on every bind, including payload-only ones.
                setVisibility(cardVH.co_iv_tick, cards.selected ? View.VISIBLE : View.GONE);
                if (needUpdateAll) {
                    if (TextUtils.isEmpty(cards.imageUrl)) {
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().setImageViewUrl(cardVH.image, null, cards.imageSrc);
                    } else {
                        String url = WidgetOnlineManager.getUrlThumb(cards.imageUrl);
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().setImageViewUrl(cardVH.image, url, cards.imageSrc);
                    }
                }

                if (needUpdateAll) {
                    int vipLevel = CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipLevel();
                    // Example: a VIP-only card with vipLevel 0 shows the badge unless it is
                    // selected; with vipLevel 1000 or more the badge is hidden.
                    if (cards.isVipOnly && vipLevel < 1000) {
                        setVisibility(cardVH.co_iv_vip, cards.selected ? View.GONE : View.VISIBLE);
                    } else {
                        setVisibility(cardVH.co_iv_vip, View.GONE);
                    }
                }

                // Progress is read as a state: 0 and not running means not downloaded, 100 means
                // done, -1 and -2 are the failure states named below, and any other value is a
                // running percentage.
                if (needUpdateAll || payloads.contains(PAYLOAD_UPDATE_PROGRESS)) {
                    String text;

                    if (cardVH.cards.remoteWidgetStyle != null) {
                        if (cardVH.cards.remoteWidgetStyle.getProgress() == 0
                                && !cardVH.cards.remoteWidgetStyle.isRunning()) {
                            //表示还没有下载到本地，去下载的时候，显示文件大小
                            text = cards.selected ? mContext.getString(R.string.co_need_update)
                                    + "(" + formatSize(cardVH.cards.remoteWidgetStyle.getSize()) + ")" : cards.text + "("
                                    + formatSize(cardVH.cards.remoteWidgetStyle.getSize()) + ")";

                            setVisibility(cardVH.progressBarLayout, View.GONE);
                        } else if (cardVH.cards.remoteWidgetStyle.getProgress() == 100) {
                            text = cards.text;
                            setVisibility(cardVH.progressBarLayout, View.GONE);
                        } else if (cardVH.cards.remoteWidgetStyle.getProgress() == -1) {
                            //下载失败
                            text = mContext.getString(R.string.co_download_failed);
                            setVisibility(cardVH.progressBarLayout, View.GONE);
                        } else if (cardVH.cards.remoteWidgetStyle.getProgress() == -2) {
                            //剩余空间不足
                            text = mContext.getString(R.string.co_storage_insufficient);
                            setVisibility(cardVH.progressBarLayout, View.GONE);
                        } else {
                            //正在下载进度
                            text = mContext.getString(R.string.co_downloading) + " " + cardVH.cards.remoteWidgetStyle.getProgress() + "%";
                            setVisibility(cardVH.progressBarLayout, View.VISIBLE);
                            int progress = cardVH.cards.remoteWidgetStyle.getProgress();
                            // The bar is drawn at no less than 10. At 3% the label reads 3% while
                            // the bar sits at 10.
                            if (progress < 10) {
                                progress = 10;
                            }


                            // An indeterminate ProgressBar ignores setProgress, so switch it to determinate first.
                            if (cardVH.progressBar.isIndeterminate()) {
                                cardVH.progressBar.setIndeterminate(false);
                            }
                            // The animated setProgress overload exists only from API 24 (N).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                cardVH.progressBar.setProgress(progress, true);
                            } else {
                                cardVH.progressBar.setProgress(progress);
                            }
                        }
                        cardVH.name.setText(text);
                    } else {
                        // A card without a remote style never shows the bar, so the plain name is
                        // shown.
                        cardVH.progressBarLayout.setVisibility(View.GONE);
                        cardVH.name.setText(cards.text);

                    }


                }
            }
        }

        /**
         * Calls setVisibility only when the value actually differs from the current one.
         */
        private void setVisibility(View view, int v) {
            if (view.getVisibility() != v) {
                view.setVisibility(v);
            }
        }

        /**
         * Uses binary units and the pattern "#.0", so there is always one decimal and no leading
         * zero. Examples: 1536 gives "1.5K", 512 gives "512.0B", and 0 gives ".0B".
         */
        private String formatSize(long size) {
            String unit = "B";
            DecimalFormat df = new DecimalFormat("#.0");
            String dstStr;

            if (size < 1024) {
                dstStr = df.format(((double) size)) + unit;
            } else if (size < 1024 * 1024) {
                dstStr = df.format(((double) size) / (1024)) + "K";
            } else if (size < 1024 * 1024 * 1024) {
                dstStr = df.format(((double) size) / (1024 * 1024)) + "M";
            } else {
                dstStr = df.format(((double) size) / (1024 * 1024 * 1024)) + "G";
            }
            return dstStr;
        }


        /**
         * Common base type, so onBindViewHolder can take either holder and pick by instanceof.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class TitleVH extends ViewHolder {

            public TextView title;

            public TitleVH(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.co_title);
            }
        }


        public class CardVH extends ViewHolder {

            /**
             * Holds the same view as the inherited itemView field and is used by the listeners
             * below.
             */
            public View itemView;
            public ImageView image;
            public TextView name;
            public View co_iv_tick;
            public View co_iv_vip;
            public ProgressBar progressBar;
            /**
             * Replaced on every bind. The click listeners are created once per holder and read
             * this field, so they always act on the card currently shown.
             */
            public Cards cards;
            public View progressBarLayout;


            public CardVH(View itemView) {
                super(itemView);
                this.itemView = itemView;
                image = itemView.findViewById(R.id.co_iv_icon);
                name = this.itemView.findViewById(R.id.co_tv_name);
                co_iv_tick = this.itemView.findViewById(R.id.co_iv_tick);
                co_iv_vip = this.itemView.findViewById(R.id.co_iv_vip);
                progressBar = this.itemView.findViewById(R.id.progressBar);
                progressBarLayout = this.itemView.findViewById(R.id.progressBarLayout);
                // A VIP-only card with a level below 1 goes to the unlock callback. Otherwise a
                // ready card (no remote style, or progress 100) calls its listener, and any other
                // state, including failed or mid-download, calls download().
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a click that arrives before the first bind.
                        if (cards == null) {
                            return;
                        }
                        boolean isVipForcePay = CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipLevel() >= 1 ? true : false;

                        if (cards.isVipOnly && !isVipForcePay) {
                            CowWeatherAppWidgetLib.getCowDataStreamCallback().onClickUnlockVipWidget();
                        } else {
                            if (cards.remoteWidgetStyle == null || cards.remoteWidgetStyle.getProgress() == 100) {
                                if (cards.onClickListener != null) {
                                    cards.onClickListener.onClick(cards.componentName, cards.styleId);
                                }
                            } else {
                                cards.remoteWidgetStyle.download();
                            }
                        }

                    }
                });
                this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The popup is created on the first long-press and shared by every card in
                        // this adapter.
                        if (null == listPopupWindow) {
                            initListPopupWindow();
                        }
                        listPopupWindow.setAnchorView(itemView);

                        // The options are rebuilt on each long-press from the card's current
                        // state. Progress at or below 0 while not running, which includes the -1
                        // and -2 states, offers download again; a running or partial download
                        // offers cancel.
                        popOptions.clear();
                        boolean isVipForcePay = CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipLevel() >= 1;
                        if (cards.isVipOnly && !isVipForcePay) {
                            popOptions.add(OPTION_START_VIP);
                        } else {
                            if (cards.remoteWidgetStyle == null) {
                                popOptions.add(OPTION_USE_CURRENT);
                            } else {
                                if (cards.remoteWidgetStyle.getProgress() == 100) {
                                    popOptions.add(OPTION_USE_CURRENT);
                                    popOptions.add(OPTION_DELETE_CURRENT);
                                } else if (cards.remoteWidgetStyle.getProgress() <= 0 && !cards.remoteWidgetStyle.isRunning()) {
                                    popOptions.add(OPTION_START_DOWNLOAD);
                                } else {
                                    popOptions.add(OPTION_CANCEL_DOWNLOAD);
                                }
                            }

                        }
                        // The popup adapter is refreshed before show so the list reflects the
                        // options just built.
                        baseAdapter.notifyDataSetChanged();
                        listPopupWindow.show();
                        // Item clicks read popingCard, so it is set here for the card that opened
                        // the menu.
                        popingCard = cards;
                        return true;
                    }
                });
            }

        }

        private void initListPopupWindow() {
            listPopupWindow = new ListPopupWindow(mContext);
            popOptions = new ArrayList<>();
            baseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return popOptions.size();
                }

                @Override
                public Object getItem(int position) {
                    return popOptions.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // The option id is returned here, and that id reaches onItemClick as its id
                    // argument.
                    return popOptions.get(position).id;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View root = convertView;
                    if (root == null) {
                        root = LayoutInflater.from(mContext).inflate(R.layout.co_card_popwindow, parent, false);
                    }
                    PopVH holder = (PopVH) root.getTag();
                    if (holder == null) {
                        holder = new PopVH();
                        holder.co_pop_title = root.findViewById(R.id.co_pop_title);
                    }
                    holder.co_pop_title.setText(popOptions.get(position).textId);
                    return root;
                }
            };
            listPopupWindow.setAdapter(baseAdapter);
            // A modal popup takes focus, and a touch outside it dismisses it.
            listPopupWindow.setModal(true);
            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindow.setAnimationStyle(R.style.pop_animation);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (popingCard != null) {
                        // The cast is lossless because the ids come from the constants 1 to 5.
                        switch ((int) id) {
                            case ID_OPTION_CANCEL_DOWNLOAD:
                                //取消当前下载
                                if (popingCard.remoteWidgetStyle != null) {
                                    popingCard.remoteWidgetStyle.cancel();
                                }
                                break;
                            case ID_OPTION_START_DOWNLOAD:
                                //点击立即下载
                                Set<WidgetOnlineManager.RemoteWidgetStyle> remoteWidgetStyles = WidgetOnlineManager.getDownloadingRemoteWidgetStyleSet();
                                if (remoteWidgetStyles != null) {
                                    for (WidgetOnlineManager.RemoteWidgetStyle remoteWidgetStyle : remoteWidgetStyles) {
                                        remoteWidgetStyle.cancel();
                                    }
                                }
                                if (popingCard.remoteWidgetStyle != null) {
                                    popingCard.remoteWidgetStyle.download();
                                }
                                break;
                            case ID_OPTION_START_VIP:
                                CowWeatherAppWidgetLib.getCowDataStreamCallback().onClickUnlockVipWidget();
                                break;
                            case ID_OPTION_USE_CURRENT:
                                // This option is listed only when the card is ready, the same
                                // condition under which a tap applies the style.
                                popingCard.onClickListener.onClick(popingCard.componentName, popingCard.styleId);
                                break;
                            case ID_OPTION_DELETE_CURRENT:
                                if (popingCard.remoteWidgetStyle != null) {
                                    popingCard.remoteWidgetStyle.delete();
                                }
                                break;
                        }
                        // Cleared after handling so a later selection cannot act on an old card;
                        // dismiss runs even when no card was set.
                        popingCard = null;
                    }
                    listPopupWindow.dismiss();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Runs when setAdapter attaches the adapter. The cast assumes the grid layout manager
            // set in onCreateView.
            GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
            if (glm != null) {
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A title returns 2 and so fills both columns; a card returns 1 and shares
                        // a row with one other card.
                        return getItemViewType(position) == Cards.TYPE_TITLE ? 2 : 1;
                    }
                });
            }
        }

        /**
         * Stores the caller's list reference as it is and rebinds every row.
         */
        public void setNewData(List<Cards> cards) {
            mData = cards;
            notifyDataSetChanged();
        }

        public void setTarget(RecyclerView target) {
            this.target = target;
        }

        /**
         * Matches on the remote style's name, not on componentName, and returns the first match;
         * an empty name returns null without scanning.
         */
        public Cards findCards(String appWidgetName) {
            if (TextUtils.isEmpty(appWidgetName)) return null;
            for (int i = 0; i < mData.size(); i++) {
                Cards cards = mData.get(i);
                if (cards.remoteWidgetStyle != null && appWidgetName.equals(cards.remoteWidgetStyle.getName())) {
                    return cards;
                }
            }
            return null;
        }

        /**
         * Uses the same lookup as findCards, but also rebinds the matched row with the progress
         * payload. It returns the card so callers can read its text.
         */
        public Cards notifyCards(String appWidgetName) {
            if (TextUtils.isEmpty(appWidgetName)) return null;
            for (int i = 0; i < mData.size(); i++) {
                Cards cards = mData.get(i);
                if (cards.remoteWidgetStyle != null && appWidgetName.equals(cards.remoteWidgetStyle.getName())) {
                    notifyItemChanged(i, PAYLOAD_UPDATE_PROGRESS);
                    return cards;
                }
            }
            return null;
        }
    }

    /**
     * Delete, cancel, failure, no-room and progress callbacks all rebind the matching card, and
     * the bind re-reads state from its remoteWidgetStyle.
     */
    @Override
    public void onDeleted(String componentName) {
        adapter.notifyCards(componentName);
    }

    @Override
    public void onDownloadCancel(String componentName) {
        adapter.notifyCards(componentName);
    }

    @Override
    public void onDownloadFailed(String componentName, Exception reason) {
        adapter.notifyCards(componentName);
    }

    @Override
    public void onDownloadNoRoom(String componentName) {
        adapter.notifyCards(componentName);
    }

    /**
     * Acts only for a listed card while the activity is alive. One snackbar per fragment is reused
     * and shown only when it is not already visible, so repeated busy callbacks do not stack.
     */
    @Override
    public void onDownloadRejectBcsBusy(String componentName) {
        Cards cards = adapter.findCards(componentName);
        if (cards == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) return;
        String text = getString(R.string.co_please_wait_download);
        if (snackbar == null) {
            snackbar = Snackbar.make(recyclerView, text, Snackbar.LENGTH_LONG);
        }
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    public void onDownloadSuccess(String componentName, File downloadFile) {
        // notifyCards refreshes the label first. A null result means no listed card matched, so no
        // message is shown.
        final Cards cards = adapter.notifyCards(componentName);
        if (cards == null) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        String text = cards.text + " " + getString(R.string.co_download_completed);
        // A new snackbar is made on each success; its action applies the style just downloaded.
        Snackbar snackbar = Snackbar.make(recyclerView, text, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.co_add_to_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cards.onClickListener.onClick(cards.componentName, cards.styleId);
            }
        });
        snackbar.show();
    }

    @Override
    public void onDownloading(String componentName, int progress) {
        adapter.notifyCards(componentName);
    }

    /**
     * Cards are reloaded on every start so state that changed while stopped is shown, and the
     * listener is registered after the data is set so callbacks can find the cards.
     */
    @Override
    public void onStart() {
        super.onStart();
        setNewData();
        WidgetOnlineManager.registerDownloadListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop means no download callback reaches this adapter while the fragment
        // is hidden.
        WidgetOnlineManager.unregisterDownloadListener(this);
        CowWeatherAppWidgetLib.notifyAllWidget();
    }

    /**
     * Reloads the subclass's cards into the adapter; onStart calls it, and it requires that
     * onCreateView has already created the adapter.
     */
    public void setNewData() {
        adapter.setNewData(getCards());
    }
}
