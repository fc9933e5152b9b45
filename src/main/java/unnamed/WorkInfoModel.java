/*
 * Mutable row filled from a work info query, plus a mapper that turns a list of rows into WorkInfo
 * objects through WorkSpec.WorkInfoPojo.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

/** One row of the raw work info query, with its tags and progress. */
public final class WorkInfoModel {
    /** Turns rows into WorkInfos; a null list maps to null. */
    public static final Function<List<WorkInfoModel>, List<WorkInfo>> WORK_INFO_MAPPER = rows -> {
        if (rows == null) {
            return null;
        }
        List<WorkInfo> infos = new ArrayList<>(rows.size());
        for (WorkInfoModel row : rows) {
            // Each row becomes one WorkInfo at the same position, so order is kept. The fifth
            // constructor argument is always 0 here.
            infos.add(new WorkSpec.WorkInfoPojo(row.id, row.state, row.output, row.runAttemptCount, 0, row.tags, row.progress).toWorkInfo());
        }
        return infos;
    };

    public String id;
    public WorkInfo.State state;
    public Data output;
    public int runAttemptCount;
    public List<String> tags;
    public List<Data> progress;
}
