/*
 * Config entry for one ad partner, known by its name.
 */
package com.velsavan.ad.model.po;

public class AdPartner {
    public String name;
}
