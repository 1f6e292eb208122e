/*
 * Wraps an ORMLite RuntimeExceptionDao for one entity type. Every method hands its call straight
 * to the wrapped DAO and returns that DAO's result, which for create, update, refresh and delete
 * is the row count the library reports.
 */
package app.storage;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Collection;
import java.util.List;

/**
 * The table of one entity in the manuals database; SQL errors surface as RuntimeExceptions.
 */
public final class EntityDao<T> {
    /**
     * Set once at construction; it decides the entity table that every call reads or writes.
     */
    private final RuntimeExceptionDao<T, ?> dao;

    public EntityDao(RuntimeExceptionDao<T, ?> dao) {
        this.dao = dao;
    }

    public final String getTableName() {
        return dao.getTableName();
    }

    public final List<T> queryForAll() {
        return dao.queryForAll();
    }

    public final int create(T data) {
        return dao.create(data);
    }

    public final int create(Collection<T> data) {
        return dao.create(data);
    }

    public final int update(T data) {
        return dao.update(data);
    }

    public final int refresh(T data) {
        return dao.refresh(data);
    }

    public final int delete(T data) {
        return dao.delete(data);
    }

    public final int delete(Collection<T> data) {
        return dao.delete(data);
    }
}
