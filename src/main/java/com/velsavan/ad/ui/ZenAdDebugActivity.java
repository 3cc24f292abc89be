/*
 * Hosts the ad debug navigation graph as the whole content of the activity.
 */
package com.velsavan.ad.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavan.ad.R;

/**
 * The ad debug view: ZenAdConfigFragment, from which the partner and floor pages open.
 */
public class ZenAdDebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the host itself, so a second one is added
        // only on first creation.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.zen_ad_nav_graph);
            // As primary navigation fragment, the host receives back presses.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commit();
        }
    }
}
