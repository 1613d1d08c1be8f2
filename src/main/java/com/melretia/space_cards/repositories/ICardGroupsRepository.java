/*
 * Contract for fetching the card groups of one type and releasing the repository's data.
 */
package com.melretia.space_cards.repositories;

import com.melretia.space_cards.models.CardGroup;

import java.util.List;

public interface ICardGroupsRepository {

    List<CardGroup> getCardGroups(int cardTypeId, int wrongsCount);

    void release();
}
