/*
 * Callbacks for the course of a media load, each tagged with a window index and a period id. A
 * load begins and then finishes, fails with an IOException, or is aborted. Data-change and
 * data-report events arrive alongside these and carry only the media load data.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;

/**
 * Receives load events for a window index and period.
 */
public interface LoadEventListener {

    void onDataChanged(int windowIndex, MediaSource.MediaPeriodId periodKey, MediaLoadData loadData);

    void onLoadBegun(int windowIndex, MediaSource.MediaPeriodId periodKey, LoadEventInfo loadInfo, MediaLoadData loadData, int count);

    void onLoadFinished(int windowIndex, MediaSource.MediaPeriodId periodKey, LoadEventInfo loadInfo, MediaLoadData loadData);

    void onDataReported(int windowIndex, MediaSource.MediaPeriodId periodKey, MediaLoadData loadData);

    /**
     * The IOException is the one that ended the load. The canceled flag is passed as its own
     * argument.
     */
    void onLoadError(
            int windowIndex,
            MediaSource.MediaPeriodId periodKey,
            LoadEventInfo loadInfo,
            MediaLoadData loadData,
            IOException error,
            boolean canceled);

    /**
     * Unlike onLoadError, an abort carries no exception and no canceled flag.
     */
    void onLoadAborted(
            int windowIndex,
            MediaSource.MediaPeriodId periodKey,
            LoadEventInfo loadInfo,
            MediaLoadData loadData);
}
