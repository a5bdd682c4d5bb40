/*
 * Carries a home-tab switch request: the tab to show plus an optional bundle, both fixed at
 * construction.
 */
package com.elravia.recording.usual.rxevent;

import android.os.Bundle;

import com.elravia.recording.home.tablet.XsHomeTabTypes;

import androidx.annotation.Nullable;

/**
 * 切换首页tab的rx事件; the bundle is handed to the tab's fragment.
 */
public final class XsChangeToTabEvent {

    private final XsHomeTabTypes tabType;

    /**
     * Null when the switch carries no extras.
     */
    @Nullable
    private final Bundle extraBundle;

    public XsChangeToTabEvent(XsHomeTabTypes tabType, @Nullable Bundle extraBundle) {
        this.tabType = tabType;
        this.extraBundle = extraBundle;
    }

    public XsHomeTabTypes getTabType() {
        return tabType;
    }

    @Nullable
    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
