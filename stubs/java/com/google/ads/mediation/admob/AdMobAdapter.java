// Stands in for AdMob's AdMobAdapter (ad service): the class that network extras are keyed by.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
