package com.velsavan.tracking.model.po;

/**
 * A provider's settings: where it sends events while testing and in production.
 */
public class TKProviderModel {

    public String betaUrl;
    public String prodUrl;
}
