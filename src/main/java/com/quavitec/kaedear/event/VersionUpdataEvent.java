/*
 * Holds one AppVersionInfo reference, which is null until assigned.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.AppVersionInfo;

public class VersionUpdataEvent {
    public AppVersionInfo versionInfo;
}
