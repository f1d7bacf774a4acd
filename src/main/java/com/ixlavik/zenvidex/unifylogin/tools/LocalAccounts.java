package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;

import java.util.ArrayList;
import java.util.List;

/** Accounts signed in on this device, newest first; entry 0 is the current one. */
public class LocalAccounts {
    private static final LocalAccounts sInstance = new LocalAccounts();
    private static final String KEY = "local_accounts";
    private ArrayList<UnifyLoginResult> list = new ArrayList<>();

    public static LocalAccounts getInstance() {
        return sInstance;
    }

    /** The live list: changes made to it are kept by saveRamData. */
    public List<UnifyLoginResult> getUnifyLoginResultList() {
        return list;
    }

    public void load(Context context) {
        String json = (String) SharedPreferencesUtil.get(context, KEY);
        ArrayList<UnifyLoginResult> saved = json == null ? null
                : new Gson().<ArrayList<UnifyLoginResult>>fromJson(json, new TypeToken<ArrayList<UnifyLoginResult>>() {}.getType());
        list.clear();
        if (saved != null) list.addAll(saved);
    }

    /** Puts the account first, replacing an older entry of the same player. */
    public void addAccount(UnifyLoginResult result) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).player.player_id.equals(result.player.player_id)) list.remove(i);
        }
        list.add(0, result);
        saveRamData();
    }

    public void saveRamData() {
        SharedPreferencesUtil.sharedPreferencesSet(UnifyLoginCache.get().getmActivity(), KEY, new Gson().toJson(list));
    }
}
