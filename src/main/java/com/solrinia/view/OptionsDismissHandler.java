/*
 * Marker interface that OptionsPopup holds as its dismiss handler; it declares no methods.
 */
package com.solrinia.view;

public interface OptionsDismissHandler 
{
}
