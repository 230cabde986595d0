/*
 * Settings page where the user picks the interface language: the system default, simplified
 * Chinese, traditional Chinese or English. On first inflation it marks the option matching
 * LocaleManager's current locale; a tap on an option hands that Locale to LocaleManager.setLocale.
 * The back button pops the previous fragment from page stack 3001, but only when that stack holds
 * more than one fragment.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.LocaleManager;
import com.solrinia.utils.ViewUtils;

import java.util.Locale;

/**
 * 指定语言模式的设置项界面
 */
public class InterfaceLanguageFragment extends BaseFragment implements View.OnClickListener {

    private View systemOption;
    private View simplifiedOption;
    private View traditionalOption;
    private View englishOption;

    private View rootView = null;
    private Button backButton = null;

    /**
     * OnClickListener
     * 
     * @param v
     *            View to that was clicked.
     */
    @Override
    public void onClick(View v) {

        // Stays null for the back button and for any unknown view, so no locale change happens for
        // those.
        Locale  language = null;
        
        if (v.getId() == R.id.language_simplified_zh) {

            language = Locale.SIMPLIFIED_CHINESE;
        } else if (v.getId() == R.id.language_traditional_zh) {

            language = Locale.TRADITIONAL_CHINESE;
        } else if (v.getId() == R.id.language_en) {
            language = Locale.ENGLISH;
        } else if (v.getId() == R.id.language_system) {
            // The system choice uses whatever LocaleManager reports; if that is null, no locale is
            // set.
            language =LocaleManager.getInstance().getSystemLocale();
        }else if(v.getId() == R.id.top_action_button) {

            // The back button does nothing when stack 3001 holds one fragment or none, so the last
            // page is never removed.
            int count = PageStacks.getInstance().getFragmentCount(3001); 

            if(count > 1) {
            
                BaseFragment f = PageStacks.getInstance().popFragment(3001);

                FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, f);
            }
        }
        
        if(language != null) {
            
            LocaleManager.getInstance().setLocale(language);
        }
    }

    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are set up once per instance; later calls detach the cached view
        // from its old parent and reuse it, so the selection marks are not recomputed.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_language, container, false);

            systemOption = rootView.findViewById(R.id.language_system);
            systemOption.setOnClickListener(this);

            simplifiedOption = rootView.findViewById(R.id.language_simplified_zh);
            simplifiedOption.setOnClickListener(this);

            traditionalOption = rootView.findViewById(R.id.language_traditional_zh);
            traditionalOption.setOnClickListener(this);

            englishOption = rootView.findViewById(R.id.language_en);
            englishOption.setOnClickListener(this);

            backButton = (Button) rootView.findViewById(R.id.top_action_button);
            backButton.setOnClickListener(this);
            
            // The selection mark compares the whole Locale; Locale.US (en_US) does not equal
            // Locale.ENGLISH (en), so it marks the system option.
            Locale curLanguage = LocaleManager.getInstance().buildLocale();

            if(curLanguage != null) {
                
                if (curLanguage.equals(Locale.SIMPLIFIED_CHINESE)) {
                    rootView.findViewById(R.id.language_simplified_zh_selected)
                            .setVisibility(View.VISIBLE);

                } else if (curLanguage.equals(Locale.TRADITIONAL_CHINESE)) {

                    rootView.findViewById(R.id.language_traditional_zh_selected)
                            .setVisibility(View.VISIBLE);
                } else if (curLanguage.equals(Locale.ENGLISH)) {

                    rootView.findViewById(R.id.language_en_selected)
                            .setVisibility(View.VISIBLE);
                } else {
                    // Any other locale, or a null one below, marks the system option.
                    rootView.findViewById(R.id.language_system_selected)
                            .setVisibility(View.VISIBLE);
                }            
            } else {
                
                rootView.findViewById(R.id.language_system_selected)
                        .setVisibility(View.VISIBLE);
            }
            
        } else {
            // Detaching first lets the same view be added to a new container.
            ViewUtils.removeFromParent(rootView);
        }

        return rootView;
    }
}
