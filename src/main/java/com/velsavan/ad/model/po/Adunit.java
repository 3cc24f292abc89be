/*
 * One configured adunit: its id, its partner's name and its eCPM.
 */
package com.velsavan.ad.model.po;

public class Adunit {
    public String id;
    public String partner;
    public float ecpm;
}
