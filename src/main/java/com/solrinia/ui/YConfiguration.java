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
     * Steps to the preset after the current one. An unmatched setup gives -1, and (-1 + 1) % 2 = 0
     * picks the first preset; index 1 wraps to 0.
     */
    private void applyPreset()
    {
        int i = findPresetIndex();
        List list = buildPresets();
        String as[] = (String[])list.get((i + 1) % list.size());
        String s = as[0];
        String s1 = as[1];
        String s2 = as[2];
        String s3 = as[3];
        String s4 = as[4];
        String s5 = as[5];
        apiField.setText(s);
        eventField.setText(s1);
        fileField.setText(s2);
        publicField.setText(s5);
        keyField.setText(s3);
        secretField.setText(s4);
    }

    private int findPresetIndex()
    {
        String s = apiField.getText().toString();
        String s1 = eventField.getText().toString();
        String s2 = fileField.getText().toString();
        String s3 = publicField.getText().toString();
        String s4 = keyField.getText().toString();
        String s5 = secretField.getText().toString();
        List list = buildPresets();
        for(int i = 0; i < list.size(); i++)
        {
            String as[] = (String[])list.get(i);
            String s6 = as[0];
            String s7 = as[1];
            String s8 = as[2];
            String s9 = as[3];
            String s10 = as[4];
            String s11 = as[5];
            // Preset slots are api, event, file, key, secret, public. So the public field is
            // compared with slot 5, and key and secret with slots 3 and 4.
            if(s.equals(s6) && s1.equals(s7) && s2.equals(s8) && s3.equals(s11) && s4.equals(s9) && s5.equals(s10))
                return i;
        }

        return -1;
    }

    private List buildPresets()
    {
        ArrayList arraylist = new ArrayList();
        String as[] = {
            SOLRINIA.primaryApiServer, SOLRINIA.primaryEventServer, SOLRINIA.primaryFileServer, SOLRINIA.defaultAppKey, SOLRINIA.defaultAppSecret, SOLRINIA.primaryPublicServer
        };
        String as1[] = {
            SOLRINIA.secondaryApiServer, SOLRINIA.secondaryEventServer, SOLRINIA.secondaryFileServer, SOLRINIA.defaultAppKey, SOLRINIA.defaultAppSecret, SOLRINIA.secondaryPublicServer
        };
        arraylist.add(as);
        arraylist.add(as1);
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
        String s = apiField.getText().toString().trim();
        String s1 = eventField.getText().toString().trim();
        String s2 = fileField.getText().toString().trim();
        String s3 = publicField.getText().toString().trim();
        String s4 = keyField.getText().toString().trim();
        String s5 = secretField.getText().toString().trim();
        FileLogger.debug("Configurations", (new StringBuilder("newApi ")).append(s).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newEvent ")).append(s1).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newFile ")).append(s2).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newPublic ")).append(s3).toString());
        FileLogger.debug("Configurations", (new StringBuilder("newKey ")).append(s4).toString());
        // The secret itself is never written to the log
        FileLogger.debug("Configurations", (new StringBuilder("newSecret ")).append(s5.length() > 0 ? "***" : "").toString());
        // commit() writes synchronously. The statics are updated after it, so later requests use
        // the new values. Values are stored trimmed.
        SolriniaApplication.getPrefs().edit().putString("_api", s).putString("_event", s1).putString("_file", s2).putString("_key", s4).putString("_sert", s5).putString("_pub", s3).commit();
        SOLRINIA.apiServer = s;
        SOLRINIA.fileServer = s2;
        SOLRINIA.eventServer = s1;
        SOLRINIA.appKey = s4;
        SOLRINIA.appSecret = s5;
        SOLRINIA.publicServer = s3;
    }

    @Override
    public void onBackPressed()
    {
        onClick(backButton);
    }

    @Override
    public void onClick(View view)
    {
        // Reset fills in the next preset, and that preset is saved straight away, because the save
        // and finish below run for every click.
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
        backButton.setVisibility(0);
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
