package net.cyberix.pk.model;

/**
 * One jade task row of the jade task list (jadetask.xml).
 */
public class DebugLog {
    public long taskId;
    public String desc1;
    public String desc2;
    public int prizeNum;
    public long prizeFlag;
}
