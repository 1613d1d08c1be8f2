/*
 * Contract for listing languages, saving a chosen code, resolving the effective and system codes,
 * and applying the language to a Context.
 */
package com.melretia.space_cards.services;

import android.content.Context;

import com.melretia.space_cards.models.LangModel;

import java.util.List;

public interface ILocaleService {
    List<LangModel> getLangs();
    void saveLang(String code);
    String getLangCode();
    String getSystemLangCode();
    Context loadLocale(Context context);
}
