/*
 * Declares six int constants whose values rise by one per line, from 2131165184 for
 * abs__action_bar_embed_tabs to 2131165189 for the last field.
 */
package com.solrinia;

public final class R$bool
{
    public static final int abs__action_bar_embed_tabs = 2131165184;

    public static final int abs__split_action_bar_is_narrow = 2131165185;

    public static final int abs__action_bar_expanded_action_views_exclusive = 2131165186;

    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131165187;

    public static final int abs__config_actionMenuItemAllCaps = 2131165188;

    public static final int abs__config_allowActionMenuItemTextWithIcon = 2131165189;
}
