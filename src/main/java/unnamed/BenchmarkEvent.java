/*
 * Plain data for one logged event: a Type, a Config that names the config, and a list of Failure
 * parts. Each class has an empty constructor for filling in and a copying constructor, and
 * toString gives the text that BenchmarkStore.O logs.
 */
package unnamed;

import java.util.List;

/**
 * An event of the pose benchmark pipeline as BenchmarkStore logs it: e is the config it concerns,
 * g its failures and h its type. Each part is filled in, then copied by its copying constructor.
 */
public final class BenchmarkEvent {

    public enum Type {
        PIPELINE_ERROR
    }

    /** Where a failure came from. */
    public enum Source {
        MLKIT
    }

    /** The config an event concerns: s is its name. */
    public static final class Config {
        public String s;

        public Config() {
        }

        public Config(Config from) {
            this.s = from.s;
        }

        @Override
        public String toString() {
            return "config=" + s;
        }
    }

    /** A failure: s is its source and t its error code. */
    public static final class Failure {
        public Source s;
        public int t;

        public Failure() {
        }

        public Failure(Failure from) {
            this.s = from.s;
            this.t = from.t;
        }

        @Override
        public String toString() {
            return s + " error " + t;
        }
    }

    public Config e;
    public List g;
    public Type h;

    public BenchmarkEvent() {
    }

    public BenchmarkEvent(BenchmarkEvent from) {
        // A shallow copy: the new event shares from's Config object and failures list, so a change
        // to either shows in both events.
        this.e = from.e;
        this.g = from.g;
        this.h = from.h;
    }

    @Override
    public String toString() {
        // With an ArrayList of failures this gives, for example, PIPELINE_ERROR {config=fast,
        // failures=[MLKIT error 3]}; unset fields print as null.
        return h + " {" + e + ", failures=" + g + "}";
    }
}
