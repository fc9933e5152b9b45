package com.obdavex.app;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** What a channel call was answered with: the value, "error CODE" or "notImplemented". */
    static List<Object> call(MainActivity activity, String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), channel)
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        replies.add("error " + code);
                    }

                    @Override
                    public void notImplemented() {
                        replies.add("notImplemented");
                    }
                });
        return replies;
    }

    @Test
    public void startRegistersTheRegionChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of(TimeZone.getDefault().getID()), call(activity, "kadra/region", "timeZoneId", null));
        assertEquals(List.of("notImplemented"), call(activity, "kadra/region", "noSuchMethod", null));
    }
}
