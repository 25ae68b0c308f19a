/*
 * Exposes the layout id tied to a screen container entry.
 */
package com.lanvino.common.uiframework.screens;

public interface IScreenContainerEnum
{
    int getLayoutId();
}
