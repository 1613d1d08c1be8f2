/*
 * Contract for three lists of integer phrase ids: right, wrong and question.
 */
package com.melretia.space_cards.repositories;

import java.util.List;

public interface IVoicesRepository {

    List<Integer> getRightPhrases();

    List<Integer> getWrongPhrases();

    List<Integer> getQuestionPhrases();

}
