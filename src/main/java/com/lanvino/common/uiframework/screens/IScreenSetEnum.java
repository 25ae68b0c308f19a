/*
 * Gives a screen set entry its position and display name.
 */
package com.lanvino.common.uiframework.screens;

public interface IScreenSetEnum
{
    public int getOrdinal();
    public String getName();
}
