/*
 * Marker interface that OptionsPopup holds as its action listener; it declares no methods.
 */
package com.solrinia.view;

public interface OptionsActionHandler 
{
}
