package com.velsavan.social.login;

public class LoginEvents {

    /**
     * Posted on EventBus when a platform's login status changes.
     */
    public static class LoginStatusChanged {
        public final LoginInstance loginInstance;

        public LoginStatusChanged(LoginInstance loginInstance) {
            this.loginInstance = loginInstance;
        }
    }
}
