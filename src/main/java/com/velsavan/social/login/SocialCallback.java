package com.velsavan.social.login;

public interface SocialCallback {

    /**
     * retJson is a JSON object: the result, or {"error": message}.
     */
    void onOperationFinished(boolean success, String retJson);
}
