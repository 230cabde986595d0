/*
 * Keeps the app's language choice, stored in UserConfig as a language key and a country key, and
 * applies it to the application resources. setLocale reloads the stored values, compares them with
 * the requested Locale and, on a change, calls applyLocale. applyLocale builds a Locale from lang
 * and country, updates the resources configuration and, after a change, saves the choice and
 * restarts the UI by finishing every BaseActivity and starting SlidingMenuContentActivity.
 * getSystemLocale returns a marker Locale that applyLocale replaces with the device default, and
 * the marker itself is what gets saved.
 */
package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.ui.BaseActivity;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.utils.AppUtils;

import java.util.Locale;

public final class LocaleManager {
    private static LocaleManager    instance                = null;
    private String                  lang                    = "";
    private String                  country                 = "";
    private Configuration           configuration           = null;
    private Resources               resources               = null;
    /**
     * Set by setLocale and cleared once applyLocale has saved and restarted, so a plain
     * applyLocale call only updates resources.
     */
    private boolean                 localeChanged           = false;
    BroadcastReceiver               localeReceiver          = new LocaleReceiver(this);

    public LocaleManager() {
        loadLocaleConfig();
        // configuration is the resources' own object; applyLocale changes it in place and pushes
        // it back.
        resources = SolriniaApplication.getAppContext().getResources();
        configuration = resources.getConfiguration();
    }

    private void loadLocaleConfig() {
        lang = UserConfig.getInstance().getString("key_locale_lang",
                "");
        country = UserConfig.getInstance().getString("key_locale_contry",
                "");
        if (!AppUtils.isEmpty(lang)) {
            AppUtils.logDebug("lang=" + lang
                    + (AppUtils.isEmpty(country) ? "" : "-" + country));
        } else {
            AppUtils.logDebug("No config");
        }
    }

    /**
     * Empty, null or one-character countries become "" and give false; others are uppercased and
     * give true, so "cn" becomes "CN".
     */
    private final boolean normalizeCountry() {
        boolean result = true;
        if (country == null || country.equals("")
                || (country.length() < 2 && country.length() > 0)) {
            country = "";
            result = false;
        } else {
            country = country.toUpperCase(Locale.US);
        }

        return result;
    }

    /**
     * Each call needs a matching unregisterLocaleReceiver; unregistering a receiver that is not
     * registered throws.
     */
    public final void registerLocaleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        SolriniaApplication.getAppContext().registerReceiver(localeReceiver, filter);
    }

    public final void setLocale(Locale locale) {
        loadLocaleConfig();
        String newLang = locale.getLanguage();
        String newCountry = locale.getCountry();
        // A request counts as unchanged when it has no language, or when language and country both
        // match the stored ones; stored "zh"/"CN" and Locale("zh","CN") do nothing.
        boolean same = AppUtils.isEmpty(newLang)
                || (newLang.equals(lang) && (newCountry == country
                        || (newCountry != null && newCountry.equals(country)) || (country != null && country
                        .equals(newCountry))));
        if (!same) {
            lang = newLang;
            // The fields are set before applyLocale, which builds the Locale from them.
            country = newCountry;
            localeChanged = true;
            if (!AppUtils.isEmpty(lang)) {
                AppUtils.logDebug("lang=" + lang
                        + (AppUtils.isEmpty(country) ? "" : "-" + country));
            } else {
                AppUtils.logDebug("No config");
            }
            applyLocale();
        }
    }

    public final void unregisterLocaleReceiver() {
        SolriniaApplication.getAppContext().unregisterReceiver(localeReceiver);
    }

    public final Locale buildLocale() {
        Locale locale = null;
        try {
            boolean havingLang = true;
            // A language shorter than two characters clears lang to null and country to "", so
            // buildLocale returns null and applyLocale does nothing; "e" behaves that way.
            if (lang == null || lang.equals("") || lang.length() < 2) {
                lang = null;
                country = "";
                havingLang = false;
            } else {
                lang = lang.toLowerCase(Locale.US);
            }

            if (havingLang) {
                normalizeCountry();
                locale = new Locale(lang, country);
            }
        } catch (final Exception ignore) {
        }

        return locale;
    }

    public final void applyLocale() {
        Locale locale = buildLocale();
        // Compared after buildLocale lowercased lang; the marker yields the device default while
        // lang keeps the marker for saving.
        if ("key_locale_lang_sys".equals(lang)) {
            locale = Locale.getDefault();
        }
        if (resources != null && configuration != null && locale != null) {
            configuration.locale = locale;
            resources.updateConfiguration(configuration,
                    resources.getDisplayMetrics());
            if (localeChanged) {
                UserConfig.getInstance().putString("key_locale_lang",
                        lang);
                // A country is saved only if normalizeCountry accepts it; otherwise the stored
                // country is removed so an old one cannot combine with the new language.
                if (normalizeCountry()) {
                    UserConfig.getInstance().putString("key_locale_contry",
                            country);
                } else {
                    UserConfig.getInstance().remove("key_locale_contry");
                }

                Intent intent = new Intent();
                intent.setClass(SolriniaApplication.getAppContext(),
                        SlidingMenuContentActivity.class);
                // Required because the start comes from the application context, not from an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The pages of the finished screens go with them; the new main screen would
                // otherwise remove them from its own fragment manager.
                PageStacks.getInstance().clearFragments();
                BaseActivity.finishAll();
                SolriniaApplication.getAppContext().startActivity(intent);
                // Reset so a later applyLocale without setLocale does not restart the UI again.
                localeChanged = false;
            }
        }
    }

    public static Locale getSystemLocale() {
        return new Locale("key_locale_lang_sys", "");
    }

    public static final LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

}
