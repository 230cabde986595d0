/*
 * Declares three int constants with consecutive values, 2131361792 to 2131361794.
 */
package com.solrinia;

public final class R$integer
{
    public static final int abs__max_action_buttons = 2131361792;

    public static final int num_cols = 2131361793;

    public static final int anim_duration = 2131361794;
}
