package unnamed;

import java.io.IOException;

/**
 * Receives load events for a window index and period.
 */
public interface FrameListener2 {

    void onDataChanged(int windowIndex, PeriodKey periodKey, LoadData loadData);

    void onLoadBegun(int windowIndex, PeriodKey periodKey, LoadInfo loadInfo, LoadData loadData, int count);

    void onLoadFinished(int windowIndex, PeriodKey periodKey, LoadInfo loadInfo, LoadData loadData);

    void onDataReported(int windowIndex, PeriodKey periodKey, LoadData loadData);

    /**
     * The IOException is the one that ended the load. The canceled flag is passed as its own
     * argument.
     */
    void onLoadError(
            int windowIndex,
            PeriodKey periodKey,
            LoadInfo loadInfo,
            LoadData loadData,
            IOException error,
            boolean canceled);

    void onLoadAborted(
            int windowIndex,
            PeriodKey periodKey,
            LoadInfo loadInfo,
            LoadData loadData);
}
