/*
 * One talk session: start/end epoch milliseconds, team name, minutes.
 */
package app.team;

public final class TalkRecord {
    public long endTime;
    public int duration;
    public String teamName;
    public long startTime;
}
