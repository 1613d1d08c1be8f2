package com.melretia.space_cards;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.melretia.space_cards.services.ILocaleService;
import com.melretia.space_cards.services.LocaleService;

/**
 * Wraps the base context with the saved locale before any activity resources are resolved, so
 * every subclass starts in the chosen language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        try {
            ILocaleService service = null;
            Context application = context.getApplicationContext();
            if(application instanceof Application)
                service = ((Application)application).getLocaleService();
            // Used when the application context is not this app's Application or it has no service
            // yet.
            if(service == null)
                service = new LocaleService(context);
            super.attachBaseContext(service.loadLocale(context));
        } catch (Exception ex) {
            super.attachBaseContext(context);
        }
    }
}
