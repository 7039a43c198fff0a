/*
 * Holds one fault_log row; the constructor fills every field but id, and only id and remark can
 * change afterwards, so other changes mean building a new FaultLog.
 */
package no.nordicsemi.android.meshprovisioner.table;

/**
 * Row of fault_log: one log entry read from an emergency element.
 */
public class FaultLog {
    /**
     * Stays 0 until set from a stored row; a long here, while the other tables' ids are int.
     */
    private long id;
    private long objectId;
    private int unicast;
    private int nid;
    private long logTime;
    private int logId;
    private int isClosed;
    private int logIndex;
    private String remark;

    /**
     * Mostly int parameters in a fixed order: swapping unicast, nid, logId or logIndex still
     * compiles.
     */
    public FaultLog(long objectId, int unicast, int nid, long logTime, int logId, int isClosed, int logIndex, String remark) {
        this.objectId = objectId;
        this.unicast = unicast;
        this.nid = nid;
        this.logTime = logTime;
        this.logId = logId;
        this.isClosed = isClosed;
        this.logIndex = logIndex;
        this.remark = remark;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getUnicast() {
        return unicast;
    }

    public int getNid() {
        return nid;
    }

    public long getLogTime() {
        return logTime;
    }

    public int getLogId() {
        return logId;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public int getLogIndex() {
        return logIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
