package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.gardevia.activity.Playing;

public class TablePlayNowTest extends TableTest {

    @Test
    public void playNowSeatsThePlayerWithTheBotAndDealsTenCards() {
        Playing playing = seat(7);
        assertEquals(2, playing.players.size());
        assertEquals(10, playing.handCards2.size());
        for (int i = 0; i < 10; i++)
            assertEquals(playing.getCardResId(playing.handCards2.get(i)),
                    shadowOf(playing.handCards[i].getDrawable()).getCreatedFromResId());
    }
}
