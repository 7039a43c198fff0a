/*
 * Records one change made to a network object, keyed by network nid, object type and object id,
 * with the operation kind, a timestamp in seconds and the object as JSON. The data-carrying
 * constructors read nid from the current network. They then call setHttpUploadDb, which deletes
 * the earlier stored rows for the same object, and an update made after a pending delete is turned
 * into a delete. getOperationBean later turns the JSON back into an object of the class that
 * getJsonClass picks from objectType.
 */
package no.nordicsemi.android.meshprovisioner.table;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.lanlelix.sig.AppGlobalData;

import java.util.Date;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;

public class HttpUpload {

    private long id;//（主键，自增）
    private int nid;//一个网络所有数据存一张表，每一行对应一个服务器上的网络，通过nid分隔
    private int objectType;//操作对象。1~12
    private long objectId;//操作对象的id。如果是节点类型即传入unicast，组类型传入groupAddress，场景即sceneAddress
    private int operationType;//操作类型。0为添加，1为删除，2为更新
    private long operationTime;//操作时间。操作时的时间戳
    private JsonObject operationData;//操作的数据，数据的类型由objectType确定

    /**
     * Widens the int id to long and delegates, so both overloads run the same stored-row cleanup.
     */
    public HttpUpload(int objectType, int objectId, int operationType, Object operationBean) {
        this(objectType, (long) objectId, operationType, operationBean);
    }

    public HttpUpload(int objectType, long objectId, int operationType, Object operationBean) {
        // Needs a current network set in AppGlobalData; nid is fixed when the record is built, not
        // when it is later read.
        this.nid = AppGlobalData.getCurrentSigNetwork().getNid();
        this.objectType = objectType;
        this.objectId = objectId;
        this.operationType = operationType;
        // Integer division drops the milliseconds: 5,999 ms gives 5 seconds.
        this.operationTime = (new Date().getTime() / 1000);
        try {
            // Round-trips the bean through JSON to get a JsonObject tree. If either step throws,
            // the stack trace is printed, operationData stays null and construction carries on.
            this.operationData = GsonUtils.fromJson(GsonUtils.toJson(operationBean), JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run last, after nid, objectType, objectId and operationType are set, because it
        // queries on the first three and reads or changes the fourth.
        setHttpUploadDb();
    }

    /**
     * Reads no global network and touches no database; the fields keep Java defaults of 0 and
     * null.
     */
    public HttpUpload() {
    }

    /**
     * Same as the data constructor but without a bean, so operationData stays null.
     */
    public HttpUpload(int objectType, long objectId, int operationType) {
        this.nid = AppGlobalData.getCurrentSigNetwork().getNid();
        this.objectType = objectType;
        this.objectId = objectId;
        this.operationType = operationType;
        this.operationTime = (new Date().getTime() / 1000);
        setHttpUploadDb();
    }

    /**
     * Loads every stored row with this object's nid, type and id and deletes each one. The deletes
     * are started with subscribe() and are not awaited, and this method does not save the current
     * object itself.
     */
    private void setHttpUploadDb() {
        List<HttpUpload> list = MeshNetworkDb.getDatabase().httpUploadDao()
                .selectHttpUploadByNidObjectTypeObjectId(nid, objectType, objectId);
        switch (operationType){
            // Add (0) and delete (1) are handled the same way: all earlier rows for the object are
            // removed and the new kind is kept as given.
            case 0:
                if (list != null && list.size() > 0){
                    for (HttpUpload httpUpload : list) {
                        MeshNetworkDb.getDatabase().httpUploadDao().delete(httpUpload).subscribe();
                    }
                }
                break;
            case 1://直接删掉
                if (list != null && list.size() > 0){
                    for (HttpUpload httpUpload : list) {
                        MeshNetworkDb.getDatabase().httpUploadDao().delete(httpUpload).subscribe();
                    }
                }
                break;
            case 2:
                //之前已有删除操作时保持为删除
                if (list != null && list.size() > 0){
                    // Example: stored rows of kinds 2 and 1 followed by a new update make this
                    // object a delete (1), and both old rows are removed. With only kind 0 or 2
                    // rows it stays an update.
                    for (HttpUpload httpUpload : list) {
                        if (httpUpload.getOperationType() == 1)
                            this.operationType = 1;
                        MeshNetworkDb.getDatabase().httpUploadDao().delete(httpUpload).subscribe();
                    }
                }
                break;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    public JsonObject getOperationData() {
        return operationData;
    }

    public void setOperationData(JsonObject operationData) {
        this.operationData = operationData;
    }

    /**
     * Requires operationData to be set; it parses its text form into the class that getJsonClass
     * returns for objectType.
     */
    public Object getOperationBean(){
        return GsonUtils.fromJson(operationData.toString(), getJsonClass());
    }

    private Class getJsonClass(){
        Class classTag = null;
        // An objectType outside 1 to 12 matches no case and leaves classTag null.
        switch (objectType){
            case 1://SigNode
                classTag = SigNode.class;
                break;
            case 2://灯
                classTag = LightElement.class;
                break;
            case 3://人体感应
                classTag = MotionSensorElement.class;
                break;
            case 4://光感
                classTag = LightSensorElement.class;
                break;
            case 5://一键情景
                classTag = SigPushElement.class;
                break;
            case 6://组
                classTag = SigPublisher.class;
                break;
            case 7://定时器
                classTag = SigSchedule.class;
                break;
            case 8://场景
                classTag = SigScene.class;
                break;
            case 9://节奏
                classTag = SigThythm.class;
                break;
            case 10://网络信息
                classTag = SigNetwork.class;
                break;
            case 11://背光
                classTag = SigBpElement.class;
                break;
            case 12://开关
                classTag = EnOcean.class;
                break;
        }
        return classTag;
    }
}
