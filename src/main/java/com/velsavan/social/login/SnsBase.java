package com.velsavan.social.login;

/**
 * A platform's social API.
 */
public interface SnsBase {

    void getUserInfo(SocialCallback socialCallback);

    void getFriendsInfo(SocialCallback socialCallback);
}
