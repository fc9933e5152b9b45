/*
 * Adapts a media3 SubtitleParser to CueParser: ParseOptions pick the media3 output mode, media3
 * calls back once per decoded batch, and each batch is rebuilt as a CuesWithTiming of TextCue
 * objects and handed to the consumer. Replacement behavior is taken straight from the wrapped
 * parser.
 */
package unnamed;

import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of media3's subtitle parsers as a CueParser: the options pass through, and each cue
 * media3 decodes is handed on as this package's TextCue with the same text, bitmap and placement.
 */
public final class MediaSubtitleParser implements CueParser {
    private final SubtitleParser parser;

    public MediaSubtitleParser(SubtitleParser parser) {
        this.parser = parser;
    }

    @Override
    public int replacementBehavior() {
        return parser.getCueReplacementBehavior();
    }

    @Override
    public void parse(byte[] data, int offset, int length, ParseOptions options, CueConsumer consumer) {
        // With startTimeUs 5000000, onlyCuesAfter yields only cues from 5 s on, while
        // outputAllCues also yields the earlier cues after those.
        SubtitleParser.OutputOptions outputOptions = options.outputAllCues
                ? SubtitleParser.OutputOptions.cuesAfterThenRemainingCuesBefore(options.startTimeUs)
                : SubtitleParser.OutputOptions.onlyCuesAfter(options.startTimeUs);
        parser.parse(data, offset, length, outputOptions, decoded -> {
            List<TextCue> cues = new ArrayList<>();
            for (androidx.media3.common.text.Cue c : decoded.cues) {
                // media3 1.4's cues carry no z-index; 0 is the index a cue has when none is set.
                cues.add(new TextCue(c.text, c.textAlignment, c.multiRowAlignment, c.bitmap, c.line, c.lineType, c.lineAnchor,
                        c.position, c.positionAnchor, c.textSizeType, c.textSize, c.size, c.bitmapHeight, c.windowColorSet,
                        c.windowColor, c.verticalType, c.shearDegrees, 0));
            }
            // One CuesWithTiming per media3 callback, keeping its start and duration; a batch with
            // no cues still produces one with an empty list.
            consumer.accept(new CuesWithTiming(decoded.startTimeUs, decoded.durationUs, cues));
        });
    }
}
