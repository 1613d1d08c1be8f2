/*
 * Resolves which language the app should use and applies it to a Context. The choice saved in the
 * SpaceCards preferences under lang takes priority; otherwise a supported default-locale language
 * is used, else the repository default. loadLocale feeds that code into a new or updated
 * Configuration and also changes the process default Locale.
 */
package com.melretia.space_cards.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.melretia.space_cards.models.LangModel;
import com.melretia.space_cards.repositories.ILangsRepository;
import com.melretia.space_cards.repositories.LangsRepository;

import java.util.List;
import java.util.Locale;

public class LocaleService implements ILocaleService {
    private Context context;
    private String systemLang;
    private ILangsRepository langsRepo;

    public LocaleService(Context context){
        this.context = context;
        // Captured once here, before loadLocale can replace the default Locale, so it keeps the
        // language the process started with.
        systemLang = Locale.getDefault().getLanguage();
        langsRepo = LangsRepository.getInstance();
    }

    @Override
    public List<LangModel> getLangs() {
        return langsRepo.getLangs();
    }

    @Override
    public void saveLang(String code){
        SharedPreferences prefs =  context.getSharedPreferences("SpaceCards", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("lang", code);
        // commit writes synchronously, so a getLangCode call right after sees the new value.
        ed.commit();
    }

    /**
     * A saved code is returned as stored, without checking the repository. With nothing saved and
     * a default language the repository does not list, the result is getDefaultCode's en.
     */
    @Override
    public String getLangCode() {
        String langCode = Locale.getDefault().getLanguage();

        SharedPreferences prefs =  context.getSharedPreferences("SpaceCards", Context.MODE_PRIVATE);

        String configRef = prefs.getString("lang", "");
        String res = "";

        if (!configRef.isEmpty())
        {
            res = configRef;
        }
        else
        {
            if (langsRepo.exists(langCode))
                res = langCode;
            else
                res = langsRepo.getDefaultCode();
        }

        return res;
    }

    @Override
    public String getSystemLangCode() {
        if(langsRepo.exists(systemLang))
            return systemLang;
        else
            return langsRepo.getDefaultCode();
    }

    @Override
    public Context loadLocale(Context base) {
        String lang = getLangCode();

        // From API 24 the result is a new Context carrying the configuration; the legacy path
        // instead updates the base resources in place and returns base itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(base, lang);
        }

        return updateResourcesLegacy(base, lang);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);

        // Changes the default for the whole process, which the fallback in getLangCode reads on
        // later calls.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }


    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep their layout
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
