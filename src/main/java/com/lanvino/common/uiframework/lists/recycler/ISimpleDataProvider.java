/*
 * Supplies adapter items: getData sizes the list, clean runs on adapter cleanup.
 */
package com.lanvino.common.uiframework.lists.recycler;

import java.util.Collection;

public interface ISimpleDataProvider<DataType> {
    Collection<? extends DataType> getData();
    DataType getItemAt(int position);
    void clean();
}
