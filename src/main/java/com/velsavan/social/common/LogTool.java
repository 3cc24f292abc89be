package com.velsavan.social.common;

/**
 * The social module's logger: the core one under the social package.
 */
public class LogTool extends com.velsavan.core.LogTool {
}
