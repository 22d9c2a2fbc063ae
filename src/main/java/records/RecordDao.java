/*
 * Declares the operations on stored ConvertRecord objects: insert returning a long, lookups by
 * state, by id or all, update, and single or bulk delete.
 */
package records;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.List;

public interface RecordDao {
    long insert(ConvertRecord record);

    List<ConvertRecord> findByState(int state);

    void delete(ConvertRecord record);

    void update(ConvertRecord record);

    ConvertRecord findById(int id);

    List<ConvertRecord> findAll();

    void deleteAll(List<ConvertRecord> temFiles);
}
