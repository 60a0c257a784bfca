package shared.game.data;

import java.util.ArrayList;

/**
 * One group of cards in a hand: its cards, its position among the hand's groups and its type
 * ("tin" for a set, "ron" for a run).
 */
public class MeldGroup {
    public ArrayList<String> cards;
    public int groupIndex;
    public String type;

    public MeldGroup(ArrayList<String> cards, int groupIndex, String type) {
        this.cards = cards;
        this.groupIndex = groupIndex;
        this.type = type;
    }

    public ArrayList<String> getCards() {
        return cards;
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
