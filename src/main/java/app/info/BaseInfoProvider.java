package app.info;

import androidx.annotation.NonNull;

/**
 * @description 信息提供者基类
 */
public abstract class BaseInfoProvider {

    /**
     * Subclasses must return a non-null string.
     */
    @NonNull
    public abstract String getInfo();

}
