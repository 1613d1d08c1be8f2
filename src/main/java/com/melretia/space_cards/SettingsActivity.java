/*
 * Keeps the fullscreen flag in the private preferences file SpaceCards and lists the locale
 * service's languages, saving a touched language and rebuilding the screen in it.
 */
package com.melretia.space_cards;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.melretia.space_cards.adapters.LangsAdapter;
import com.melretia.space_cards.models.LangModel;
import com.melretia.space_cards.services.ILocaleService;

/**
 * The grown-ups' settings: the fullscreen switch, and the languages, where a touch saves the
 * language and shows the screen in it.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SharedPreferences settingsState = getSharedPreferences("SpaceCards", MODE_PRIVATE);
        CompoundButton fullscreenSwitch = findViewById(R.id.fullscreenSwitch);
        // The switch starts off when the flag has never been saved; each change is written with
        // apply, which stores it in the background.
        fullscreenSwitch.setChecked(settingsState.getBoolean("fullscreen", false));
        fullscreenSwitch.setOnCheckedChangeListener((button, isChecked) ->
                settingsState.edit().putBoolean("fullscreen", isChecked).apply());

        ILocaleService localeService = ((Application) getApplication()).getLocaleService();
        ListView langsList = findViewById(R.id.langsList);
        // Returning true for every event keeps the row's touch stream, so its UP arrives; only UP
        // saves the row's LangModel code, and recreate rebuilds the activity so its text loads
        // again.
        langsList.setAdapter(new LangsAdapter(this, localeService.getLangs(), (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                localeService.saveLang(((LangModel) v.getTag()).getCode());
                recreate();
            }
            return true;
        }));
    }
}
