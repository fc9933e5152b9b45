/*
 * Runs one of many unrelated small jobs, chosen by an integer task id, so a single Runnable type
 * can carry each job to an executor, handler or thread. Each job casts the stored receiver and
 * argument to the types its branch needs, and a mismatch fails with ClassCastException only when
 * run() executes. The jobs cover reporting conversion and frame-reader results to a Flutter
 * MethodChannel, handling one RTSP message for a session, forwarding capture and player events,
 * scheduling and hashing index work, and releasing wake locks and image writers. Jobs 25 and 26
 * work as a pair: 25 starts a new thread that runs 26.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ImageWriter;
import android.net.Uri;
import android.os.PowerManager;
import android.util.SparseArray;
import android.view.Surface;

import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultiTaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run(): ids 0 to 26 each have a case, and any other value falls to the
     * default release branch.
     */
    public final int taskId;
    /**
     * The object each branch acts on. Its type depends on taskId, and in task 23 it is the text to
     * hash.
     */
    public final Object receiver;
    /**
     * The value passed to the receiver. Like the receiver, it is cast only inside the matching
     * branch.
     */
    public final Object argument;

    public MultiTaskRunnable2(int i, Object obj, Object obj2) {
        this.taskId = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are copied into locals once, so every branch reads the same three values.
        int taskId = this.taskId;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (taskId) {
            case 0:
                ((MethodChannel.Result) receiver).success(Maps.mapOf(new ObjectPair[]{new ObjectPair("path", ((ConvertResult) argument).path), new ObjectPair("attempt", ((ConvertResult) argument).attempt), new ObjectPair("failures", ((ConvertResult) argument).failures), new ObjectPair("frames", ((ConvertResult) argument).frames), new ObjectPair("width", ((ConvertResult) argument).width), new ObjectPair("height", ((ConvertResult) argument).height), new ObjectPair("bitrate", ((ConvertResult) argument).bitrate), new ObjectPair("encoder", ((ConvertResult) argument).encoder)}));
                return;
            case 1:
                ReelEnginePlugin reelEnginePlugin = (ReelEnginePlugin) receiver;
                // Compares by identity, so the plugin's converter is cleared only if it is still
                // this finished one. A newer converter assigned in the meantime is kept.
                if (reelEnginePlugin.videoConverter == ((VideoConverter) argument)) {
                    reelEnginePlugin.videoConverter = null;
                    return;
                }
                return;
            case 2:
                ((MethodChannel.Result) receiver).error("PLAYBACK_CONVERT_CANCELLED", ((CancelledException) argument).getMessage(), null);
                return;
            case 3:
                ((MethodChannel.Result) receiver).success(Maps.mapOf(new ObjectPair[]{new ObjectPair("width", ((FrameReaderResult) argument).width), new ObjectPair("height", ((FrameReaderResult) argument).height), new ObjectPair("count", ((FrameReaderResult) argument).count), new ObjectPair("fps", ((FrameReaderResult) argument).fps), new ObjectPair("rotation", ((FrameReaderResult) argument).rotation), new ObjectPair("mirrored", Boolean.FALSE)}));
                return;
            case 4:
                ((KeyFrameBuffer) receiver).applyTypeface((Typeface) argument);
                return;
            case 5:
                Resampler resampler = (Resampler) receiver;
                List stringList = (StringList) argument;
                // The session object is reached through the resampler, and the later calls go to
                // its client, its pending-request table and its error callback.
                RtspSession rtspSession = (RtspSession) resampler.session;
                // getClass() on a null reference throws NullPointerException, so each such call in
                // this file stops a job at once on a missing value.
                rtspSession.getClass();
                InterpreterOptions interpreterOptions = rtspSession.client;
                SparseArray sparseArray = rtspSession.pending;
                Pattern pattern = RtspUtil.RESPONSE_PATTERN;
                // The first line of the message decides its direction: a line that matches the
                // response pattern is a reply to one of our requests, and anything else must match
                // the request pattern.
                if (pattern.matcher((CharSequence) stringList.get(0)).matches()) {
                    // Response to one of our pending requests
                    Matcher matcher = pattern.matcher((CharSequence) stringList.get(0));
                    Checks.checkArgument(matcher.matches());
                    String group = matcher.group(1);
                    group.getClass();
                    // Group 1 of the response pattern is read as the numeric status. A non-numeric
                    // group throws NumberFormatException here, outside the try block below.
                    int parseInt = Integer.parseInt(group);
                    int indexOf = stringList.indexOf("");
                    Checks.checkArgument(indexOf > 0);
                    List subList = stringList.subList(1, indexOf);
                    HeaderBuilder headerBuilder = new HeaderBuilder(28);
                    headerBuilder.addAll(subList);
                    Headers headers = new Headers(headerBuilder);
                    String encoding = RtspUtil.ENCODING;
                    String encode = new BodyEncoder(encoding).encode((List) stringList.subList(indexOf + 1, stringList.size()));
                    String cseqHeader = headers.get("CSeq");
                    cseqHeader.getClass();
                    // The CSeq header is required: when it is absent, getClass() throws before any
                    // lookup, and a non-numeric value throws from parseInt.
                    int cseq = Integer.parseInt(cseqHeader);
                    ErrorCallback errorCallback = rtspSession.errorCallback;
                    // The matching request is looked up by CSeq and removed before it is handled,
                    // so a second response with the same CSeq finds nothing and is dropped at the
                    // else branch.
                    Request request = (Request) sparseArray.get(cseq);
                    if (request != null) {
                        sparseArray.remove(cseq);
                        int method = request.method;
                        try {
                            // A status of 200 is handled according to the stored request's method
                            // number; the listed methods need no follow-up on success.
                            if (parseInt == 200) {
                                switch (method) {
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        return;
                                    case 2:
                                        BodyParser parse = BodyParsers.parse(encode);
                                        // The body is parsed first, and the headers and parsed
                                        // body are wrapped together for the resampler.
                                        resampler.onDescribeResponse(new Resampler(28, headers, parse));
                                        return;
                                    case 4:
                                        StringList publicMethods = StringList.copyOf(RtspUtil.parseList(headers.get("Public")));
                                        // Once a keep-alive task exists, a response with this
                                        // method number triggers nothing more.
                                        if (rtspSession.keepAlive != null) {
                                            return;
                                        }
                                        // An empty Public list is treated as "anything may be
                                        // supported", so method 2 is sent unless the server lists
                                        // methods and leaves 2 out.
                                        if (publicMethods.isEmpty() || publicMethods.contains(2)) {
                                            interpreterOptions.sendRequest(interpreterOptions.buildRequest(2, rtspSession.sessionId, HeaderTable.create(1, new Object[]{"Accept", "application/sdp"}, null), rtspSession.uri));
                                            return;
                                        }
                                        errorCallback.onError("DESCRIBE not supported.", null);
                                        return;
                                    case 5:
                                        resampler.onPauseResponse();
                                        return;
                                    case 6:
                                        String rangeHeader = headers.get("Range");
                                        RangeHeader none = RangeHeader.NONE;
                                        // A missing Range header keeps RangeHeader.NONE, whose
                                        // startUs is then converted for the RTP sender.
                                        if (rangeHeader != null) {
                                            none = RangeHeader.parse(rangeHeader);
                                        }
                                        ValueList rtpInfoList = null;
                                        try {
                                            String rtpInfoHeader = headers.get("RTP-Info");
                                            // An absent or unparseable RTP-Info header both give
                                            // an empty list, so a bad header never fails the
                                            // session here.
                                            if (rtpInfoHeader == null) {
                                                Marker sentinel = StringList.SENTINEL;
                                                rtpInfoList = ValueList.EMPTY;
                                            } else {
                                                rtpInfoList = RtpInfoParser.parse(rtspSession.uri, rtpInfoHeader);
                                            }
                                        } catch (ParserException ignored) {
                                            Marker sentinel = StringList.SENTINEL;
                                            rtpInfoList = ValueList.EMPTY;
                                        }
                                        StringList rtpInfos = StringList.copyOf(rtpInfoList);
                                        int state = rtspSession.state;
                                        // This step is allowed only from state 1 or 2, and it
                                        // always leaves the session in state 2. Any other state
                                        // throws from checkState.
                                        Checks.checkState(state == 1 || state == 2);
                                        rtspSession.state = 2;
                                        // Only one keep-alive task is ever created per session. It
                                        // fires after half the session timeout: a 60000 ms timeout
                                        // posts it after 30000 ms.
                                        if (rtspSession.keepAlive == null) {
                                            long keepAliveDelay = rtspSession.sessionTimeoutMs / 2;
                                            KeepAliveTask keepAliveTask = new KeepAliveTask(rtspSession, keepAliveDelay);
                                            rtspSession.keepAlive = keepAliveTask;
                                            // The scheduled flag stops the same task from being
                                            // posted to its handler twice.
                                            if (!keepAliveTask.scheduled) {
                                                keepAliveTask.scheduled = true;
                                                keepAliveTask.handler.postDelayed(keepAliveTask, keepAliveDelay);
                                            }
                                        }
                                        rtspSession.playbackTimeUs = -9223372036854775807L;
                                        // The range start is converted with Defaults.toRtpTime
                                        // before it is handed to the sender along with the
                                        // RTP-Info entries.
                                        rtspSession.rtpSender.setRtpInfo(Defaults.toRtpTime(none.startUs), rtpInfos);
                                        return;
                                    case 10:
                                        String sessionHeader = headers.get("Session");
                                        String transportHeader = headers.get("Transport");
                                        // Session and Transport are both mandatory. When either is
                                        // missing, the ParserException thrown below is caught at
                                        // the end of this try block and fails the session.
                                        if (sessionHeader != null && transportHeader != null) {
                                            SessionInfo parseSession = RtspUtil.parseSession(sessionHeader);
                                            // The check is made before any session field changes,
                                            // and the id and timeout are stored before
                                            // onSessionReady runs.
                                            Checks.checkState(rtspSession.state != -1);
                                            rtspSession.state = 1;
                                            rtspSession.sessionId = parseSession.id;
                                            rtspSession.sessionTimeoutMs = parseSession.timeoutMs;
                                            rtspSession.onSessionReady();
                                            return;
                                        }
                                        throw ParserException.create("Missing mandatory session or transport header", null);
                                    default:
                                        // An unexpected method number throws
                                        // IllegalStateException, which the catch below does not
                                        // handle.
                                        throw new IllegalStateException();
                                }
                            } else if (parseInt != 401) {
                                if (parseInt != 461) {
                                    if (parseInt != 301 && parseInt != 302) {
                                        RtspSession.fail(rtspSession, new RtspError(RtspUtil.methodName(method) + " " + parseInt));
                                        return;
                                    } else {
                                        // State -1 is never overwritten; any other state is reset
                                        // to 0 before redirecting.
                                        if (rtspSession.state != -1) {
                                            rtspSession.state = 0;
                                        }
                                        // A redirect without Location is reported through the
                                        // error callback, and the uri stays unchanged.
                                        String location = headers.get("Location");
                                        if (location == null) {
                                            errorCallback.onError("Redirection without new location.", null);
                                            return;
                                        }
                                        Uri redirectUri = Uri.parse(location);
                                        rtspSession.uri = redirectUri;
                                        // The stored redirect address is replaced only when the
                                        // new uri resolves. Otherwise the previous address is
                                        // kept.
                                        ServerAddress resolveRedirect = RtspUtil.resolveRedirect(redirectUri);
                                        if (resolveRedirect != null) {
                                            rtspSession.redirectAddress = resolveRedirect;
                                        }
                                        // After a redirect the method-2 request is sent again to
                                        // the new uri, with the same Accept header as the first
                                        // one.
                                        interpreterOptions.sendRequest(interpreterOptions.buildRequest(2, rtspSession.sessionId, HeaderTable.create(1, new Object[]{"Accept", "application/sdp"}, null), rtspSession.uri));
                                        return;
                                    }
                                }
                                // Only status 461 reaches this point.
                                String message = RtspUtil.methodName(method) + " " + parseInt;
                                String transport = request.headers.get("Transport");
                                // The original request must have carried a Transport header; if it
                                // did not, getClass() throws NullPointerException.
                                transport.getClass();
                                // A rejected non-TCP SETUP is retried over TCP
                                RtspSession.fail(rtspSession, method == 10 && !transport.contains("TCP") ? new TcpFallbackError(message) : new RtspError(message));
                                return;
                            } else if (rtspSession.redirectAddress == null || rtspSession.authRetried) {
                                RtspSession.fail(rtspSession, new RtspError(RtspUtil.methodName(method) + " " + parseInt));
                                return;
                            } else {
                                // Every WWW-Authenticate value is read under its normalized name;
                                // there must be at least one.
                                StringList stringList2 = headers.map.getAll(Headers.normalize("WWW-Authenticate"));
                                if (stringList2.isEmpty()) {
                                    throw ParserException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                }
                                // Challenges are parsed in order and each one replaces the stored
                                // challenge, so the first challenge with scheme 2 wins. If none
                                // has scheme 2, the last one parsed is kept.
                                for (int index = 0; index < stringList2.size(); index++) {
                                    Challenge parseChallenge = RtspUtil.parseChallenge((String) stringList2.get(index));
                                    rtspSession.challenge = parseChallenge;
                                    if (parseChallenge.scheme == 2) {
                                        break;
                                    }
                                }
                                interpreterOptions.retryWithAuth();
                                // The flag is set after the retry request is issued, so any
                                // further 401 on this session takes the failure branch.
                                rtspSession.authRetried = true;
                                return;
                            }
                        } catch (ParserException | IllegalArgumentException e) {
                            RtspSession.fail(rtspSession, new RtspError(e));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // Request from the server: answered with 405
                    Matcher matcher2 = RtspUtil.REQUEST_PATTERN.matcher((CharSequence) stringList.get(0));
                    // The request line must match. A mismatch throws IllegalArgumentException from
                    // checkArgument, and this branch has no catch.
                    Checks.checkArgument(matcher2.matches());
                    String group2 = matcher2.group(1);
                    group2.getClass();
                    RtspUtil.validateMethod(group2);
                    String group3 = matcher2.group(2);
                    group3.getClass();
                    Uri.parse(group3);
                    int indexOf2 = stringList.indexOf("");
                    // The same empty-line split as for responses applies, and it requires at least
                    // one line before the blank one.
                    Checks.checkArgument(indexOf2 > 0);
                    List subList2 = stringList.subList(1, indexOf2);
                    HeaderBuilder headerBuilder2 = new HeaderBuilder(28);
                    headerBuilder2.addAll(subList2);
                    Headers headers2 = new Headers(headerBuilder2);
                    String requestEncoding = RtspUtil.ENCODING;
                    new BodyEncoder(requestEncoding).encode((List) stringList.subList(indexOf2 + 1, stringList.size()));
                    String requestCseqHeader = headers2.get("CSeq");
                    requestCseqHeader.getClass();
                    // The server's CSeq is echoed back in the reply, and a missing CSeq throws
                    // here.
                    int requestCseq = Integer.parseInt(requestCseqHeader);
                    Object defaultOptions = InterpreterOptions.DEFAULT;
                    RtspSession rtspSession2 = (RtspSession) interpreterOptions.payload;
                    String host = rtspSession2.host;
                    String sessionId = rtspSession2.sessionId;
                    // The reply headers are built from the request's CSeq and the session's host
                    // and session id.
                    HeaderBuilder headerBuilder3 = new HeaderBuilder(requestCseq, host, sessionId);
                    // The reply always carries status 405 and an empty body, so the switch below
                    // always picks "Method Not Allowed".
                    InterpreterOptions response = new InterpreterOptions((Object) new Headers(headerBuilder3), 405, (Object) "", 12);
                    Headers headers3 = (Headers) response.headers;
                    int statusCode = response.number;
                    // A reply is written only with a CSeq header present.
                    Checks.checkArgument(headers3.get("CSeq") != null);
                    ResponseWriter responseWriter = new ResponseWriter(4);
                    ValueList built;
                    buildResponse:
                    {
                        String reasonPhrase;
                        // Maps the status code to the reason phrase on the status line.
                        switch (statusCode) {
                            case 200:
                                reasonPhrase = "OK";
                                break;
                            case 461:
                                reasonPhrase = "Unsupported Transport";
                                break;
                            case 500:
                                reasonPhrase = "Internal Server Error";
                                break;
                            case 505:
                                reasonPhrase = "RTSP Version Not Supported";
                                break;
                            case 301:
                                reasonPhrase = "Move Permanently";
                                break;
                            case 302:
                                reasonPhrase = "Move Temporarily";
                                break;
                            case 400:
                                reasonPhrase = "Bad Request";
                                break;
                            case 401:
                                reasonPhrase = "Unauthorized";
                                break;
                            case 404:
                                reasonPhrase = "Not Found";
                                break;
                            case 405:
                                reasonPhrase = "Method Not Allowed";
                                break;
                            case 454:
                                reasonPhrase = "Session Not Found";
                                break;
                            case 455:
                                reasonPhrase = "Method Not Valid In This State";
                                break;
                            case 456:
                                reasonPhrase = "Header Field Not Valid";
                                break;
                            case 457:
                                reasonPhrase = "Invalid Range";
                                break;
                            // An unknown status is reported and leaves built as null; the labelled
                            // break skips writing any lines.
                            default:
                                StatusErrors.reportUnknown();
                                built = null;
                                break buildResponse;
                        }
                        String utilTag = Defaults.TAG;
                        Locale locale = Locale.US;
                        // Produces the status line, e.g. "RTSP/1.0 405 Method Not Allowed".
                        responseWriter.appendLine("RTSP/1.0 " + statusCode + " " + reasonPhrase);
                        HeaderMap headerMap = headers3.map;
                        // Each header name is written once for each of its values, so a name with
                        // two values gives two lines.
                        Iterator it = headerMap.backingMap.keySet().iterator();
                        while (it.hasNext()) {
                            String name = (String) it.next();
                            StringList values = headerMap.getAll(name);
                            for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                                Object[] formatArgs = {name, values.get(valueIndex)};
                                // Locale.US keeps the "name: value" formatting fixed whatever the
                                // device locale is.
                                responseWriter.appendLine(String.format(Locale.US, "%s: %s", formatArgs));
                            }
                        }
                        // The empty line ends the headers, and the payload is written after it.
                        responseWriter.appendLine("");
                        responseWriter.appendLine((String) response.payload);
                        built = responseWriter.build();
                    }
                    MessageChannel messageChannel = rtspSession2.outgoing;
                    messageChannel.onMessageReceived(built);
                    // Raises interpreterOptions.number so it is never below the server's CSeq plus
                    // one. For example, 4 with a request CSeq of 7 becomes 8, and 9 stays 9.
                    interpreterOptions.number = Math.max(interpreterOptions.number, requestCseq + 1);
                    return;
                }
            case 6:
                OutputChannel outputChannel = (OutputChannel) receiver;
                byte[] data = (byte[]) argument;
                outputChannel.getClass();
                try {
                    // Writes the bytes to the channel's stream; any exception from the write is
                    // caught and the task simply returns.
                    outputChannel.stream.write(data);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 7:
                ((BitmapSink) receiver).accept((Bitmap) argument);
                return;
            case 8:
                ErrorPipe errorPipe = (ErrorPipe) receiver;
                FactoryException factoryException = (FactoryException) argument;
                ((ErrorOwner) errorPipe.owner).dispatcher.dispatch(factoryException);
                return;
            case 9:
                SourceWrapper sourceWrapper = (SourceWrapper) receiver;
                ((ValueConsumer) ((AtomicReference) argument).get()).accept(new Adapter(sourceWrapper));
                return;
            case 10:
                ListenerSet listenerSet = (ListenerSet) receiver;
                SetListener setListener = (SetListener) argument;
                // Removes the listener from the observer set.
                listenerSet.observers.remove(setListener);
                return;
            case 11:
                CaptureCallbacks captureCallbacks = (CaptureCallbacks) receiver;
                Bitmap bitmap = (Bitmap) argument;
                CaptureListener captureListener = captureCallbacks.callback;
                // A postview bitmap with no callback registered is dropped without error.
                if (captureListener != null) {
                    captureListener.onPostviewBitmapAvailable(bitmap);
                    return;
                }
                return;
            case 12:
                CaptureCallbacks captureCallbacks2 = (CaptureCallbacks) receiver;
                SavedOutput imageResult = (SavedOutput) argument;
                CaptureListener captureListener2 = captureCallbacks2.callback;
                // Unlike the bitmap and error tasks, a saved image requires both a callback and a
                // result, and either one being null throws NullPointerException.
                Objects.requireNonNull(captureListener2);
                Objects.requireNonNull(imageResult);
                captureListener2.onImageSaved(imageResult);
                return;
            case 13:
                CaptureCallbacks captureCallbacks3 = (CaptureCallbacks) receiver;
                CaptureError captureError = (CaptureError) argument;
                CaptureListener captureListener3 = captureCallbacks3.callback;
                // An error with no callback is passed to ExceptionThrower.throwIllegalState with
                // the message shown, not dropped.
                if (captureListener3 != null) {
                    captureListener3.onError(captureError);
                    return;
                } else {
                    ExceptionThrower.throwIllegalState("One and only one callback is allowed.");
                    return;
                }
            case 14:
                RunnableDispatcher runnableDispatcher = (RunnableDispatcher) receiver;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    runnableDispatcher.run();
                    return;
                } finally {
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even when the dispatcher throws.
                    countDownLatch.countDown();
                }
            case 15:
                CaptureRunner captureController = (CaptureRunner) receiver;
                // Stops the runner only if the finished session is still its current one, compared
                // by identity.
                if (((CaptureSession) argument) == captureController.session) {
                    captureController.stop();
                    return;
                }
                return;
            case 16:
                Listener listener = (Listener) receiver;
                BaseRegistryEntry registryEntry = (RegistryEntry) argument;
                ((ArrayList) registryEntry.owner.items).remove(listener);
                registryEntry.pending.remove(listener);
                return;
            case 17:
                ((SurfaceTarget) ((SurfaceTargetRef) receiver).target).attachSurface((Surface) argument);
                return;
            case 18:
                GlThread glThread = (GlThread) receiver;
                GlTask glTask = (GlTask) argument;
                glThread.getClass();
                try {
                    // Any Exception from the task goes to the GL thread's reportError; Errors are
                    // not caught here.
                    glTask.run();
                    return;
                } catch (Exception error) {
                    glThread.reportError(error);
                    return;
                }
            case 19: {
                ResourceLoader resourceLoader = (ResourceLoader) receiver;
                Event event = (Event) argument;
                PlayerWrapper playerWrapper = (PlayerWrapper) resourceLoader.holder;
                String utilTag = Defaults.TAG;
                PlayerImpl playerImpl = (PlayerImpl) playerWrapper;
                // The event is posted to the muxer's listeners.
                EventBus.post(playerImpl.muxer.listeners, event);
                return;
            }
            case 20: {
                ResourceLoader resourceLoader2 = (ResourceLoader) receiver;
                Timeline timeline = (Timeline) argument;
                PlayerWrapper playerWrapper2 = (PlayerWrapper) resourceLoader2.holder;
                String utilTag = Defaults.TAG;
                Muxer muxer = ((PlayerImpl) playerWrapper2).muxer;
                // The timeline is stored on the muxer before the message carrying it is sent to
                // the handler.
                muxer.timeline = timeline;
                muxer.handler.send(25, new MessageTask(19, timeline));
                return;
            }
            case 21: {
                ResourceLoader resourceLoader3 = (ResourceLoader) receiver;
                String eventText = (String) argument;
                PlayerWrapper playerWrapper3 = (PlayerWrapper) resourceLoader3.holder;
                String utilTag = Defaults.TAG;
                EventDispatcher eventDispatcher = ((PlayerImpl) playerWrapper3).muxer.dispatcher;
                // A token is obtained first, and the same token is used both as the post key and
                // inside the event wrapping the text.
                Token obtain = eventDispatcher.obtain();
                eventDispatcher.post(obtain, 1019, new TokenEvent(obtain, eventText, 1));
                return;
            }
            case 22:
                HashIndexer hashIndexer = (HashIndexer) receiver;
                IndexTask indexTask = (IndexTask) argument;
                // Skips all work once reporting for this class is disabled.
                if (ErrorReporter.disabled.contains(HashIndexer.class)) {
                    return;
                }
                try {
                    try {
                        // Any previous timer is cancelled before a new one is made, so each
                        // indexer runs at most one schedule started by this task.
                        Timer timer = hashIndexer.timer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Clearing the stored hash makes the next hash comparison in task 23
                        // differ, so the next run re-indexes.
                        hashIndexer.hash = null;
                        Timer timer2 = new Timer();
                        // Runs the task at once and then every 1000 ms; the new timer is stored
                        // only after scheduling succeeds.
                        timer2.scheduleAtFixedRate(indexTask, 0L, 1000L);
                        hashIndexer.timer = timer2;
                        return;
                    } catch (Exception exception) {
                        // A scheduling failure is logged and the task returns; other throwables go
                        // to the outer handler.
                        io.sentry.android.core.SentryLogcatAdapter.e(HashIndexer.TAG, "Error scheduling indexing job", exception);
                        return;
                    }
                } catch (Throwable throwable) {
                    ErrorReporter.handleError(throwable, HashIndexer.class);
                    return;
                }
            case 23:
                String text = (String) receiver;
                HashIndexer hashIndexer2 = (HashIndexer) argument;
                if (ErrorReporter.disabled.contains(HashIndexer.class)) {
                    return;
                }
                try {
                    // The text is hashed as UTF-8 bytes.
                    byte[] bytes = text.getBytes(kotlin.text.Charsets.UTF_8);
                    bytes.getClass();
                    String hash = null;
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        messageDigest.getClass();
                        messageDigest.update(bytes);
                        byte[] digest = messageDigest.digest();
                        StringBuilder sb = new StringBuilder();
                        digest.getClass();
                        // Each byte becomes two lowercase hex digits, high nibble first. For byte
                        // 0xA3, (b >> 4) & 15 is 10, giving "a", and b & 15 is 3, giving "3". The
                        // mask removes the sign extension of negative bytes, and the 16-byte MD5
                        // digest gives 32 characters.
                        for (byte b : digest) {
                            sb.append(Integer.toHexString((b >> 4) & 15));
                            sb.append(Integer.toHexString(b & 15));
                        }
                        hash = sb.toString();
                    } catch (NoSuchAlgorithmException ignored) {
                    }
                    Date date = Session.startDate;
                    Session current = Sessions.current();
                    // Indexes when the hash differs from the stored one or could not be computed;
                    // an equal hash skips the work.
                    if (hash == null || !hash.equals(hashIndexer2.hash)) {
                        String indexTag = HashIndexer.TAG;
                        // The path passed to index is built from the text, the current session and
                        // the SDK runtime context.
                        hashIndexer2.index(PathBuilder.build(text, current, SdkRuntime.getContext()), hash);
                    }
                    return;
                } catch (Throwable failure) {
                    ErrorReporter.handleError(failure, HashIndexer.class);
                    return;
                }
            case 24:
                String tag = (String) receiver;
                String source = (String) argument;
                source.getClass();
                HashSet keys = Caches.keys;
                // Compiles the source under the given tag with an empty float array.
                ShaderCompiler.compile(tag, source, new float[0]);
                return;
            case 25:
                LockHolder lockHolder = (LockHolder) receiver;
                AtomicBoolean atomicBoolean = (AtomicBoolean) argument;
                ResourceLoader resourceLoader4 = (ResourceLoader) lockHolder.loader;
                resourceLoader4.getClass();
                // When the flag is already false, no release thread is started.
                if (!atomicBoolean.get()) {
                    return;
                }
                MultiTaskRunnable2 multiTaskRunnable2 = new MultiTaskRunnable2(26, resourceLoader4, atomicBoolean);
                // The release runs as task 26 on a new named thread, so this caller is not
                // blocked.
                new Thread(multiTaskRunnable2, "ExoPlayer:WakeLockManager").start();
                return;
            case 26:
                ResourceLoader resourceLoader5 = (ResourceLoader) receiver;
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) argument;
                // The flag is checked again while holding the loader's lock, because it may have
                // been cleared after task 25 checked it. The wake lock is released only if it is
                // still wanted and present.
                synchronized (resourceLoader5) {
                    if (atomicBoolean2.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) resourceLoader5.holder;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            default:
                Releasable releasable = (Releasable) receiver;
                ValueTuple valueTuple = (ValueTuple) argument;
                // Release comes first, then the shared flag is cleared, then the image writer, if
                // any, is closed.
                releasable.release();
                ((AtomicBoolean) valueTuple.first).set(false);
                ImageWriter imageWriter = (ImageWriter) valueTuple.second;
                if (imageWriter != null) {
                    imageWriter.close();
                    return;
                }
                return;
        }
    }

    /**
     * Builds task 6, which writes bArr to outputChannel when run.
     */
    public MultiTaskRunnable2(OutputChannel outputChannel, byte[] bArr, List list) {
        this.taskId = 6;
        this.receiver = outputChannel;
        this.argument = bArr;
    }
}
