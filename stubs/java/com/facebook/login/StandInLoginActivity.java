// Stand-in for the Facebook login screen: signs in one fixed user and returns the result to the caller.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInLoginActivity extends Activity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, "stand-in-user").putExtra(EXTRA_TOKEN, "stand-in-token"));
        finish();
    }
}
