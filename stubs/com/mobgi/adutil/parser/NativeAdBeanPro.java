// Stand-in for the ad SDK's native ad bean (the ad service can't be had here).
package com.mobgi.adutil.parser;

import java.util.List;

public class NativeAdBeanPro {
    public String title;
    public String desc;
    public String iconUrl;
    public String platformName;
    public List<String> imageUrl;
}
