/*
 * Records local table changes as rows in the HttpUpload table. Each subclass picks the row key and
 * payload in insertOrUpdateToHttpUpdate. baseDelete queues a key-only row. Every path ends in
 * insertOrUpdate, which subscribes to the upload dao's insert at once. Across these transfers,
 * insert paths pass operation type 1, update paths pass 2, and delete rows carry 0.
 */
package no.nordicsemi.android.meshprovisioner.dao.transfer;

import com.google.gson.reflect.TypeToken;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;

public abstract class BaseDbTransfer<T> {
    protected Type tableType;
    /**
     * Upload category fixed by each subclass constructor and stamped on every HttpUpload row it
     * queues.
     */
    protected final int objectType;

    public BaseDbTransfer(int objectType) {
        this.objectType = objectType;
        tableType = new TypeToken<T>() {
        }.getType();
    }

    abstract void insertOrUpdateToHttpUpdate(T updateTable, int operationType);

    protected void baseDelete(int objectId) {
        // The cast selects the long overload; without it the call would resolve to this same int
        // method and recurse until the stack overflows.
        baseDelete((long) objectId);
    }

    protected void baseDelete(long objectId) {
        HttpUpload httpUpload = new HttpUpload(objectType, objectId, 0);
        insertOrUpdate(httpUpload);
    }

    protected final void insertOrUpdate(HttpUpload httpUpload) {
        MeshNetworkDb.getDatabase().httpUploadDao().insert(httpUpload)
                .subscribe(new MaybeObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty list queues nothing, and a null list throws NullPointerException from the loop.
     */
    protected void insertOrUpdateToHttpUpdateList(List<T> tables) {
        for(T table : tables) {
            insertOrUpdateToHttpUpdate(table, 1);
        }
    }
}
