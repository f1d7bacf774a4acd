/*
 * Bridges the game to the Mobgi ad SDK through static state that every method shares.
 * applicationInit sets up the SDK with the app key. init and initVideo create the interstitial,
 * video and native ad objects after delays on the main thread. Until those objects exist, the
 * show, can-show and native methods do nothing, return false or return an empty string. The native
 * calls depend on order: GetNativeAds caches the ad bean that ShowNativeAds, ClickNativeAds and
 * CloseNativeAds report against. Video results reach the game through a static sendUnityMessage
 * method found by reflection, and the lifecycle methods forward activity events to MobgiAds.
 */
package com.draderel.subwaysurf.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.mobgi.IMobgiAdsLenovoListener;
import com.mobgi.MobgiAds;
import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiInterstitialAd;
import com.mobgi.MobgiNativeAd;
import com.mobgi.MobgiVideoAd;
import com.mobgi.adutil.parser.NativeAdBeanPro;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Other {

    /**
     * App key passed to MobgiAds.init in applicationInit.
     */
    private static String Key = "YOUR_MOBGI_APP_KEY";
    /**
     * Stays null until 15 seconds after init is called, so showInsert and canShowInsert return
     * early before then.
     */
    private static MobgiInterstitialAd mMobgiInterstitialAd = null;
    private static MobgiVideoAd mMobgiVideoAd = null;
    private static MobgiNativeAd mMobgiNativeAd = null;
    /**
     * The single native block id registered when initVideo creates the native ad object.
     */
    public static String imageNativeAd = "YOUR_MOBGI_NATIVE_BLOCK_ID";//原生广告
    /**
     * Plain view created in initVideo and passed as the ad view to the native exposure, click and
     * close reports.
     */
    static View view = null;
    /**
     * Last bean fetched by GetNativeAds; each GetNativeAds call overwrites it, including with null
     * when no ad is available, and Show, Click and Close act only while it is non-null.
     */
    private static NativeAdBeanPro mNativeAdBeanPro = null;

    /**
     * The blockId is only logged, so the click is reported against whatever bean the last
     * GetNativeAds call cached.
     */
    public static void ClickNativeAds(Activity activity, final String blockId) {
        if (mMobgiNativeAd != null) {
            Log.e("other", "ClickNativeAds blockId:" + blockId);
            if (mNativeAdBeanPro != null) {
                mMobgiNativeAd.onAdClick(view, mNativeAdBeanPro);
                Log.e("other", "ClickNativeAds nativeAdBean blockId:" + blockId);
            }
        }
    }

    /**
     * Same gating as ClickNativeAds, reporting a close instead of a click.
     */
    public static void CloseNativeAds(Activity activity, final String blockId) {
        if (mMobgiNativeAd != null) {
            Log.e("other", "CloseNativeAds  blockId:" + blockId);
            if (mNativeAdBeanPro != null) {
                mMobgiNativeAd.onAdClose(view, mNativeAdBeanPro);
                Log.e("other", "CloseNativeAds nativeAdBean blockId:" + blockId);
            }
        }
    }

    /**
     * Returns the ad as title|desc|iconUrl|platformName|firstImageUrl, or "" when the native
     * object or ad is missing. For example, title "Run", desc "Go", icon "i.png", platform "p" and
     * no images gives "Run|Go|i.png|p|". A null text field is appended as "null" by string
     * concatenation.
     */
    public static String GetNativeAds(Activity activity, final String blockId) {
        Log.e("other", "GetNativeAds" + mMobgiNativeAd);
        if (mMobgiNativeAd == null) {
            return "";
        }

        // Overwriting the cache here means a miss also turns later Show, Click and Close calls
        // into no-ops.
        mNativeAdBeanPro = mMobgiNativeAd.getNativeAdBeanPro(blockId);
        if (mNativeAdBeanPro != null) {
            StringBuilder info = new StringBuilder();
            info.append(mNativeAdBeanPro.title + "|");
            info.append(mNativeAdBeanPro.desc + "|");
            info.append(mNativeAdBeanPro.iconUrl + "|");
            info.append(mNativeAdBeanPro.platformName + "|");
            List<String> imgUrl = mNativeAdBeanPro.imageUrl;
            // Only the first image url is sent; with no images the string ends with the trailing
            // separator.
            if (mNativeAdBeanPro.imageUrl != null && imgUrl.size() > 0) {
                info.append(imgUrl.get(0));
            } else {
                info.append("");
            }
            Log.e("other", "GetNativeAds nativeAdBean :"+info.toString());
            return (info.toString());
        } else {
            Log.e("other", "GetNativeAds nativeAdBean :nativeAdBean==null");

        }


        return "";
    }

    /**
     * Reports exposure of the cached ad; it has effect only after GetNativeAds has returned a
     * non-empty string.
     */
    public static void ShowNativeAds(Activity activity, final String blockId) {
        if (mMobgiNativeAd != null) {
            Log.e("other", "ShowNativeAds blockId:" + blockId);
            if (mNativeAdBeanPro != null) {
                Log.e("other", "ShowNativeAds nativeAdBean blockId:" + blockId);
                mMobgiNativeAd.onAdExposure(view, mNativeAdBeanPro);//判断原生广告的可视化展示
            }
        }
    }

    public static void applicationInit(Context a) {
        Log.e("other", "applicationInit");
        MobgiAds.init(a, Key);
    }

    /**
     * Returns false while the interstitial object is not yet created, otherwise the SDK's
     * readiness for blockId.
     */
    private static boolean canShowInsert(final String blockId) {
        Log.e("other", "canShowInsert 1.0");

        if (mMobgiInterstitialAd == null) {
            return false;
        }
        boolean isReady = mMobgiInterstitialAd.isReady(blockId);
        Log.e("other", "canShowInsert 2.0:" + isReady);
        return isReady;
    }

    /**
     * Returns false until initVideo's delayed task has created the video ad, otherwise whether the
     * SDK has a video ready for blockId.
     */
    public static boolean canShowVideo(Activity activity, final String blockId) {
        Log.e("other", "canShowVideo:");
        if (mMobgiVideoAd == null) {
            return false;
        }

        boolean isReady = mMobgiVideoAd.isReady(blockId);
        Log.e("other", "canShowVideo:" + isReady);
        return isReady;
    }

    /**
     * Posts creation of the interstitial to the main looper 15000 ms later, so the SDK object is
     * built on the UI thread whatever thread calls this.
     */
    public static void init(final Activity activity, int lastCleanTime, Handler h) {
        //初始化自己插屏广告
        Handler handler = new Handler(Looper.getMainLooper());//保证在UI线程中
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("other", "initInsert");
                mMobgiInterstitialAd = new MobgiInterstitialAd(activity);
                Log.e("other", "initInsertSuccess");
            }
        }, 15000);
    }

    /**
     * After 1000 ms on the main thread, creates the video ad and the native ad object, each only
     * if still null, so repeated calls keep the first instances while view is replaced on every
     * run.
     */
    public static void initVideo(final Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());//保证在UI线程中
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("other", "initVedio");
                if (mMobgiVideoAd == null) {
                    mMobgiVideoAd = new MobgiVideoAd(activity, new IMobgiAdsLenovoListener() {
                        @Override
                        public void onAdsPresent(final String blockId) {
                            Log.e("other", "onAdsPresent: " + blockId);
                        }

                        @Override
                        public void onAdsClick(final String blockId) {
                            Log.e("other", "onAdsClick: " + blockId);
                        }

                        @Override
                        public void onAdsDismissed(final String blockId, MobgiAds.FinishState mobgiAdsFinishState) {
                            Log.e("other", "onAdsDismissed : " + blockId + " FinishState:" + mobgiAdsFinishState);
                            // SKIPPED resumes the game with the block id, COMPLETED sends the
                            // reward message with the block id, and any other state resumes the
                            // game with "failed".
                            if (mobgiAdsFinishState == MobgiAds.FinishState.SKIPPED) {
                                reflectStaticMethod("com.draderel.subwaysurf.RRAndroidPluginActivity", "sendUnityMessage", new Class[]{String.class, String.class}, new Object[]{"OnResumeGame", blockId});
                            } else if (mobgiAdsFinishState == MobgiAds.FinishState.COMPLETED) {
                                reflectStaticMethod("com.draderel.subwaysurf.RRAndroidPluginActivity", "sendUnityMessage", new Class[]{String.class, String.class}, new Object[]{"OnVideoReward", blockId});
                            } else {
                                reflectStaticMethod("com.draderel.subwaysurf.RRAndroidPluginActivity", "sendUnityMessage", new Class[]{String.class, String.class}, new Object[]{"OnResumeGame", "failed"});
                            }
                        }

                        @Override
                        public void onAdsFailure(final String blockId, final MobgiAdsError mobgiAdsError, final String reason) {
                            Log.e("other", "onAdsFailure: " + blockId + " mobgiAdsError:" + mobgiAdsError + " reason:" + reason);

                        }

                        @Override
                        public void onAdsReady(final String blockId) {
                            Log.e("other", "onAdsReady: " + blockId);
                        }

                        @Override
                        public void onLenovoStart(final String blockId) {
                            // Tells the game to stop when the SDK start callback arrives, with
                            // "failed" as the argument.
                            reflectStaticMethod("com.draderel.subwaysurf.RRAndroidPluginActivity", "sendUnityMessage", new Class[]{String.class, String.class}, new Object[]{"OnStopGame", "failed"});
                        }
                    });
                }
                // Native block list holding only imageNativeAd.
                List<String> strings = new ArrayList<String>();
                strings.add(imageNativeAd);

                if (mMobgiNativeAd == null) {
                    mMobgiNativeAd = new MobgiNativeAd(activity, strings);
                }
                view = new View(activity);

            }
        }, 1000);
    }

    /**
     * Each lifecycle method forwards to the matching MobgiAds call; the Activity argument is not
     * passed on.
     */
    public static void onDestory(Activity a) {
        Log.e("other", "onDestory");
        MobgiAds.onDestroy();
    }

    public static void onPause(Activity a) {
        Log.e("other", "onPause");
        MobgiAds.onPause();
    }

    public static void onResume(Activity a) {
        Log.e("other", "onResume");
        MobgiAds.onResume();
    }

    public static void onStart(Activity a) {
        Log.e("other", "onStart");
        MobgiAds.onStart();
    }

    public static void onStop(Activity a) {
        Log.e("other", "onStop");
        MobgiAds.onStop();
    }

    /**
     * Looks up a public static method by name and parameter types and invokes it. Any lookup or
     * invocation failure is printed and null returned, so callers cannot tell a failure from a
     * method that returns null. For a static method, the receiver passed to invoke is ignored.
     */
    public static Object reflectStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;

        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, parameterTypes);
            result = method.invoke(clazz, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows only when the object exists and the SDK reports ready; otherwise it returns silently.
     */
    public static void showInsert(Activity activity, final String blockId) {
        if (mMobgiInterstitialAd != null) {
            if (!canShowInsert(blockId)) {
                return;
            }
            Log.e("other", "showInsert blockId:" + blockId);
            mMobgiInterstitialAd.show(activity, blockId);
        }
    }

    /**
     * Unlike showInsert, this does not check readiness first; the SDK show is called whenever the
     * video object exists.
     */
    public static void showVideo(final Activity activity, final String blockId) {
        if (mMobgiVideoAd != null) {
            Log.e("other", "showVideo:" + blockId);
            mMobgiVideoAd.show(activity, blockId);
        }
    }

    /**
     * Returns true only when startActivity returned without throwing; any exception is printed and
     * false is returned.
     */
    public static boolean startActivity(Activity act) {
        boolean started = false;
        try {
            Log.e("other", "startActivity");
            act.startActivity(new Intent(act, SplashActivity.class));
            Log.e("other", "startActivity2");
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return started;
    }


}
