/*
 * Picks the login server URL and mode for the SDK and stores them in public static fields.
 * checkConfig is the entry point. It first loads default URLs from a bundled asset. It then takes
 * a mode number from an encrypted config file on external storage, but only when one of two
 * companion apps is installed and its signing digest matches a constant. Otherwise it uses an
 * encrypted cached server config in the app's files directory, and failing that the value -1.
 * initDebugConfig then runs determineDebug and initMode, and initMode turns the final mode into
 * UNIFYLOGIN_URL and CURRENT_MODE.
 */
package com.ixlavik.zenvidex.unifylogin.tools.environment;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.android.dark.item.ResourceLoader;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.utilities.basic.utils.CryptUtils;
import com.ixlavik.zenvidex.utilities.basic.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyLoginConfig {
    /**
     * Holds the local config and the back_d marker folder. It is built when the class loads, and
     * the static block tries to create it before any method runs.
     */
    public static final String SDCARD_ROOT_DIR;
    private static final String LOCAL_CONFIG = "config.data";
    private static final String SERVICE_CONFIG = "server_config.data";
    private static final String TAG = "UnifyLoginConfig";


    /**
     * Folder name used inside SDCARD_ROOT_DIR. Changing this field after the class has loaded does
     * not change SDCARD_ROOT_DIR.
     */
    public static String path = "s" + "k" + "y" + "n" + "e" + "t" + "";
    static {
        SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory()
                .getPath() + "/." + path + "/v2/";

        File file = new File(SDCARD_ROOT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Set only by readUnifyLoginJson. While it is still null or empty, initMode leaves
     * UNIFYLOGIN_URL unchanged for the official modes.
     */
    private static String UNIFYLOGIN_URL_OFFICIAL;

    private static String UNIFYLOGIN_URL_DEBUG = "http://192.168.143.18/";

    private static String UNIFYLOGIN_URL_SANDBOX;
    /**
     * Starts as the debug address. initMode replaces it only when the URL for the chosen mode is
     * non-empty.
     */
    public static String UNIFYLOGIN_URL = UNIFYLOGIN_URL_DEBUG;
    /**
     * Replaced by the asset's DATA_URL only when that value is non-empty.
     */
    public static String DATA_URL = UNIFYLOGIN_URL_DEBUG;
    public static int AGREEMENT_TYPE = 0;
    public static boolean DEBUG_VERSION = false;
    public static boolean TEST_VERSION = false;

    /**
     * Mode numbers carried by pf values. Modes 1 and 5 both select the official URL, and modes 3
     * and 4 both select the debug URL.
     */
    public static final int OFFICIAL_HTTPS_MODE = 5;

    public static final int TEST_MODE = 4;

    public static final int DEBUG_MODE = 3;

    public static final int SANDBOX_MODE = 2;
    public static final int OFFICIAL_MODE = 1;
    public static int CURRENT_MODE = OFFICIAL_MODE;

    /**
     * Key for the cached server config. The external-storage config is decrypted with a key built
     * from the device UDID instead.
     */
    private static CryptUtils sCryptUtils = new CryptUtils("initconfig");

    /**
     * Makes determineDebug scan back_d at most once per process, even if the folder changes later.
     */
    private static boolean sAlreadyDetermined = false;

    /**
     * Reads the whole asset with a single read whose size comes from available(). Keys are read in
     * order, so a missing key throws JSONException at that point: fields assigned before it keep
     * their new values and later ones keep their old values. For example, if AGREEMENT_TYPE is
     * missing, the URLs are updated but AGREEMENT_TYPE stays 0.
     */
    private static void readUnifyLoginJson(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("unifylogin.json");
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            String json = new String(bytes);
            JSONObject object = new JSONObject(json);
            UNIFYLOGIN_URL_OFFICIAL = object.getString("UNIFYLOGIN_URL_OFFICIAL");
            UNIFYLOGIN_URL_DEBUG = object.getString("UNIFYLOGIN_URL_DEBUG");
            UNIFYLOGIN_URL_SANDBOX = object.getString("UNIFYLOGIN_URL_SANDBOX");
            String dataUrl = object.getString("DATA_URL");
            if (!TextUtils.isEmpty(dataUrl)) {
                DATA_URL = dataUrl;
            }
            AGREEMENT_TYPE = object.getInt("AGREEMENT_TYPE");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int getGameType() {
        return UnifyLoginCache.get().getGametype();
    }

    /**
     * A currentMode of -1 means no mode was supplied, so the pf entry from ResourceLoader is
     * parsed instead. An empty, non-numeric or "-1" pf gives OFFICIAL_MODE. For example, pf "3"
     * gives mode 3, which selects the debug URL.
     */
    private static void initMode(Context context, int currentMode) {
        Log.d(TAG, "Unify Account SDK Model ====== " + currentMode);
        int resultMode = OFFICIAL_MODE;
        if (currentMode == -1) {
            String pf = ResourceLoader.getDefault(context).getConfig("pf");
            Log.d(TAG, "initMode pf:" + pf);
            int pfInt = -1;
            if (!TextUtils.isEmpty(pf)) {
                try {
                    pfInt = Integer.parseInt(pf);
                } catch (Exception e) {
                    Log.e(TAG, "unexpected config pf=" + pf);
                }
            }
            Log.d(TAG, "initMode pfInt:" + pfInt);

            if (pfInt == -1) {
                resultMode = OFFICIAL_MODE;
            } else {
                resultMode = pfInt;
            }
        } else {
            resultMode = currentMode;
        }

        // The environment switch tool overrides the configured mode (1 = test, 2 = sandbox)
        if (MsEnvClient.getSingleInstance().envMode == 1) {
            resultMode = TEST_MODE;
            Log.i(TAG, "initMode: 新切换工具--切换环境 <测试环境>");
        } else if (MsEnvClient.getSingleInstance().envMode == 2) {
            resultMode = SANDBOX_MODE;
            Log.i(TAG, "initMode: 新切换工具--切换环境 <沙盒环境>");
        }

        switch (resultMode) {
            case OFFICIAL_MODE:
            case OFFICIAL_HTTPS_MODE:
                if (!TextUtils.isEmpty(UNIFYLOGIN_URL_OFFICIAL)) {
                    UNIFYLOGIN_URL = UNIFYLOGIN_URL_OFFICIAL;
                }
                break;

            case SANDBOX_MODE:
                if (!TextUtils.isEmpty(UNIFYLOGIN_URL_SANDBOX)) {
                    UNIFYLOGIN_URL = UNIFYLOGIN_URL_SANDBOX;
                }
                break;
            case TEST_MODE:
            case DEBUG_MODE:
                if (!TextUtils.isEmpty(UNIFYLOGIN_URL_DEBUG)) {
                    UNIFYLOGIN_URL = UNIFYLOGIN_URL_DEBUG;
                }
                break;
            // Numbers outside 1 to 5 leave UNIFYLOGIN_URL as it was, yet they are still stored in
            // CURRENT_MODE below.
            default:
                break;

        }
        CURRENT_MODE = resultMode;
    }

    /**
     * Sets DEBUG_VERSION when the names of the entries in back_d, read as integers, add up to
     * exactly 100, for example "40" and "60". A non-numeric name stops the loop, but the sum
     * collected so far is still tested. The flag is never reset to false here.
     */
    public static void determineDebug() {

        if (!sAlreadyDetermined) {
            File dir = new File(SDCARD_ROOT_DIR, "back_d");
            if (dir.exists()) {
                String[] children = dir.list();
                if (children != null) {
                    int marker = 0;
                    try {
                        for (String file : children) {
                            marker += Integer.parseInt(file);
                        }
                    } catch (NumberFormatException ignored) {
                    }

                    if (marker == 100) {
                        Log.i(TAG, "found another way to go to happiness or hell");
                        DEBUG_VERSION = true;
                    }
                }
            }

            // Set even when back_d is missing, so creating the folder later in the same process
            // has no effect.
            sAlreadyDetermined = true;
        }
    }

    /**
     * Settles the debug flag first and then applies the mode, logging the mode that was finally
     * stored.
     */
    private static void initDebugConfig(Context context, int currentMode) {
        Log.d(TAG, "initDebugConfig mode:" + currentMode);
        determineDebug();
        initMode(context, currentMode);
        Log.i(TAG, "pf=" + CURRENT_MODE);
    }

    public static void checkConfig(Context context) {
        // Runs first so the URLs from the asset are in place before initMode chooses among them.
        readUnifyLoginJson(context);

        File configFile = new File(SDCARD_ROOT_DIR, LOCAL_CONFIG);
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String sdcardConfigStr = null;
        // Any failure here, such as a missing file or a decryption error, is swallowed and leaves
        // sdcardConfigStr null, which sends control to the fallback branch.
        try {
            reader = new BufferedReader(new FileReader(configFile));
            String tempString;
            while ((tempString = reader.readLine()) != null)
                sb.append(tempString);
            String result = sb.toString();
            if (!TextUtils.isEmpty(result)) {
                Log.i(TAG, "configUDID = " + ConfigUDIDUtil.getUdid(context));
                CryptUtils udidCryptUtils = new CryptUtils(ConfigUDIDUtil.getUdid(context));
                sdcardConfigStr = udidCryptUtils.decrypt(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        String packageName = "co" + "m.sk" + "yne" + "t.con" + "fig";
        // The second package name is tried only when the first is not installed. The digest is
        // then taken for whichever name was checked last.
        boolean isExist = ContextUtil.isApplicationInstalled(context, packageName);
        if (!isExist) {
            packageName = "co" + "m.ids" + "kpp" + "w.con" + "fig";
            isExist = ContextUtil.isApplicationInstalled(context, packageName);
        }
        String sigSHA00 = ContextUtil.md5Sign(context, packageName);
        String v2MD5 = "" + "952f6e9586887" + "fcd3cb1ed7f2" + "4eb919e";
        Log.i(TAG, "sdcardConfigStr = " + sdcardConfigStr);
        // The external-storage config is used only when every condition holds: the app is
        // installed, the decrypted text is non-empty, the lowercased signature digest equals the
        // constant, and the file exists.
        if (isExist && !TextUtils.isEmpty(sdcardConfigStr) && !TextUtils.isEmpty(sigSHA00) && sigSHA00.toLowerCase().equals(v2MD5) && configFile.exists()) {
            Gson gson = new Gson();
            InitConfig config = gson.fromJson(sdcardConfigStr, InitConfig.class);
            initDebugConfig(context, config.pf);
        } else {
            // Fallback path: a missing or empty cache file gives mode -1, which is resolved from
            // pf or defaults to official.
            File cacheFile = new File(context.getFilesDir(), SERVICE_CONFIG);
            if (!cacheFile.exists()) {
                initDebugConfig(context, -1);
                return;
            }
            String data = Utils.readSimplelyFile(cacheFile);
            if (TextUtils.isEmpty(data)) {
                initDebugConfig(context, -1);
                return;
            }
            data = sCryptUtils.decrypt(data);
            Log.d(TAG, "data:" + data);
            // Same InitConfig shape as the external-storage config. Only its pf field is used, and
            // it is passed on as the requested mode.
            InitConfig config = new Gson().fromJson(data, InitConfig.class);
            initDebugConfig(context, config.pf);
        }
    }

}
