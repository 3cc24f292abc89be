package com.velsavan.ad.message;

/**
 * Posted on EventBus when an ad instance changes state, so the debug view rebuilds its list.
 */
public class RefreshDebugViewMessage {
}
