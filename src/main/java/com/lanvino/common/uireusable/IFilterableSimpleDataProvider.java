/*
 * Combines Android's Filterable with ISimpleDataProvider into one type and adds no members of its
 * own.
 */
package com.lanvino.common.uireusable;

import android.widget.Filterable;

import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;

public interface IFilterableSimpleDataProvider<DataType>
        extends Filterable, ISimpleDataProvider<DataType>
{

}
