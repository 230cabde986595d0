/*
 * Lets the user view and edit six connection settings: API, event, file and public server
 * addresses, app key and app secret. The fields open with the live values. The reset button
 * rotates through two fixed presets built from SOLRINIA defaults. Any exit saves the trimmed
 * fields to shared preferences and to the SOLRINIA statics before closing.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.SolriniaApplication;
import com.solrinia.util.SOLRINIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the server addresses and app credentials in SOLRINIA. Every button press, including back,
 * saves the fields and closes the screen.
 */
public class YConfiguration extends BaseActivity
    implements android.view.View.OnClickListener
{

    public YConfiguration()
    {
    }

    /**
     * Moves to the preset after the one the fields match, wrapping at the end. Matching preset 0
     * gives (0 + 1) % 2 = 1. Matching preset 1 gives 0. No match returns -1, giving (-1 + 1) % 2 =
     * 0, the primary preset.
     */
    private void applyPreset()
    {
        int current = findPresetIndex();
        List list = buildPresets();
        String preset[] = (String[])list.get((current + 1) % list.size());
        String api = preset[0];
        String event = preset[1];
        String file = preset[2];
        String key = preset[3];
        String secret = preset[4];
        String publicServer = preset[5];
        apiField.setText(api);
        eventField.setText(event);
        fileField.setText(file);
        publicField.setText(publicServer);
        keyField.setText(key);
        secretField.setText(secret);
    }

    /**
     * All six fields must equal a preset exactly, with no trimming, so an extra space counts as no
     * match.
     */
    private int findPresetIndex()
    {
        String api = apiField.getText().toString();
        String event = eventField.getText().toString();
        String file = fileField.getText().toString();
        String publicServer = publicField.getText().toString();
        String key = keyField.getText().toString();
        String secret = secretField.getText().toString();
        List list = buildPresets();
        for(int i = 0; i < list.size(); i++)
        {
            String preset[] = (String[])list.get(i);
            String presetApi = preset[0];
            String presetEvent = preset[1];
            String presetFile = preset[2];
            String presetKey = preset[3];
            String presetSecret = preset[4];
            String presetPublic = preset[5];
            if(api.equals(presetApi) && event.equals(presetEvent) && file.equals(presetFile) && publicServer.equals(presetPublic) && key.equals(presetKey) && secret.equals(presetSecret))
                return i;
        }

        return -1;
    }

    private List buildPresets()
    {
        // Each preset is ordered api, event, file, key, secret, public; public comes last, unlike
        // the field order elsewhere. Both presets share the default key and secret.
        ArrayList arraylist = new ArrayList();
        String primary[] = {
            SOLRINIA.primaryApiServer, SOLRINIA.primaryEventServer, SOLRINIA.primaryFileServer, SOLRINIA.defaultAppKey, SOLRINIA.defaultAppSecret, SOLRINIA.primaryPublicServer
        };
        String secondary[] = {
            SOLRINIA.secondaryApiServer, SOLRINIA.secondaryEventServer, SOLRINIA.secondaryFileServer, SOLRINIA.defaultAppKey, SOLRINIA.defaultAppSecret, SOLRINIA.secondaryPublicServer
        };
        arraylist.add(primary);
        arraylist.add(secondary);
        return arraylist;
    }

    private void loadDefaults()
    {
        // Fields start from the live SOLRINIA values, not from a preset.
        apiField.setText(SOLRINIA.apiServer);
        eventField.setText(SOLRINIA.eventServer);
        fileField.setText(SOLRINIA.fileServer);
        publicField.setText(SOLRINIA.publicServer);
        keyField.setText(SOLRINIA.appKey);
        secretField.setText(SOLRINIA.appSecret);
    }

    private void saveConfig()
    {
        String api = apiField.getText().toString().trim();
        String event = eventField.getText().toString().trim();
        String file = fileField.getText().toString().trim();
        String publicServer = publicField.getText().toString().trim();
        String key = keyField.getText().toString().trim();
        String secret = secretField.getText().toString().trim();
        FileLogger.debug("Configurations", (new StringBuilder("newApi ")).append(api).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newEvent ")).append(event).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newFile ")).append(file).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newPublic ")).append(publicServer).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newKey ")).append(key).toString());
        // The secret itself is never written to the log
        FileLogger.debug("Configurations", (new StringBuilder("newSecret ")).append(secret.length() > 0 ? "***" : "").toString());
        // commit() writes synchronously before the statics change.
        SolriniaApplication.getPrefs().edit().putString("_api", api).putString("_event", event).putString("_file", file).putString("_key", key).putString("_sert", secret).putString("_pub", publicServer).commit();
        SOLRINIA.apiServer = api;
        SOLRINIA.fileServer = file;
        SOLRINIA.eventServer = event;
        SOLRINIA.appKey = key;
        SOLRINIA.appSecret = secret;
        SOLRINIA.publicServer = publicServer;
    }

    @Override
    public void onBackPressed()
    {
        onClick(backButton);
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(resetButton))
        {
            FileLogger.debug("Configurations", "btSet");
            applyPreset();
        } else
        if(view.equals(backButton))
            FileLogger.debug("Configurations", "btBack");
        saveConfig();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        FileLogger.debug("Configurations", (new StringBuilder("onCreate ")).append(this).toString());
        setContentView(R.layout.configurations);
        resetButton = (Button)findViewById(R.id.bt_reset);
        resetButton.setOnClickListener(this);
        backButton = (Button)findViewById(R.id.bt_option1);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(R.string.setup);
        apiField = (EditText)findViewById(R.id.et_api);
        eventField = (EditText)findViewById(R.id.et_event);
        fileField = (EditText)findViewById(R.id.et_file);
        publicField = (EditText)findViewById(R.id.et_public);
        keyField = (EditText)findViewById(R.id.et_key);
        secretField = (EditText)findViewById(R.id.et_secret);
        loadDefaults();
    }

    private EditText apiField;
    private EditText eventField;
    private EditText fileField;
    private EditText publicField;
    private EditText keyField;
    private EditText secretField;
    private Button resetButton;
    private Button backButton;
    private TextView titleView;
}
