package com.velsavan.ad.model.po;

import java.util.List;

/**
 * The adunits of one ad type: "app_open", "interstitial", "rewarded_video" or "banner".
 */
public class AdunitGroup {
    public String type;
    public List<Adunit> adunits;
}
