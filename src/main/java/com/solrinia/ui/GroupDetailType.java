/*
 * Values that GroupDetailListsLoader compares detailType against when choosing which list to load.
 */
package com.solrinia.ui;

public enum GroupDetailType
{
    DETAIL_TYPE_BLKLIST, DETAIL_TYPE_HISTORY, DETAIL_TYPE_MEMBERS;
}
