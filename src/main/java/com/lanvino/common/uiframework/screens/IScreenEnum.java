package com.lanvino.common.uiframework.screens;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;

/** API Wrapper for screen enum objects
 *
 */
public interface IScreenEnum
{
    /**
     * Same signature as Enum.name(), so enum implementations satisfy it without extra code.
     */
    String name();

    /**
     * Return class of the Screen
     */
    Class<? extends AbstractScreen<? extends AbstractPresenter>> getScreenClass();

    /**
     * If true - screen instance will be cached.
     * If false - screen instance will be created from scratch each time when application navigated to screen
     */
    boolean isCached();

    /**
     * Null when the screen has no parent.
     */
    IScreenEnum getParent();

    IScreenSetEnum getScreenSet();
}
