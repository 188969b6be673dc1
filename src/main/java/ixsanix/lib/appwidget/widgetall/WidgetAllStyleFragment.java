/*
 * Shows selectable style cards for two kinds of home-screen widget and, on a click, either saves a
 * new style for a widget already placed or asks the launcher to pin a new one. getCards builds the
 * cards from selectedWidgetAuto and selectedWidgetStyle5x2, which the LiveData observer in
 * onViewCreated reloads from the widget config database before calling setNewData. Clicks are
 * handled on a one-thread executor that drops queued work. Results go back to the main thread
 * through handler as a toast or a guide dialog. When the launcher places a pinned widget, it sends
 * the broadcast built in the requestPin methods to pinActionReceiver, which stores the widget id
 * and style and refreshes all widgets. The receiver lives from onAttach to onDetach and the
 * executor from onCreate to onDestroy, so each pair must stay matched.
 */
package ixsanix.lib.appwidget.widgetall;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.WidgetUtils;
import ixsanix.lib.appwidget.baseclass.BaseWidgetStyleFragment;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;
import ixsanix.lib.appwidget.widgetauto.WidgetAuto;
import ixsanix.lib.appwidget.widgetauto.WidgetAutoImp;
import ixsanix.lib.appwidget.widgetstyle5x2.WidgetStyle5x2;
import ixsanix.lib.appwidget.widgetstyle5x2.WidgetStyle5x2ConfigFragment;
import ixsanix.lib.appwidget.widgetstyle5x2.WidgetStyle5x2Imp;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class WidgetAllStyleFragment extends BaseWidgetStyleFragment implements BaseWidgetStyleFragment.Cards.OnClickListener {

    /**
     * Extra key for the style id carried by the pin callback intent: the requestPin methods put
     * it, and the receiver reads it with -1 as the fallback.
     */
    private static final String EXTRA_STYLE_ID = "fenvaro.widget.extra.EXTRA_STYLE_ID";
    /**
     * Style of the placed widget as last read from the database, or -1 when no row matches.
     * getCards uses these two fields to mark the selected card.
     */
    private int selectedWidgetAuto = -1;
    private int selectedWidgetStyle5x2 = -1;
    /**
     * Work finishes on executor threads, but toasts and dialogs must be shown from the main
     * looper, so results are posted through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the broadcast from the PendingIntent built in requestPin_WIDGET_AUTO or
     * requestPin_WIDGET_STYLE_5X2 once the launcher has placed the widget.
     */
    private BroadcastReceiver pinActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On HUAWEI devices every broadcast is ignored, so a widget pinned there gets no
            // record or style from this receiver.
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // -1 is the fallback when the extra is absent, and such broadcasts are dropped because
            // there is no widget id to store.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId == -1) {
                return;
            }
            Log.d(TAG, "pinActionReceiver.onReceive:appWidgetId=" + appWidgetId);
            // Each action belongs to one widget kind. The new id is recorded and the style chosen
            // at click time is saved, then all widgets are asked to redraw.
            if (action.equals(ACTION_PIN_WIDGET_AUTO())) {
                WidgetAuto.saveAppWidgetRecord(appWidgetId);
                WidgetAuto.saveStyle(intent.getIntExtra(EXTRA_STYLE_ID, -1));
                CowWeatherAppWidgetLib.notifyAllWidget();
                return;
            }
            if (action.equals(ACTION_PIN_WIDGET_STYLE_5X2())) {
                WidgetStyle5x2.saveAppWidgetRecord(appWidgetId);
                WidgetStyle5x2.saveStyle(intent.getIntExtra(EXTRA_STYLE_ID, -1));
                CowWeatherAppWidgetLib.notifyAllWidget();
                return;
            }
        }
    };
    private ThreadPoolExecutor executor;

    /**
     * The action is built from the app's package name, and the same string is used both in the
     * filter in onAttach and in the pin intent, so the two must stay identical.
     */
    private static String ACTION_PIN_WIDGET_AUTO() {
        return CowWeatherAppWidgetLib.getApplication().getPackageName() + ".widget.action.ACTION_PIN_WIDGET_AUTO";
    }
    private static String ACTION_PIN_WIDGET_STYLE_5X2() {
        return CowWeatherAppWidgetLib.getApplication().getPackageName() + ".widget.action.ACTION_PIN_WIDGET_STYLE_5X2";
    }

    /**
     * A widget kind is hidden when the subclass returns null for its implementation class;
     * getCards then adds no cards for it.
     */
    public boolean hideWidgetAuto() {
        return getClassWidgetAuto() == null;
    }
    public boolean hideWidgetStyle5x2() {
        return getClassWidgetStyle5x2() == null;
    }

    //Card 部分开始------------------------------------------------------------------------------------------------------------
    @Override
    public List<Cards> getCards() {
        // The WidgetAuto section has three cards: a title card (type 0, style -1, no listener),
        // then image cards for style 0 and style 2. The first image card is also selected for
        // stored style 1. For example, selectedWidgetAuto = 1 marks the style-0 card and leaves
        // the style-2 card unselected.
        List<Cards> cards = new ArrayList<>();
        if(!hideWidgetAuto()) {

            Cards card = new Cards(WidgetAuto.getWidgetComponentName(), -1);
            card.cardType = 0;
            card.titleSrc = R.string.co_widget_auto;
            cards.add(card);

            card = new Cards(WidgetAuto.getWidgetComponentName(), 0);
            card.cardType = 1;
            card.imageSrc = R.drawable.co_widget_auto_01;
            card.text = getString(R.string.co_widget_auto);
            card.selected = selectedWidgetAuto == 0 || selectedWidgetAuto == 1;
            card.onClickListener = this;
            card.version = 0;
            cards.add(card);

            card = new Cards(WidgetAuto.getWidgetComponentName(), 2);
            card.cardType = 1;
            card.imageSrc = R.drawable.co_widget_auto_03;
            card.selected = selectedWidgetAuto == 2;
            card.text = getString(R.string.co_widget_auto);
            card.onClickListener = this;
            card.version = 0;
            cards.add(card);
        }

        // The 5x2 cards come from WidgetStyle5x2ConfigFragment, which receives the current 5x2
        // selection and this fragment as click listener.
        if(!hideWidgetStyle5x2()) {
            cards.addAll(WidgetStyle5x2ConfigFragment
                    .getWidgetStyle5x2Cards(getResources(),selectedWidgetStyle5x2,this));
        }
        return cards;
    }

    //WidgetAuto 的实现类，返回 null 时隐藏
    public abstract <T extends WidgetAutoImp> Class<T> getClassWidgetAuto();
    //WidgetStyle5x2 的实现类，返回 null 时隐藏
    public abstract <T extends WidgetStyle5x2Imp> Class<T> getClassWidgetStyle5x2();

    /**
     * Registered on the activity here and unregistered in onDetach. From API 33 the receiver is
     * not exported; the pin PendingIntent is sent with this app's identity, so it still arrives.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PIN_WIDGET_AUTO());
        intentFilter.addAction(ACTION_PIN_WIDGET_STYLE_5X2());
        if(getActivity() != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(pinActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(pinActionReceiver, intentFilter);
            }
        }
    }

    //请求安装WidgetAuto
    private boolean requestPin_WIDGET_AUTO(final int styleId ) {
        // Returns false without asking the launcher on Meizu, Xiaomi or Sony (compared
        // case-insensitively), below API 26, or when isRequestPinAppWidgetSupported() is false.
        // The caller then shows the manual guide dialog instead. This runs on the executor thread.
        String MANUFACTURER = Build.MANUFACTURER;
        Log.d(TAG, "requestPin_WIDGET_AUTO:MANUFACTURER=" + MANUFACTURER);
        if (MANUFACTURER.toLowerCase().equals("Meizu".toLowerCase())) {
            return false;
        }
        if (MANUFACTURER.toLowerCase().equals("Xiaomi".toLowerCase())) {
            return false;
        }
        if (MANUFACTURER.toLowerCase().equals("Sony".toLowerCase())) {
            return false;
        }
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(CowWeatherAppWidgetLib.getApplication());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isRequestPinAppWidgetSupported()) {
            // setPackage limits the broadcast to this app. EXTRA_STYLE_ID carries the clicked
            // style so the receiver can save it only after the widget is really placed.
            Intent intent = new Intent(ACTION_PIN_WIDGET_AUTO());
            intent.setPackage(CowWeatherAppWidgetLib.getApplication().getPackageName());
            intent.putExtra(EXTRA_STYLE_ID, styleId);
            Class userCls = getClassWidgetAuto();
            ComponentName cn = new ComponentName(CowWeatherAppWidgetLib.getApplication(), userCls);
            // True only means the launcher accepted the request; placement is reported later
            // through the broadcast. With request code 0 and FLAG_UPDATE_CURRENT, a later request
            // replaces the extras, so the latest clicked style is delivered. FLAG_MUTABLE on API
            // 31+ lets the system add EXTRA_APPWIDGET_ID to the intent.
            return mAppWidgetManager.requestPinAppWidget(cn, null, PendingIntent.getBroadcast(
                    CowWeatherAppWidgetLib.getApplication(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0)));
        }
        return false;
    }
    //请求安装WidgetStyle5x2
    private boolean requestPin_WIDGET_STYLE_5X2(final int styleId ) {
        // Same checks and flow as the WidgetAuto request, but with the 5x2 action and provider
        // class.
        String MANUFACTURER = Build.MANUFACTURER;
        if (MANUFACTURER.toLowerCase().equals("Meizu".toLowerCase())) {
            return false;
        }
        if (MANUFACTURER.toLowerCase().equals("Xiaomi".toLowerCase())) {
            return false;
        }
        if (MANUFACTURER.toLowerCase().equals("Sony".toLowerCase())) {
            return false;
        }
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(CowWeatherAppWidgetLib.getApplication());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isRequestPinAppWidgetSupported()) {
            Intent intent = new Intent(ACTION_PIN_WIDGET_STYLE_5X2());
            intent.setPackage(CowWeatherAppWidgetLib.getApplication().getPackageName());
            intent.putExtra(EXTRA_STYLE_ID, styleId);
            // Only reached from a 5x2 card, and those cards exist only when getClassWidgetStyle5x2
            // is non-null.
            Class userCls = getClassWidgetStyle5x2();
            ComponentName cn = new ComponentName(CowWeatherAppWidgetLib.getApplication(), userCls);
            return mAppWidgetManager.requestPinAppWidget(cn, null, PendingIntent.getBroadcast(
                    CowWeatherAppWidgetLib.getApplication(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0)));
        }
        return false;
    }

    private Runnable showTurRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is shown through the activity's fragment manager, and only while the
            // fragment is attached and its activity's state is not yet saved.
            if (getActivity() == null || isStateSaved()) {
                return;
            }
            AddWidgetDialogFragment dialogFragment = new AddWidgetDialogFragment();
            // The dialog is shown through a transaction so the fade transition can be set on it.
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
            //淡入淡出过渡
            fragmentManager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialogFragment.show(fragmentManager, AddWidgetDialogFragment.TAG);
        }
    };
    //显示添加小部件的引导说明
    private void showTur() {
        // Clearing the handler first means only the most recent of the guide dialog or the success
        // toast is shown. Repeated clicks inside the 16 ms delay collapse into one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(showTurRunnable, 16);
    }

    private Runnable showApplySucRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted from showApplySuc after a style change has been saved and widgets notified.
            Toast.makeText(getActivity(), R.string.co_apply_success, Toast.LENGTH_SHORT).show();
        }
    };
    //显示 应用成功
    private void showApplySuc() {
        // Shares handler with showTur, so a pending guide dialog is dropped in favour of this
        // toast, and the reverse.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(showApplySucRunnable, 16);
    }

    @Override
    public void onClick(final String componentName, final int styleId) {
        // Clicks are ignored without a component name, and without a saved city, where a toast
        // explains instead. The rest runs on the executor. If a widget of this kind already has a
        // config with the same style, nothing happens. A different style is saved, widgets are
        // notified and success is shown. With no config, a pin request is made, and the guide is
        // shown if it fails. Example: placed auto widget with style 0, click on style-2 card →
        // saveStyle(2) and a toast.
        if(componentName == null) {
            return;
        }
        if (!CowWeatherAppWidgetLib.getCowDataStreamCallback().isHasCity()) {
            Toast.makeText(getContext(), R.string.co_no_cities, Toast.LENGTH_SHORT).show();
            return;
        }
        // executor is null after onDestroy, so clicks arriving then are skipped.
        if(executor != null)
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //新增或者更新
                if (WidgetAuto.getWidgetComponentName().equals(componentName)) {
                    AppWidgetConfig appWidgetConfig = WidgetAuto.getAppWidgetConfig();
                    if (appWidgetConfig != null) {
                        if (appWidgetConfig.style == styleId) {
                            return;
                        }
                        WidgetAuto.saveStyle(styleId);
                        CowWeatherAppWidgetLib.notifyAllWidget();
                        showApplySuc();
                    } else {
                        if (!requestPin_WIDGET_AUTO(styleId)) {
                            showTur();
                        }
                    }
                } else if (WidgetStyle5x2.getWidgetComponentName().equals(componentName)) {
                    AppWidgetConfig appWidgetConfig = WidgetStyle5x2.getAppWidgetConfig();
                    if (appWidgetConfig != null) {
                        if (appWidgetConfig.style == styleId) {
                            return;
                        }
                        WidgetStyle5x2.saveStyle(styleId);
                        CowWeatherAppWidgetLib.notifyAllWidget();
                        showApplySuc();
                    } else {
                        if (!requestPin_WIDGET_STYLE_5X2(styleId)) {
                            showTur();
                        }
                    }
                }
            }
        });
    }
    //Card 部分结束------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在执行前先清除任务
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()) {
            public void execute(Runnable command) {
                this.getQueue().clear();
                super.execute(command);
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with this fragment as lifecycle owner, so updates stop with it. Selections are
        // reset to -1 and rebuilt from the rows. If several rows share one component name, the
        // last row's style wins. Example: old auto -1, list holds an auto row with style 2 →
        // selectedWidgetAuto = 2, which differs, so setNewData runs.
        AppWidgetConfigDataBaseImp.queryAppWidgetConfig().observe(this, new Observer<List<AppWidgetConfig>>() {
            @Override
            public void onChanged(List<AppWidgetConfig> appWidgetConfigs) {
                if (appWidgetConfigs == null) {
                    return;
                }
                int selectedWidgetStyle5x2Old = selectedWidgetStyle5x2;
                int selectedWidgetAutoOld = selectedWidgetAuto;
                // The reset ensures a widget whose row is gone from the database no longer keeps
                // its card selected.
                selectedWidgetAuto = -1;
                selectedWidgetStyle5x2 = -1;
                for (AppWidgetConfig appWidgetConfig : appWidgetConfigs) {
                    if(WidgetStyle5x2.getWidgetComponentName().equals(appWidgetConfig.componentName)) {
                        selectedWidgetStyle5x2 = appWidgetConfig.style;
                    }
                    if(WidgetAuto.getWidgetComponentName().equals(appWidgetConfig.componentName)) {
                        selectedWidgetAuto = appWidgetConfig.style;
                    }
                }
                // setNewData is called only when at least one selection actually changed.
                if(selectedWidgetStyle5x2Old != selectedWidgetStyle5x2 ||
                        selectedWidgetAutoOld != selectedWidgetAuto) {
                    setNewData();
                }
            }
        });
        // Marks the new-widget notice as read in the library each time the view is created.
        setRead();
    }

    private void setRead() {
        CowWeatherAppWidgetLib.setReadNewWidget();
    }

    @Override
    public void onDestroy() {
        // shutdown lets a task that is already running finish. Nulling the field makes later
        // clicks skip execution, and the posted guide dialog or toast is dropped.
        executor.shutdown();
        // Cancels a posted toast or dialog so neither runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        executor = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if(getActivity() != null) {
            // Pairs with the registration in onAttach on the same activity.
            getActivity().unregisterReceiver(pinActionReceiver);
        }
        super.onDetach();
    }

    /**
     * Paged guide that walks through the steps array, with previous and next arrows, one indicator
     * dot per step and a text line for the current step.
     */
    public static class AddWidgetDialogFragment extends DialogFragment {
        public static final String TAG = AddWidgetDialogFragment.class.getSimpleName();

        //************************************************************************Created
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // No title and a transparent window background, so only the inflated layout is
            // visible.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = inflater.inflate(R.layout.co_dialog_widget_add, container, false);
            // In right-to-left locales the two arrow images are swapped, so the previous arrow
            // still points toward the start side.
            boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            final AppCompatImageButton pre = (AppCompatImageButton) view.findViewById(R.id.btn_previous);
            pre.setImageResource(isRtl ? R.drawable.co_widgets_btn02 : R.drawable.co_widgets_btn01);
            final AppCompatImageButton next = (AppCompatImageButton) view.findViewById(R.id.btn_next);
            next.setImageResource(isRtl ? R.drawable.co_widgets_btn01 : R.drawable.co_widgets_btn02);
            final LinearLayout mTabLayout = (LinearLayout) view.findViewById(R.id.TabLayout);
            // One 8 dp dot is added per step. Which dot is lit is then set by onScrollToPosition.
            for (int i = 0; i < steps.length; i++) {
                ImageView point = (ImageView) LayoutInflater.from(CowWeatherAppWidgetLib.getApplication()).inflate(R.layout.co_page_dialog_widget_add, mTabLayout, false);
                if (i == 0) {
                    point.setImageResource(R.drawable.co_icon_widgets_point_on);
                } else {
                    point.setImageResource(R.drawable.co_icon_widgets_point_on);
                }
                ViewGroup.LayoutParams params = point.getLayoutParams();
                params.height = WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 8);
                params.width = WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 8);
                point.setLayoutParams(params);
                mTabLayout.addView(point);
            }
            final TextView tv_step = (TextView) view.findViewById(R.id.tv_step);
            final PageRecyclerView mPageRecyclerView = (PageRecyclerView) view.findViewById(R.id.PageRecyclerView);
            mPageRecyclerView.setOnScrollToPositionListener(new PageRecyclerView.OnScrollToPositionListener() {
                @Override
                public void onScrollToPosition(int position) {
                    // position runs from 0 to steps.length - 1. The previous arrow hides on the
                    // first page and the next arrow on the last; with four steps, position 3 hides
                    // next. Each dot index is compared with position to pick the on or off image.
                    tv_step.setText(steps[position].stepResource);
                    if (position == 0) {
                        pre.setVisibility(View.INVISIBLE);
                    } else {
                        pre.setVisibility(View.VISIBLE);
                    }
                    if (position == (steps.length - 1)) {
                        next.setVisibility(View.INVISIBLE);
                    } else {
                        next.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                        if (position == i) {
                            ((ImageView) mTabLayout.getChildAt(i))
                                    .setImageResource(R.drawable.co_icon_widgets_point_on);
                        } else {
                            ((ImageView) mTabLayout.getChildAt(i))
                                    .setImageResource(R.drawable.co_icon_widgets_point);
                        }
                    }
                }

                @Override
                public void onScrolling(int position, float progress) {

                }
            });
            // Each page is a full-size image with 8 dp horizontal and 5 dp vertical padding.
            // Binding loads that step's image, and the item count equals the number of steps.
            mPageRecyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    ImageView imageView = new ImageView(CowWeatherAppWidgetLib.getApplication());
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setPadding(WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 8), WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 5),
                            WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 8), WidgetAutoImp.dip2px(CowWeatherAppWidgetLib.getApplication(), 5));
                    return new RecyclerView.ViewHolder(imageView) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ImageView imageView = (ImageView) holder.itemView;
                    WidgetUtils.setViewImageResource(getContext(), imageView, steps[position].igResource);
                }

                @Override
                public int getItemCount() {
                    return steps.length;
                }
            });
            pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves one page from the current position. Because the arrows are hidden at
                    // either end, these never target an index outside the steps.
                    mPageRecyclerView.scrollToPosition(mPageRecyclerView.getCurrentPosition() - 1);
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPageRecyclerView.scrollToPosition(mPageRecyclerView.getCurrentPosition() + 1);
                }
            });
            // Hidden at start because the pager opens on position 0, the first step.
            pre.setVisibility(View.INVISIBLE);
            mPageRecyclerView.scrollToPosition(0);
            mPageRecyclerView.setSpeedVerySlow();
            return view;
        }
        //************************************************************************Created

        //************************************************************************数据
        public class Step{
            /**
             * One guide page: an image resource and the text resource shown under it.
             */
            public Step(int igResource, int stepResource) {
                this.igResource = igResource;
                this.stepResource = stepResource;
            }

            public int igResource;
            public int stepResource;
        }
        /**
         * Array order is the page order. Its length sets the dot count, the adapter item count and
         * the last position where the next arrow hides.
         */
        public Step[] steps = {new Step(R.mipmap.co_icon_widgets_step01, R.string.co_add_wg_step1),
        new Step(R.mipmap.co_icon_widgets_step02, R.string.co_add_wg_step2),
        new Step(R.mipmap.co_icon_widgets_step03, R.string.co_add_wg_step3),
        new Step(R.mipmap.co_icon_widgets_step04, R.string.co_add_wg_step4)};
        //************************************************************************数据
    }
}
