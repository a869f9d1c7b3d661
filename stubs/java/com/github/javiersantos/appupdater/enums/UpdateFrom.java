/* Stand-in for AppUpdater's UpdateFrom (library not served here): where the latest version is looked up. */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
