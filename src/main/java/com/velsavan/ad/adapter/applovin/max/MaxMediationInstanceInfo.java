/*
 * Keeps the creative id, network name and third-party placement id of the last MAX ad it was
 * given, and skips the update when the ad's string form is unchanged.
 */
package com.velsavan.ad.adapter.applovin.max;

import com.applovin.mediation.MaxAd;
import com.velsavan.ad.model.bo.AdMediationInstanceInfo;

/**
 * 用于Max中介广告缓存广告信息
 */
class MaxMediationInstanceInfo extends AdMediationInstanceInfo {

    String cachedAdInfo;

    public void updateInfoByMaxAd(MaxAd ad) {
        // Equal string forms count as the same ad, so repeated callbacks for one ad neither
        // reparse the string nor reset the fields.
        if (cachedAdInfo != null && cachedAdInfo.equals(ad.toString())) return;

        setCreativeId(ad.getCreativeId());

        cachedAdInfo = ad.toString();

        setMediationInfo(ad.getNetworkName(), parseThirdPartyAdPlacementId(cachedAdInfo));
    }

    /**
     * Reads the text between the first "{" and the first "}" as ", "-separated key=value pairs.
     * "{a=1, thirdPartyAdPlacementId=xyz}" yields "xyz", while missing braces, a missing key or
     * any exception yields an empty string.
     */
    String parseThirdPartyAdPlacementId(String adInfo) {
        try {
            String idStr = "thirdPartyAdPlacementId";

            int index1 = adInfo.indexOf("{");
            int index2 = adInfo.indexOf("}");
            if (index1 < 0 || index2 < 0) return "";

            String jsonStr = adInfo.substring(index1 + 1, index2);
            String[] stringArray = jsonStr.split(", ");

            for (String str : stringArray) {
                String[] keyValue = str.split("=");
                // A value that contains "=" splits into more than two parts, so that pair is
                // skipped.
                if (keyValue.length == 2 && keyValue[0].equals(idStr)) {
                    return keyValue[1];
                }
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
