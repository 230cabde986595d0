/*
 * Marker interface that ChoicePopup holds as its dismiss handler; it declares no methods.
 */
package com.solrinia.view;

public interface ChoiceDismissHandler {
}
