/*
 * Base for tab fragments built on a ViewBinding-typed fragment base; it holds a nullable tab
 * switcher and a nullable argument bundle that other code sets. The class only stores and returns
 * both values and acts on neither itself.
 */
package com.elravia.recording.home;

import android.os.Bundle;

import com.dordenia.common.app.KiiBaseFragment;

import androidx.viewbinding.ViewBinding;

import androidx.annotation.Nullable;

public abstract class XsrdTabBaseFragment<T extends ViewBinding> extends KiiBaseFragment<T> {

    /**
     * Has the same effect as setMHomeFragController, since both write the one controller field.
     */
    public final void setTabFragControl(@Nullable HomeTabSwitcher controller) {
        setMHomeFragController(controller);
    }

    @Nullable
    private Bundle mChangeFragmentArgs;
    @Nullable
    private HomeTabSwitcher mHomeFragController;

    @Nullable
    public final Bundle getMChangeFragmentArgs() {
        return this.mChangeFragmentArgs;
    }

    @Nullable
    public final HomeTabSwitcher getMHomeFragController() {
        return this.mHomeFragController;
    }

    /**
     * Does the same as setMChangeFragmentArgs; either setter replaces the stored bundle, and null
     * clears it.
     */
    public final void setChangeFragmentArgs(@Nullable Bundle changeArguments) {
        mChangeFragmentArgs = changeArguments;
    }

    public final void setMChangeFragmentArgs(@Nullable Bundle changeArguments) {
        mChangeFragmentArgs = changeArguments;
    }

    public final void setMHomeFragController(@Nullable HomeTabSwitcher homeTabSwitcher) {
        mHomeFragController = homeTabSwitcher;
    }
}
