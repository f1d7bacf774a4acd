package com.renronor.plugin.floatview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renronor.plugin.util.EventTracker;
import com.renronor.plugin.util.FilePaths;
import com.renronor.plugin.util.PluginUtils;
import com.renronor.plugin.model.Plugin;

import java.io.File;

final class GameClickListener implements View.OnClickListener {
    final FloatWindow owner;
    final Plugin plugin;
    final Activity activity;
    GameClickListener(FloatWindow owner, Activity  activity,Plugin plugin) {
        this.owner = owner;
        this.activity = activity;
        this.plugin = plugin;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.onEvent(activity, "VA00000009");
        owner.menuLayout.setVisibility(View.GONE);
        try {
            // An installed game is launched. Otherwise the APK in the apk dir, named from the full
            // URL, goes to the package installer as a new task. The window hides only if this
            // succeeds; any Throwable is printed and the window stays shown.
            if (PluginUtils.isPackageInstalled(activity, plugin.getPkg())) {
                PluginUtils.launchApp(activity, plugin.getPkg());
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(FilePaths.getApkDir()+PluginUtils.getFileName(plugin.getFull_url()))), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
            owner.hide();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
