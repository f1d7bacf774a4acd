package com.renronor.plugin.floatview;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renronor.plugin.util.Debug;
import com.renronor.plugin.util.FilePaths;
import com.renronor.plugin.util.PluginUtils;
import com.renronor.plugin.util.ReflectUtils;
import com.renronor.plugin.util.ResourceUtils;
import com.renronor.plugin.model.Plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton floating button over the host activity. The icon docks to the left or right edge,
 * fades after inactivity, and opens a menu with one game entry and a feedback entry. It adds two
 * windows: this view and a small touch catcher that reports outside touches.
 */
public final class FloatWindow extends FrameLayout implements View.OnTouchListener {
    static final int fadeMessage = 100;
    static final int hideMessage = 101;
    boolean autoHideEnabled = true;
    static FloatWindow instance;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * running the constructor. That thread must have one.
     */
    final Handler handler = new FloatWindowHandler(this);
    WindowManager windowManager;
    WindowManager.LayoutParams catcherParams= new WindowManager.LayoutParams();
    WindowManager.LayoutParams floatParams;
    Map<String, Plugin> games = new HashMap<String, Plugin>();
    /**
     * 记录显示停靠在左边还是右边
     */
    boolean snappedRight;//左:false, 右:true;
    /**
     * 是否订阅了透明渐变的消息
     */
    boolean fadePending;
    /**
     * 记录用户是否手动关闭了悬浮框
     */
    boolean suppressed = false;
    View floatView;
    ImageView iconImage, notifyImage;
    private FrameLayout iconContainer;
    /**定时任务*/
    private Timer timer;
    private TimerTask fadeTask;
    private TextView gameView;
    private TextView feedbackView;
    /**游戏按钮的LinearLayout*/
    LinearLayout menuLayout;
    Activity hostActivity;
    boolean dragging;
    private float touchDownX;
    private float touchDownY;
    private int screenHeight, screenWidth;
    RelativeLayout touchCatcher;
    /**
     * Bound to the main looper explicitly, whatever thread builds the window.
     */
    Handler pollHandler = new ForegroundCheckHandler(this, Looper.getMainLooper());

    private FloatWindow(Activity activity) {
        super(activity);
        touchCatcher = new RelativeLayout(activity);
        catcherParams.format = PixelFormat.RGBA_8888;
        catcherParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        catcherParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The fixed 550x120 catcher sits partly off the top-left corner. With
        // FLAG_WATCH_OUTSIDE_TOUCH it gets ACTION_OUTSIDE for touches elsewhere, which closes the
        // menu.
        catcherParams.width = 550;
        catcherParams.height = 120;
        catcherParams.x = -200;
        catcherParams.y = -300;
        hostActivity = activity;
        // 获取 WindowManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !isMiuiV8OrLater()) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }else{
            windowManager = activity.getWindow().getWindowManager();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        floatParams = new WindowManager.LayoutParams();
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        floatParams.gravity = Gravity.TOP | Gravity.LEFT;
        // screenHeight is read again here. The start position is half of it, for example 1920
        // gives y = 960 on the left edge.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        floatParams.x = 0;
        floatParams.y =  screenHeight / 2;
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The layout is looked up by name in the host package, so the host must ship
        // pj_widget_float_view and the ids below.
        floatView=LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("pj_widget_float_view","layout",
                activity.getPackageName()), null);
        iconContainer=(FrameLayout)floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view"));
        iconImage=(ImageView)floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view_icon_imageView"));
        notifyImage = (ImageView) floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view_icon_notify"));
        menuLayout = (LinearLayout) floatView.findViewById(ResourceUtils.getId(activity, "ll_menu"));
        feedbackView = (TextView) floatView.findViewById(ResourceUtils.getId(activity, "tv_feedback"));
        feedbackView.setOnClickListener(new FeedbackClickListener(this,activity));
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(new MenuToggleListener(this));
        // Measured with unspecified specs so it has a size before it is attached.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addView(floatView);
        touchCatcher.setOnTouchListener(new OutsideTouchListener(this));
        windowManager.addView(touchCatcher, catcherParams);
        windowManager.addView(this, floatParams);
        this.timer = new Timer();
        // Starts hidden. showFloat shows it only once a game has been added and the foreground
        // check passes.
        hide();
        // Starts the once-per-second foreground poll in ForegroundCheckHandler.
        pollHandler.sendEmptyMessage(1);
        // The windows, the timer and the poll last as long as the host activity.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) {
                if (a == hostActivity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    release();
                    handler.removeMessages(fadeMessage); // posted by hide(), for a window now removed
                    instance = null;
                }
            }
        });
    }

    /**
     * Only the first caller's activity is kept; later calls ignore their argument.
     */
    public static synchronized FloatWindow getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatWindow(activity);
        }
        return instance;
    }


    /**
     * Re-creates floatParams but reuses touchCatcher and catcherParams. Both windows are added
     * again, and WindowManager.addView throws for a view that is still attached.
     */
    private void rebind(Activity activity) {
        hostActivity = activity;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !isMiuiV8OrLater()) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }else{
            windowManager = activity.getWindow().getWindowManager();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        floatParams = new WindowManager.LayoutParams();
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        floatParams.gravity = Gravity.TOP | Gravity.LEFT;
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        floatParams.x = 0;
        floatParams.y =  screenHeight / 2;
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addView(inflateFloatView(activity));
        touchCatcher.setOnTouchListener(new OutsideTouchListener(this));
        windowManager.addView(touchCatcher, catcherParams);
        windowManager.addView(this, floatParams);
        this.timer = new Timer();
        hide();
    }

    /**
     * A right-docked button moves to the new screen width; a left-docked one keeps its x. y is
     * kept in both orientations, even if it now exceeds the new height.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int oldX = floatParams.x;
        int oldY = floatParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:// 当前为横屏
                if (snappedRight) {
                    floatParams.x = screenWidth;
                    floatParams.y = oldY;
                } else {
                    floatParams.x = oldX;
                    floatParams.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT://当前为竖屏
                if (snappedRight) {
                    floatParams.x = screenWidth;
                    floatParams.y = oldY;
                } else {
                    floatParams.x = oldX;
                    floatParams.y = oldY;
                }
                break;
        }
        windowManager.updateViewLayout(this, floatParams);
    }

    /**
     * There is only one game slot, p_game0. Each call replaces its icon, title and click target,
     * while games keeps every package. showFloat needs at least one entry.
     */
    public final void addGame(final String packageName, Plugin plugin, final Activity activity) {
        Debug.log("va","addGame");
        gameView = (TextView) floatView.findViewById(ResourceUtils.getId(activity, "p_game0"));
        Drawable drawable = PluginUtils.getApkIcon(activity, FilePaths.getApkDir() +plugin.getApkFile());
        gameView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        gameView.setText(plugin.getTitle());
        gameView.setVisibility(View.VISIBLE);
        Debug.log("va","setOnClickListener");
        gameView.setOnClickListener(new GameClickListener(this, activity,plugin));
        games.put(packageName, plugin);
        showFloat();
    }


    private View inflateFloatView(Activity activity) {
        floatView=LayoutInflater.from(activity).inflate(ResourceUtils.getLayout(activity, "pj_widget_float_view"), null);
        iconContainer=(FrameLayout)floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view"));
        iconImage=(ImageView)floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view_icon_imageView"));
        notifyImage = (ImageView) floatView.findViewById(ResourceUtils.getId(activity, "pj_float_view_icon_notify"));
        menuLayout = (LinearLayout) floatView.findViewById(ResourceUtils.getId(activity, "ll_menu"));
        feedbackView = (TextView) floatView.findViewById(ResourceUtils.getId(activity, "tv_feedback"));
        feedbackView.setOnClickListener(new FeedbackClickListener(this,activity));
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(new MenuToggleListener(this));
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return floatView;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending fade; ACTION_UP schedules it again.
        cancelFadeTask();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset inside the view is kept so the window's corner follows the finger.
                // Raw x 500 with offset 20 gives x = 480.
                touchDownX = event.getX();
                touchDownY = event.getY();
                iconImage.setImageResource(ResourceUtils.getDrawable(hostActivity, "pj_image_float_logo"));
                floatParams.alpha = 1.0f;
                windowManager.updateViewLayout(this, floatParams);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Either axis must move more than 3 px, so a drag along one edge moves it too.
                if (Math.abs(touchDownX - moveX) > 3 || Math.abs(touchDownY - moveY) > 3) {
                    dragging = true;
                    floatParams.x = (int) (x - touchDownX);
                    floatParams.y = (int) (y - touchDownY);
                    windowManager.updateViewLayout(this, floatParams);
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer edge. With a width of 1080, x = 600 goes to 1080 and docks
                // right, and x = 400 goes to 0.
                if (floatParams.x >= screenWidth / 2) {//在屏幕右半边，移到右半边，则显示右边图标
                    floatParams.x = screenWidth;
                    snappedRight = true;
                } else if (floatParams.x <  screenWidth / 2) {
                    snappedRight = false;
                    floatParams.x = 0;
                }
                iconImage.setImageResource(ResourceUtils.getDrawable(hostActivity, "pj_image_float_logo"));
                applyDockSide(snappedRight);
                scheduleFade();
                windowManager.updateViewLayout(this, floatParams);
                touchDownX = 0;
                touchDownY = 0;
                break;
        }
        // Returns false so the click listener still fires after a drag; MenuToggleListener checks
        // dragging.
        return false;
    }
    private void cancelFadeTask() {
        if (fadeTask != null) {
            fadeTask.cancel();
            fadeTask = null;
        }
    }

    /**
     * Failures such as a view that is not attached are printed and ignored.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(this);
            windowManager.removeView(touchCatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏当前View
     */
    public final void hide() {
        this.setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = fadeMessage;
        handler.sendMessage(msg);
        cancelFadeTask();
    }

    /**
     * Does nothing when there are no games, the user closed the window, or it is already visible.
     * The first-show block runs once, because autoHideEnabled is cleared.
     */
    private void showFloat() {
        if (games.size() == 0 || suppressed || this.getVisibility() == View.VISIBLE)
            return;
        this.setVisibility(VISIBLE);
        if (autoHideEnabled) {
            iconImage.setImageResource(ResourceUtils.getDrawable(hostActivity, "pj_image_float_logo"));
            floatParams.alpha = 1.0f;
            windowManager.updateViewLayout(this, floatParams);
            scheduleFade();
            autoHideEnabled = false;
            Animation animation = AnimationUtils.loadAnimation(hostActivity, ResourceUtils.getAnim(hostActivity, "pj_loading_anim"));
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            notifyImage.startAnimation(animation);
            // After 3 s, hideMessage stops the notify animation and hides its image.
            timer.schedule(new HideIconTask(this), 3000);
        }
    }
    /**
     * gameView is set only in addGame, so this needs addGame first. The 4 dp and 52 dp margins
     * scale with density: at 3.0 they are 12 px and 156 px.
     */
    public final void applyDockSide(boolean onRight) {
        if (onRight) {
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
            imageParams.gravity = Gravity.RIGHT;
            iconImage.setLayoutParams(imageParams);
            imageParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
            imageParams.gravity = Gravity.RIGHT;
            iconContainer.setLayoutParams(imageParams);
            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, hostActivity.getResources().getDisplayMetrics());
            int w52 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, hostActivity.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) gameView.getLayoutParams();
            p.rightMargin = w;
            p.leftMargin = w;
            gameView.setLayoutParams(p);
            p = (LinearLayout.LayoutParams) feedbackView.getLayoutParams();
            p.rightMargin = w52;
            p.leftMargin = w;
            feedbackView.setLayoutParams(p);
        } else {
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
            imageParams.setMargins(0,0,0,0);
            imageParams.gravity = Gravity.LEFT;
            iconImage.setLayoutParams(imageParams);
            imageParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
            imageParams.gravity = Gravity.LEFT;
            iconContainer.setLayoutParams(imageParams);
            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, hostActivity.getResources().getDisplayMetrics());
            int w52 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, hostActivity.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) gameView.getLayoutParams();
            p.rightMargin = w;
            p.leftMargin = w52;
            gameView.setLayoutParams(p);
            p = (LinearLayout.LayoutParams) feedbackView.getLayoutParams();
            p.rightMargin = w;
            p.leftMargin = w;
            feedbackView.setLayoutParams(p);
        }
    }
    /**
     * 6s后开始定时透明渐变显示，每3s一次
     */
    private void scheduleFade() {
        fadePending = true;
        if (fadeTask != null) {
            try {
                fadeTask.cancel();
                fadeTask = null;
            } catch (Exception ignored) {

            }
        }
        fadeTask = new FadeTask(this);
        if (fadePending) {
            timer.schedule(fadeTask, 6000, 3000);
        }
    }
    private static void noOp() {
    }

    private void suspend() {
        suppressed = true;
        hide();
    }

    /**
     * Leaves timer null, so the window must not be shown or faded again after this.
     */
    private void destroy() {
        hide();
        removeFromWindow();
        cancelFadeTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            pollHandler.removeMessages(1);
        } catch (Exception ignored) {
        }
    }

    /**
     * 同 destroy，但所有步骤都在同一个 try 中
     */
    private void release() {
        try {
            hide();
            removeFromWindow();
            cancelFadeTask();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            pollHandler.removeMessages(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断是否在游戏中
     */
    synchronized void checkForeground() {
        try {
            ActivityManager am = (ActivityManager) hostActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String topStr = ReflectUtils.decode(ReflectUtils.taskMethodName);
            Method getRunningTasks = am.getClass().getMethod(topStr, int.class);
            List<ActivityManager.RunningTaskInfo> taskList = (List<ActivityManager.RunningTaskInfo>) getRunningTasks.invoke(am, Integer.MAX_VALUE);
            if (taskList.get(0).baseActivity.getPackageName().equals(hostActivity.getPackageName())) {
                showFloat();
            } else {
                hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as checkForeground, but failures propagate to the caller.
     */
    private static String getForegroundPackage(Context c) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ActivityManager am = (ActivityManager) c.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String topStr = ReflectUtils.decode(ReflectUtils.taskMethodName);
        Method getRunningTasks = am.getClass().getMethod(topStr, int.class);
        List<ActivityManager.RunningTaskInfo> taskList = (List<ActivityManager.RunningTaskInfo>) getRunningTasks.invoke(am, Integer.MAX_VALUE);
        return taskList.get(0).baseActivity.getPackageName();
    }
    /**
     * Runs the getprop process only when the lowercased Build.MANUFACTURER matches the literal.
     * Every "V" is stripped before parsing: "V8" gives 8 and returns true, "V10" gives 10.
     * Non-numeric text, no output or any error gives false.
     */
    private static boolean isMiuiV8OrLater() {
        if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")) {
            BufferedReader input = null;
            try {
                Process process = java.lang.Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = input.readLine();
                input.close();
                if (line != null) {
                    int version = Integer.parseInt(line.replaceAll("V", ""));
                    return version >= 8;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Log.e("ex", "Exception while closing InputStream", e);
                    }
                }
            }
        }
        return false;
    }


}
