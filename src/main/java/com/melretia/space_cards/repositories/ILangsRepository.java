/*
 * Contract for listing languages, giving a default code and checking whether a code exists.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.models.LangModel;

import java.util.List;

public interface ILangsRepository {

    List<LangModel> getLangs();

    String getDefaultCode();

    boolean exists(String code);
}
