/*
 * Two-argument callback that may throw, held by debug list rows.
 */
package com.velsavan.core.ui;

public interface ZenCallable {
    Object call(Object arg0, Object arg1) throws Exception;
}
