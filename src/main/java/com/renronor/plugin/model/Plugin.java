/*
 * A plain data holder: every field is private and is reached only through its getter and setter,
 * with no validation, conversion or derived logic inside the class. A new instance holds null for
 * each String and zero for each number until a caller fills it in through the setters.
 */
package com.renronor.plugin.model;

/**
 * One plugin (game) record: a row of the plugin table, plus the apk name and file derived from its
 * url.
 */
public class Plugin {
    /**
     * Zero until set, so a Plugin built in memory cannot be told apart by id from a row whose id
     * is 0.
     */
    private int id;
    private String title;
    private String pkg;
    private String url;
    private String full_url;
    private String tips;
    private String md5;
    /**
     * version is an int, while host_version and android_version are kept as text, so comparing one
     * with another needs a conversion by the caller.
     */
    private int version;
    private int type;
    private String des;
    /**
     * del_on_done, shortcut, is_start, local, force_update and float_view are ints, not booleans.
     * The class gives no meaning to any value, so callers decide which numbers count as set.
     */
    private int del_on_done;
    private String icon;
    private int shortcut;
    private String entry;
    private int is_start;
    private int local;
    private int app_id;
    private int force_update;
    private int down_type;
    /**
     * start_time and end_time are the only long fields, so values past the int range fit here;
     * every other number is an int.
     */
    private long start_time;
    private long end_time;
    private String location;
    private String channel;
    private String host_version;
    private String shortcut_name;
    private String service;
    private String android_version;
    private String model;
    private int float_view;
    private int delay;
    /**
     * apkFile and apkName are not computed from url by this class. A caller must set them, and a
     * later setUrl leaves them unchanged, so the three can drift apart unless they are updated
     * together. Only apkFile has a getter.
     */
    private String apkFile;
    private String apkName;

    /**
     * Each accessor stores or returns the reference as given, with no copy, trim or null check, so
     * a null that is set is kept and read back as null.
     */
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFull_url() { return full_url; }
    public void setFull_url(String full_url) { this.full_url = full_url; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public int getDel_on_done() { return del_on_done; }
    public void setDel_on_done(int del_on_done) { this.del_on_done = del_on_done; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getShortcut() { return shortcut; }
    public void setShortcut(int shortcut) { this.shortcut = shortcut; }
    public String getEntry() { return entry; }
    public void setEntry(String entry) { this.entry = entry; }
    public int getIs_start() { return is_start; }
    public void setIs_start(int is_start) { this.is_start = is_start; }
    public int getLocal() { return local; }
    public void setLocal(int local) { this.local = local; }
    public int getApp_id() { return app_id; }
    public void setApp_id(int app_id) { this.app_id = app_id; }
    public int getForce_update() { return force_update; }
    public void setForce_update(int force_update) { this.force_update = force_update; }
    public int getDown_type() { return down_type; }
    public void setDown_type(int down_type) { this.down_type = down_type; }
    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getHost_version() { return host_version; }
    public void setHost_version(String host_version) { this.host_version = host_version; }
    public String getShortcut_name() { return shortcut_name; }
    public void setShortcut_name(String shortcut_name) { this.shortcut_name = shortcut_name; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public String getAndroid_version() { return android_version; }
    public void setAndroid_version(String android_version) { this.android_version = android_version; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public int getFloat_view() { return float_view; }
    public void setFloat_view(int float_view) { this.float_view = float_view; }
    public int getDelay() { return delay; }
    public void setDelay(int delay) { this.delay = delay; }
    public String getApkFile() { return apkFile; }
    public void setApkFile(String apkFile) { this.apkFile = apkFile; }
    public void setApkName(String apkName) { this.apkName = apkName; }
}
