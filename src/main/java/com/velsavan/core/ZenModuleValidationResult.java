/*
 * Collects issues, each stored as "issue (suggestion)", for example "No key (set it)".
 */
package com.velsavan.core;

import java.util.ArrayList;
import java.util.List;

public class ZenModuleValidationResult {

    private final List<String> issues = new ArrayList<String>();

    public void addIssue(String issue, String suggestion) {
        issues.add(issue + " (" + suggestion + ")");
    }

    public List<String> getIssues() {
        return issues;
    }
}
