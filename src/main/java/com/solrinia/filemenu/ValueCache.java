/*
 * Looks up a KeyValueModel by key in a static concurrent map and returns its value, or null when
 * absent; a null key throws NullPointerException.
 */
package com.solrinia.filemenu;

import com.solrinia.data.KeyValueModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ValueCache
{
    private static Map cache = new ConcurrentHashMap();
    public static String getCachedValue( String key )
    {
        KeyValueModel result = (KeyValueModel)cache.get( key );

        if ( result != null )
        {
            return result.getValue();
        }
        else
        {
            return null;
        }
    }
}
