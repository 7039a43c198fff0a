package no.nordicsemi.android.meshprovisioner.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Writes every DAO shares. Nothing runs until the returned Maybe is subscribed.
 */
public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Maybe<Long> insert(T bean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Maybe<Void> insertList(List<T> list);

    @Update
    Maybe<Void> update(T bean);

    @Delete
    Maybe<Void> delete(T bean);
}
