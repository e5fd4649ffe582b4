/*
 * Stand-in for Huawei Mobile Services' game player data, which is not served here: the fields
 * that the market plugin reads.
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private final String displayName;
    private final String playerId;
    private final Integer isAuth;
    private final Integer playerLevel;
    private final String ts;
    private final String gameAuthSign;

    public GameUserData(String displayName, String playerId, Integer isAuth, Integer playerLevel, String ts, String gameAuthSign) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.isAuth = isAuth;
        this.playerLevel = playerLevel;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    public String getDisplayName() { return displayName; }
    public String getPlayerId() { return playerId; }
    public Integer getIsAuth() { return isAuth; }
    public Integer getPlayerLevel() { return playerLevel; }
    public String getTs() { return ts; }
    public String getGameAuthSign() { return gameAuthSign; }
}
