/*
 * Lets a holder hand out a filterable data provider for its item type.
 */
package com.lanvino.common.uireusable;

public interface IDataProvider<DataType>
{
    IFilterableSimpleDataProvider<DataType> getDataProvider();
}
