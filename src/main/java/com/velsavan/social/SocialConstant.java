package com.velsavan.social;

public class SocialConstant {

    /**
     * Login platforms with the platform codes that the Unity side passes (2001 is Facebook, as in
     * GlobalShareProvider).
     */
    public enum LoginPlatform {
        Facebook(2001);

        public final int code;

        LoginPlatform(int code) {
            this.code = code;
        }
    }
}
