package com.velsavan.tracking.model.po;

/**
 * The recorder an event is tracked for; the HTTP provider needs nothing from it.
 */
public class TKEventRecorderModel {
}
