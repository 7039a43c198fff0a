package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.HttpUpload;

/**
 * 上传数据到服务器
 */
@Dao
public interface HttpUploadDao extends BaseDao<HttpUpload> {

    /**
     * 通过NID查找对应需要上传的数据 （升序）
     *
     * @param nid              网络ID
     * @return 数据上传包
     */
    @Query("SELECT * FROM http_upload WHERE nid=:nid ORDER BY create_time ASC")
    List<HttpUpload> selectAllByNid(int nid);

    /**
     * 通过NID查找对应需要上传的数据，并通过相应类型升序返回
     *
     * @param nid              网络ID
     * @param type             上传包类型
     * @return 数据上传包
     */
    @Deprecated
    @Query("SELECT * FROM http_upload WHERE nid=:nid AND upload_type=:type ORDER BY create_time ASC")
    List<HttpUpload> selectAllByNidAndType(int nid, int type);

    /**
     * 根据主键获取对应的上传包
     *
     * @return 数据上传包
     */
    @Query("SELECT * FROM http_upload WHERE id = :id")
    HttpUpload selectHttpUploadById(long id);

    /**
     * 通过NID,objectId,objectType查找数据上传包
     *
     * @param nid              网络ID
     * @param objectType            对象类型
     * @param objectId          对象ID
     */
    @Query("SELECT * FROM http_upload WHERE nid=:nid AND object_type=:objectType AND object_id=:objectId ")
    List<HttpUpload> selectHttpUploadByNidObjectTypeObjectId(int nid, int objectType, long objectId);

    /**
     * 通过NID删除上传包数据
     *
     * @param nid              子网ID
     */
    @Query("DELETE FROM http_upload WHERE nid = :nid")
    void deleteHttpUploadByNid(int nid);

    /**
     * 根据id删除上传包数据
     *
     * @param id 主键
     */
    @Query("DELETE FROM http_upload WHERE id=:id")
    void deleteById(int id);

    /**
     * 删除所有上传包数据
     */
    @Query("DELETE FROM http_upload")
    void deleteAll();

    /**
     * 批量删除数据
     */
    @Delete
    void deleteList(final List<HttpUpload> lists);
}
