/* Stand-in for AppUpdater's Display (library not served here): how an available update is shown. */
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOGNOTIFICATION
}
