/*
 * Stand-in for org.tensorflow.lite.gpu.GpuDelegateFactory of tensorflow-lite-gpu-api, which the
 * registry does not serve: the served GpuDelegate.Options extends its Options. Only that type.
 */
package org.tensorflow.lite.gpu;

public class GpuDelegateFactory {
    /** The GPU delegate's settings; the defaults are used. */
    public static class Options {
        public Options() {
        }
    }
}
