/*
 * Contract for reading all card types, or a single one by its integer id.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.models.CardType;

import java.util.List;

public interface ICardTypesRepository {

    List<CardType> getCardTypes();

    CardType getCardType(int cardTypeId);
}
