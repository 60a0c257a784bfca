/*
 * Plain data holder for one game table, filled once by the constructor; the fields stay public,
 * and three getters return players, seats and room id.
 */
package app.network;

import java.util.ArrayList;

public class TableInfo {
    public String gameType;
    public String roomId;
    public String variant;
    public boolean isPrivate;
    public ArrayList<String> players;
    public int buyIn;
    public String tournament;
    public int seats;
    public int round;
    public ArrayList<ArrayList<String>>  hands;

    public TableInfo(String gt, String roomId, int seats, String variant, ArrayList<String> players, int buyIn, ArrayList<ArrayList<String>> hands, String tournament, boolean isPrivate, int round)
    {
        // hands.toString() runs before any field is set, so a null hands list throws
        // NullPointerException here.
        String summary = ">>>GTIDEMO "+gt+" "+roomId+" "+seats+" "+variant+" "+players+" "+buyIn+" "+hands.toString()+" "+tournament+" "+round;
        this.gameType = gt;
        this.roomId = roomId;
        this.seats = seats;
        this.variant = variant;
        this.buyIn = buyIn;
        // The players and hands lists are stored by reference, so later changes made through the
        // caller's lists show through here.
        this.players = players;
        this.hands = hands;
        this.tournament = tournament;
        this.isPrivate = isPrivate;
        this.round = round;
    }

    public ArrayList<String> getPlayers() {
        return players;
    }

    public int getSeats() {
        return seats;
    }

    public String getRoomId() {
        return roomId;
    }

}
