/*
 * Gathers unrelated roles in one final class: each constructor fixes kind and decides what the
 * untyped slots first to fourth hold, and the instance methods cast those slots to the types their
 * role's constructor stored. The roles are a codepoint metadata index, a Glide model-loader
 * registry, a camera crop-zoom controller, a PGS subtitle parser, a small neural network with Adam
 * training, biometric key-migration callbacks, installation-id registration with token refresh,
 * Room work-progress statements, video encoder profile lookup, and a weighted cache picker. A
 * method called on an instance built for another role sees slots of the wrong type. State is
 * shared only through the slots and the static pools, so the order of calls within a role matters,
 * for example zoomTo before onCaptureResult and registerInstallation before getToken.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import io.flutter.embedding.engine.FlutterJNI;
import io.sentry.ISpan;
import io.sentry.Sentry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

public final class MultiRoleHolder implements CaptureController, ProfileProvider, AuthResultHandler, CueParser {
   /**
    * Role tag set by the constructor; onError and onSuccess branch on it (8 versus anything else),
    * and every other method relies on being called on an instance of its own role.
    */
   public final int kind;
   /**
    * Slot meaning depends on kind: for kind 5, first holds the camera properties, second the crop
    * being applied, third the crop awaited in a capture result and fourth the pending completion.
    */
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   /**
    * Pool handed to every kind-1 registry built from a TaggedHolder.
    */
   public static final ObjectPool defaultPool = new BackingPool(8);
   /**
    * Returned by getModelLoader when nothing matched but some entries were skipped because they
    * were being built.
    */
   public static final EmptyDecoder emptyLoaders = new EmptyDecoder(2);
   public static MultiRoleHolder instance;
   public static final NullCache nullCache = new NullCache(0);
   public static final NullCacheTwo nullCacheTwo = new NullCacheTwo(0);

   /**
    * Kind 10: indexes codepoint metadata from a flat-buffer style table; second receives each
    * entry's id as UTF-16 chars in two slots per entry, and fourth a trie keyed by each entry's
    * codepoint sequence.
    */
   public MultiRoleHolder(Typeface font, MetadataTable metadata) {
      this.kind = 10;
      this.third = font;
      this.first = metadata;
      this.fourth = new CodepointTrie(1024);
      // field 6 of the metadata table is the vector of codepoint entries
      int tableOffset = metadata.offsetOf(6);
      int entryCount;
      // A field offset of 0 means the field is absent, so the count falls back to 0 and both
      // structures stay empty.
      if (tableOffset != 0) {
         int position = tableOffset + metadata.offset;
         // The field stores an offset relative to its own position, and the vector's first int is
         // its length; e.g. a field at position 40 holding 12 puts the vector length at position
         // 52.
         int vectorStart = metadata.buffer.getInt(position) + position;
         entryCount = metadata.buffer.getInt(vectorStart);
      } else {
         entryCount = 0;
      }

      // Two chars per entry because a supplementary codepoint needs a surrogate pair; a BMP
      // codepoint writes only the first of its two slots.
      this.second = new char[entryCount * 2];
      // The same field is read again, so the loop covers exactly the entries the char array was
      // sized for.
      int countOffset = metadata.offsetOf(6);
      int count;
      if (countOffset != 0) {
         int position = countOffset + metadata.offset;
         int vectorStart = metadata.buffer.getInt(position) + position;
         count = metadata.buffer.getInt(vectorStart);
      } else {
         count = 0;
      }

      for(int i = 0; i < count; ++i) {
         // The entry wraps this holder and its index; reader() yields that entry's sub-table for
         // the field reads below.
         CodepointEntry ce = new CodepointEntry(this, i);
         MetadataTable buffer = ce.reader();
         int idOffset = buffer.offsetOf(4);
         // Field 4 is the entry id; an absent field writes codepoint 0 into the entry's slots.
         Character.toChars(idOffset != 0 ? buffer.buffer.getInt(idOffset + buffer.offset) : 0, (char[])this.second, i * 2);
         MetadataTable lengthBuffer = ce.reader();
         // Field 16 is the entry's codepoint-sequence vector; a missing or empty vector makes
         // Checks.require reject the whole metadata.
         int lengthOffset = lengthBuffer.offsetOf(16);
         int length;
         if (lengthOffset != 0) {
            int position = lengthOffset + lengthBuffer.offset;
            int vectorStart = lengthBuffer.buffer.getInt(position) + position;
            length = lengthBuffer.buffer.getInt(vectorStart);
         } else {
            length = 0;
         }

         Checks.require("invalid metadata codepoint length", length > 0);
         CodepointTrie trie = (CodepointTrie)this.fourth;
         MetadataTable trieBuffer = ce.reader();
         int trieOffset = trieBuffer.offsetOf(16);
         int codepointLength;
         if (trieOffset != 0) {
            int position = trieOffset + trieBuffer.offset;
            int vectorStart = trieBuffer.buffer.getInt(position) + position;
            codepointLength = trieBuffer.buffer.getInt(vectorStart);
         } else {
            codepointLength = 0;
         }

         // Inserts the entry over indices 0 through length-1 of its sequence; e.g. a
         // three-codepoint sequence spans 0..2.
         trie.put(ce, 0, codepointLength - 1);
      }

   }

   /**
    * Role setup needing no inputs: kind 4 (weighted picker: fourth memo map, third Random, first
    * and second recency maps), kind 11 (subtitle parser: two decode buffers and the reused
    * SubtitleState; the Inflater in third is created on first parse), kind 12 (a set, a pool of 10
    * and an array holder), kind 17 (all slots null), and any other kind two maps with a
    * non-repeating key policy.
    */
   public MultiRoleHolder(int kind) {
      this.kind = kind;
      switch(kind) {
      case 4:
         Random random = new Random();
         this.fourth = new HashMap();
         this.third = random;
         this.first = new HashMap();
         this.second = new HashMap();
         break;
      case 11:
         this.first = new DecoderInput();
         this.second = new DecoderInput();
         this.fourth = new SubtitleState();
         break;
      case 12:
         ObjectPool pool = new BackingPool(10);
         ArrayHolder fieldFactory = new ArrayHolder(0);
         this.first = new HashSet();
         this.second = pool;
         this.fourth = fieldFactory;
         break;
      case 17:
         break;
      default:
         this.first = new HashMap();
         this.second = new HashMap();
         this.third = null;
         this.fourth = KeyRepeatPolicy.defaultNonRepeating;
      }

   }

   /**
    * Assigns the slots as given; note the argument order puts third first, and the caller decides
    * what each slot means for the kind.
    */
   public MultiRoleHolder(Object thirdValue, Object firstValue, Object secondValue, Object fourthValue, int kind) {
      this.kind = kind;
      this.third = thirdValue;
      this.first = firstValue;
      this.second = secondValue;
      this.fourth = fourthValue;
   }

   /**
    * Kind 0, installation ids: first registers new ids, second persists tokens, fourth records
    * timing stats; third stays null until registerInstallation stores a token, which getToken
    * requires.
    */
   public MultiRoleHolder(Context context, InstallationConfig config) {
      this.kind = 0;
      InstallationStats stats = new InstallationStats(context);
      this.fourth = stats;
      this.second = new TokenStore(context);
      this.first = new InstallationRegistrar(config, stats);
   }

   /**
    * Kind 13: second holds the handler, fourth an unlimited-capacity channel, third a small deque.
    * When the scope carries a Job, a CancelHandler wrapping the dispatcher and this holder is
    * attached to its completion; a scope without a Job gets no such hook.
    */
   public MultiRoleHolder(kotlinx.coroutines.CoroutineScope scope, kotlin.jvm.functions.Function1 dispatcher, kotlin.jvm.functions.Function2 handler) {
      this.kind = 13;
      this.first = scope;
      this.second = handler;
      this.fourth = kotlinx.coroutines.channels.ChannelKt.Channel(Integer.MAX_VALUE, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
      this.third = new java.util.ArrayDeque(5);
      kotlinx.coroutines.Job job = (kotlinx.coroutines.Job)scope.getCoroutineContext().get(kotlinx.coroutines.Job.Key);
      if (job != null) {
         CancelHandler cancelHandler = new CancelHandler(5, dispatcher, this);
         job.invokeOnCompletion(true, true, cancelHandler);
      }

   }

   /**
    * Kind 1, loader registry: first lists entries in registration order, fourth holds entries
    * whose fetchers are currently being built, and third supplies the waiter source passed to
    * combined loaders.
    */
   public MultiRoleHolder(TaggedHolder waiterSource) {
      this.kind = 1;
      this.first = new ArrayList();
      this.second = defaultPool;
      this.fourth = new HashSet();
      this.third = waiterSource;
   }

   /**
    * Kind 5, camera zoom: only the camera properties are given; the applied crop, the awaited crop
    * and the pending completion start empty and are driven by zoomTo, onCaptureResult and cancel.
    */
   public MultiRoleHolder(CameraProperties handles) {
      this.kind = 5;
      this.second = null;
      this.third = null;
      this.first = handles;
   }

   /**
    * Kind 15, work progress: second inserts rows, fourth is the statement deleteWorkProgress binds
    * to one id, and third the statement deleteAllWorkProgress runs without arguments.
    */
   public MultiRoleHolder(WorkDatabase_Impl database) {
      this.kind = 15;
      this.first = database;
      this.second = new WorkProgressInserter(database, 4);
      this.fourth = new ProgressStatement(database, 1);
      this.third = new ProgressStatement(database, 2);
   }

   /**
    * Kind 14: stores the executor, two event stores and a holder in the slots exactly as passed.
    */
   public MultiRoleHolder(Executor executor, EventStore queue, TaggedHolder holder, EventStore secondQueue) {
      this.kind = 14;
      this.first = executor;
      this.second = queue;
      this.fourth = holder;
      this.third = secondQueue;
   }

   /**
    * Kind 6, video profiles: the getClass() calls throw a NullPointerException at once for a null
    * provider or list. fourth computes the supported sizes lazily through a DispatchingTask, and
    * third caches one profile per quality value, null results included.
    */
   public MultiRoleHolder(IndexedSource provider, List qualities) {
      this.kind = 6;
      provider.getClass();
      qualities.getClass();
      this.first = provider;
      this.second = qualities;
      DispatchingTask task = new DispatchingTask(1, this);
      this.fourth = new LazyValue(task);
      this.third = new LinkedHashMap();
   }

   /**
    * Kind 16: takes the holder's four lists with third and fourth swapped; the same list objects
    * are shared, not copied.
    */
   public MultiRoleHolder(ServiceHolder holder) {
      this.kind = 16;
      this.first = (ArrayList)holder.first;
      this.second = (ArrayList)holder.second;
      this.fourth = (ArrayList)holder.third;
      this.third = (ArrayList)holder.fourth;
   }

   /**
    * Kind 7, network: first is the optional executor, second the 26 per-feature means (starting at
    * 0) and fourth the standard deviations (starting at 1), so standardizing with them leaves
    * values unchanged until trainNetwork runs. third holds 1953 parameters: 26x32 weights at
    * 0-831, 32 biases at 832-863, 32x32 weights at 864-1887, 32 biases at 1888-1919, 32 output
    * weights at 1920-1951 and the output bias at 1952.
    */
   public MultiRoleHolder(ExecutorService executor) {
      this.kind = 7;
      this.first = executor;
      this.second = new float[26];
      float[] target = new float[26];

      for(int i = 0; i < 26; ++i) {
         target[i] = 1.0F;
      }

      this.fourth = target;
      this.third = new float[1953];
   }

   /**
    * Kind 3: registers a routing-change listener on the track, delivered on a handler created
    * here; the handler is kept in fourth and the listener in third.
    */
   public MultiRoleHolder(AudioTrack track, androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver result) {
      this.kind = 3;
      this.first = track;
      this.second = result;
      Handler handler = Defaults.createHandler(null);
      this.fourth = handler;
      RoutingChangeListener listener = new RoutingChangeListener(this);
      this.third = listener;
      track.addOnRoutingChangedListener(listener, handler);
   }

   /**
    * Builds an H.264 video profile at 30 fps with the given size and bitrate.
    */
   public static VideoProfileData createAvcFormat(MultiRoleHolder holder, int width, int height, int bitrate) {
      return new VideoProfileData(2, "video/avc", bitrate, 30, width, height, -1, 8, 0, 0);
   }

   /**
    * Drops every entry whose expiry time (the map value) is at or before now. Keys are gathered
    * first and removed afterwards because removing during entrySet iteration throws
    * ConcurrentModificationException. E.g. now 1000 with {a:900, b:1000, c:1100} leaves only c.
    */
   public static void removeExpiredEntries(long now, HashMap map) {
      ArrayList expired = new ArrayList();

      for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         if ((Long)entry.getValue() <= now) {
            expired.add(entry.getKey());
         }
      }

      for(int i = 0; i < expired.size(); ++i) {
         map.remove(expired.get(i));
      }

   }

   /**
    * Kind 5: drops the applied and the awaited crop and fails any pending zoom completion, so
    * later requests carry no crop until zoomTo runs again.
    */
   @Override
   public final void cancel() {
      this.third = null;
      this.second = null;
      Completion completion = (Completion)this.fourth;
      if (completion != null) {
         completion.completeExceptionally(new CancelException("Camera is not active."));
         this.fourth = null;
      }

   }

   /**
    * Kind 11: decodes one PGS subtitle sample. The sample is inflated first when compressed, the
    * per-sample state is cleared, and each segment (1-byte type, 2-byte length, body) updates
    * palette, bitmap or presentation state until an end segment (type 128) turns what was
    * collected into a bitmap cue. All cues found are delivered to the consumer in a single call.
    */
   @Override
   public final void parse(byte[] payload, int offset, int length, ParseOptions options, CueConsumer consumer) {
      SubtitleState state = (SubtitleState)this.fourth;
      DecoderInput decodeBuffer = (DecoderInput)this.second;
      DecoderInput trackBuffer = (DecoderInput)this.first;
      trackBuffer.reset(offset + length, payload);
      trackBuffer.setPosition(offset);
      // The Inflater is created once and kept in third, so later samples reuse it.
      if ((Inflater)this.third == null) {
         this.third = new Inflater();
      }

      // When the payload was compressed the track buffer is pointed at the inflated bytes;
      // otherwise it keeps reading the original payload.
      if (Defaults.decompressInto(trackBuffer, decodeBuffer, (Inflater)this.third)) {
         byte[] inflated = decodeBuffer.data;
         trackBuffer.reset(decodeBuffer.limit, inflated);
      }

      // Clearing the state keeps nothing from an earlier sample in this one.
      state.videoWidth = 0;
      int[] palette = state.palette;
      DecoderInput bitmapBuffer = state.buffer;
      state.videoHeight = 0;
      state.offsetX = 0;
      state.offsetY = 0;
      state.bitmapWidth = 0;
      state.bitmapHeight = 0;
      bitmapBuffer.setLimit(0);
      state.hasPalette = false;
      ArrayList cues = new ArrayList();

      // Three bytes are the smallest segment header; fewer trailing bytes are ignored.
      while(trackBuffer.bytesLeft() >= 3) {
         int end = trackBuffer.limit;
         int type = trackBuffer.readUnsignedByte();
         int sectionLength = trackBuffer.readUnsignedShort();
         int sectionEnd = trackBuffer.position + sectionLength;
         TextCue data;
         // A segment claiming more bytes than remain moves the position to the limit, which ends
         // the loop.
         if (sectionEnd > end) {
            trackBuffer.setPosition(end);
            data = null;
         } else {
            if (type != 128) {
               switch(type) {
               case 20: {
                  // Palette body: two header bytes, then five bytes per entry, so the length must
                  // be 2 modulo 5; e.g. length 12 gives 12/5 = 2 entries. Any other length leaves
                  // the palette untouched.
                  if (sectionLength % 5 != 2) {
                     break;
                  }

                  trackBuffer.skip(2);
                  // Indices not listed in this segment become fully transparent black.
                  Arrays.fill(palette, 0);
                  int entries = sectionLength / 5;

                  for(int i = 0; i < entries; ++i) {
                     int index = trackBuffer.readUnsignedByte();
                     int luma = trackBuffer.readUnsignedByte();
                     int cr = trackBuffer.readUnsignedByte();
                     int cb = trackBuffer.readUnsignedByte();
                     int alpha = trackBuffer.readUnsignedByte();
                     // Worked value: luma 128 with cr and cb at 128 gives zero chroma offsets, so
                     // red, green and blue are all 128; each channel is clamped to 0-255 before
                     // packing.
                     double y = luma;
                     double crOffset = cr - 128;
                     double cbOffset = cb - 128;
                     // YCbCr palette entry converted to ARGB
                     int alphaRedGreen = alpha << 24 | Defaults.clamp((int)(1.402 * crOffset + y), 0, 255) << 16
                             | Defaults.clamp((int)(y - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8;
                     palette[index] = Defaults.clamp((int)(cbOffset * 1.772 + y), 0, 255) | alphaRedGreen;
                  }

                  state.hasPalette = true;
                  break;
               }
               case 21: {
                  if (sectionLength < 4) {
                     break;
                  }

                  // Skips the two-byte object id and the one-byte version; the top bit of the next
                  // byte marks the first fragment of an object.
                  trackBuffer.skip(3);
                  boolean isBaseSection = (0x80 & trackBuffer.readUnsignedByte()) != 0;
                  int remaining = sectionLength - 4;
                  // A first fragment carries a three-byte data length that counts the two-byte
                  // width and height, hence the minus 4; e.g. 10,004 announced leaves a
                  // 10,000-byte bitmap buffer. Its header takes seven more bytes, so pixel data is
                  // sectionLength minus 11.
                  if (isBaseSection) {
                     if (remaining < 7) {
                        break;
                     }

                     int totalLength = trackBuffer.readUnsignedInt24();
                     if (totalLength < 4) {
                        break;
                     }

                     state.bitmapWidth = trackBuffer.readUnsignedShort();
                     state.bitmapHeight = trackBuffer.readUnsignedShort();
                     totalLength -= 4;
                     bitmapBuffer.setLimit(totalLength);
                     remaining = sectionLength - 11;
                  }

                  int position = bitmapBuffer.position;
                  int limit = bitmapBuffer.limit;
                  // Copies only what fits before the announced limit, so later fragments append
                  // and any excess bytes are dropped.
                  if (position < limit && remaining > 0) {
                     int count = Math.min(remaining, limit - position);
                     trackBuffer.readBytes(bitmapBuffer.data, position, count);
                     bitmapBuffer.setPosition(position + count);
                  }
                  break;
               }
               case 22:
                  // Presentation segment: needs 19 bytes; reads the video size, skips 11 bytes,
                  // then reads the object's x and y placement.
                  if (sectionLength < 19) {
                     break;
                  }

                  state.videoWidth = trackBuffer.readUnsignedShort();
                  state.videoHeight = trackBuffer.readUnsignedShort();
                  trackBuffer.skip(11);
                  state.offsetX = trackBuffer.readUnsignedShort();
                  state.offsetY = trackBuffer.readUnsignedShort();
                  break;
               default:
                  break;
               }

               data = null;
            } else {
               int bitmapLimit;
               // A cue is made only when video size, bitmap size and palette are all known and the
               // bitmap arrived completely (position equals limit).
               if (state.videoWidth != 0 && state.videoHeight != 0 && state.bitmapWidth != 0 && state.bitmapHeight != 0 && (bitmapLimit = bitmapBuffer.limit) != 0 && bitmapBuffer.position == bitmapLimit && state.hasPalette) {
                  bitmapBuffer.setPosition(0);
                  int pixelCount = state.bitmapWidth * state.bitmapHeight;
                  int[] pixels = new int[pixelCount];
                  int pixel = 0;

                  // run-length encoded palette indices
                  while(pixel < pixelCount) {
                     int colorIndex = bitmapBuffer.readUnsignedByte();
                     int next;
                     if (colorIndex != 0) {
                        next = pixel + 1;
                        pixels[pixel] = palette[colorIndex];
                     } else {
                        // A zero byte starts an escape: a following zero ends the line without
                        // emitting pixels; otherwise bit 0x40 selects a 14-bit length (low six
                        // bits plus the next byte) over a 6-bit one, and bit 0x80 selects a
                        // color-index byte over palette entry 0. E.g. 0x03 paints three pixels of
                        // palette[0]; 0x85 then 0x07 paints five pixels of palette[7].
                        int switchBits = bitmapBuffer.readUnsignedByte();
                        if (switchBits == 0) {
                           continue;
                        }

                        int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f : (switchBits & 0x3f) << 8 | bitmapBuffer.readUnsignedByte();
                        int color = (switchBits & 0x80) == 0 ? palette[0] : palette[bitmapBuffer.readUnsignedByte()];
                        next = runLength + pixel;
                        Arrays.fill(pixels, pixel, next, color);
                     }

                     pixel = next;
                  }

                  Bitmap bitmap = Bitmap.createBitmap(pixels, state.bitmapWidth, state.bitmapHeight, Bitmap.Config.ARGB_8888);
                  float offsetX = (float)state.offsetX;
                  float subtitleWidth = (float)state.videoWidth;
                  float offsetY = (float)state.offsetY;
                  float subtitleHeight = (float)state.videoHeight;
                  // Placement and size are fractions of the video frame; e.g. video 1920x1080,
                  // offset 480,900 and a 960x120 bitmap give position 0.25, line about 0.833,
                  // width 0.5 and height about 0.111.
                  float horizontalScale = (float)state.bitmapWidth / subtitleWidth;
                  float verticalScale = (float)state.bitmapHeight / subtitleHeight;
                  data = new TextCue(null, null, null, bitmap, offsetY / subtitleHeight, 0, 0, offsetX / subtitleWidth, 0, Integer.MIN_VALUE, -3.4028235E38F, horizontalScale, verticalScale, false, -16777216, Integer.MIN_VALUE, 0.0F, 0);
               } else {
                  data = null;
               }

               // The state resets after every end segment, whether or not a cue was produced.
               state.videoWidth = 0;
               state.videoHeight = 0;
               state.offsetX = 0;
               state.offsetY = 0;
               state.bitmapWidth = 0;
               state.bitmapHeight = 0;
               bitmapBuffer.setLimit(0);
               state.hasPalette = false;
            }

            // Parsing resumes at the declared segment end, however many body bytes the handler
            // consumed.
            trackBuffer.setPosition(sectionEnd);
         }

         if (data != null) {
            cues.add(data);
         }
      }

      consumer.accept(new CuesWithTiming(-9223372036854775807L, -9223372036854775807L, cues));
   }

   /**
    * Kind 7: runs the standardized 26-feature row at input[offset] through two 32-unit ReLU layers
    * and a sigmoid output, using the parameter layout in third. Both hidden arrays need room for
    * 32 values and are overwritten. Each second-layer activation is added into the logit as soon
    * as it is computed, so the output layer needs no separate loop. The result lies in (0,1); e.g.
    * a logit of 0 gives 0.5.
    */
   public final float forward(float[] input, int offset, float[] hiddenFirst, float[] hiddenSecond) {
      float[] weights = (float[])this.third;

      // first ReLU layer: 26 inputs to 32 units
      for(int unit = 0; unit < 32; ++unit) {
         // Unit u's bias sits at 832+u, and its weights are row u of the 26-wide matrix starting
         // at u*26.
         float sum = weights[unit + 832];
         int base = unit * 26;

         for(int j = 0; j < 26; ++j) {
            sum += weights[base + j] * input[offset + j];
         }

         hiddenFirst[unit] = sum > 0.0F ? sum : 0.0F;
      }

      float logit = weights[1952];

      // second ReLU layer: 32 to 32 units, folded into the output logit
      for(int unit = 0; unit < 32; ++unit) {
         // Layer-two unit u has its bias at 1888+u, its weights at 864+u*32 and its output weight
         // at 1920+u.
         float sum = weights[unit + 1888];
         int base = unit * 32 + 864;

         for(int j = 0; j < 32; ++j) {
            sum += weights[base + j] * hiddenFirst[j];
         }

         if (!(sum > 0.0F)) {
            sum = 0.0F;
         }

         hiddenSecond[unit] = sum;
         logit += weights[unit + 1920] * sum;
      }

      return 1.0F / ((float)Math.exp(-logit) + 1.0F);
   }

   @Override
   public final float getMinZoom() {
      return 1.0F;
   }

   @Override
   public final float getMaxZoom() {
      // Uses the camera's maximum digital zoom, treating a missing value or one below 1 as 1, so
      // the range never drops below getMinZoom.
      Float maxZoom = (Float)((CameraProperties)this.first).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
      if (maxZoom == null) {
         return 1.0F;
      } else if (maxZoom < 1.0F) {
         return 1.0F;
      } else {
         return maxZoom;
      }
   }

   /**
    * Returns the crop applied by zoomTo, or the whole active sensor array when no zoom is set;
    * getClass() turns a missing characteristic into a NullPointerException.
    */
   @Override
   public final Rect getSensorRegion() {
      Rect cropRegion = (Rect)this.second;
      if (cropRegion != null) {
         return cropRegion;
      }

      Rect activeArray = (Rect)((CameraProperties)this.first).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
      activeArray.getClass();
      return activeArray;
   }

   @Override
   public final int replacementBehavior() {
      return 2;
   }

   /**
    * Formats with Locale.US so numbers do not change with the device locale; the message reaches
    * the engine log only while third is set, but it is formatted either way.
    */
   public void logDebug(String format, Object... args) {
      String message = String.format(Locale.US, format, args);
      if (this.third != null) {
         FlutterJNI.logDebug(message);
      }

   }

   /**
    * Kind 5: a zoom counts as done only when a capture result's request used exactly the awaited
    * crop; results from older requests, with a different crop or none, leave the completion
    * pending.
    */
   @Override
   public final void onCaptureResult(TotalCaptureResult result) {
      if ((Completion)this.fourth != null) {
         CaptureRequest request = result.getRequest();
         Rect cropRegion;
         if (request == null) {
            cropRegion = null;
         } else {
            cropRegion = request.get(CaptureRequest.SCALER_CROP_REGION);
         }

         Rect pending = (Rect)this.third;
         if (pending != null && pending.equals(cropRegion)) {
            ((Completion)this.fourth).complete(null);
            this.fourth = null;
            this.third = null;
         }
      }

   }

   /**
    * Kind 8 is the second authentication of a migration and reports failure to the migration
    * callback, wrapped as a cancellation; every other kind belongs to the key-relocation flow and
    * passes the raw error to the TaggedHolder in fourth.
    */
   @Override
   public final void onError(Exception error) {
      switch(this.kind) {
      case 8:
         io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Second biometric authentication failed for migration", error);
         ((MigrationState)this.third).callback.onError(new Exception("Migration cancelled: Second biometric authentication failed", error));
         break;
      default:
         io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (old location)", error);
         ((TaggedHolder)this.fourth).onError(error);
      }

   }

   /**
    * Kind 8: first holds the cipher unlocked by the second authentication, second the entries
    * decrypted before migration, third the migration state, and fourth the StorageCipher whose key
    * is removed. Steps 4 to 8 re-encrypt, delete the backup, update the markers and optionally
    * delete the old key, and only then switch storage to the new cipher; a failure before that
    * switch goes to the callback's onError and leaves storage.cipher as it was.
    */
   @Override
   public final void onSuccess(Object value) {
      switch(this.kind) {
      case 8: {
         BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult)value;
         HashMap entries = (HashMap)this.second;
         MigrationState migration = (MigrationState)this.third;
         ServiceHolder migCallback = migration.callback;
         SecureStorage storage = migration.storage;

         try {
            Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...");
            Resampler markers = migration.resampler;
            SharedPreferences rawPrefs = migration.prefs;
            Context context = storage.context;
            StorageCipher currentCipher = storage.cipherFactory.create(storage.context, (Cipher)this.first);
            // An empty map skips encryption but still runs the cleanup, so the backup and markers
            // are updated even with no data.
            if (entries.isEmpty()) {
               Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...");
            } else {
               Log.d("FlutterSecureStorage", "Step 5/8: Encrypting all data with current biometric cipher...");
               SecureStorage.encryptAll(entries, rawPrefs, currentCipher);
            }

            Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...");
            // The backup is deleted only after re-encryption succeeded; if encryption throws,
            // control jumps to the catch with the backup still in place.
            BackupStore.deleteBackup(rawPrefs, migration.backupKey, markers, storage.options.prefsName);
            Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...");
            storage.updateMarkers(markers);
            Log.d("FlutterSecureStorage", "Step 8/8: Deleting old biometric AES key from Android KeyStore...");
            // The old key is deleted only when a legacy key exists and the options allow it; a
            // failure here is only logged, so the migration still completes.
            if (storage.cipherFactory.hasLegacyKey() && storage.options.deleteOldKeys()) {
               try {
                  storage.cipherFactory.legacyKeyCipher(context).deleteKey();
                  ((StorageCipher)this.fourth).removeKey(context);
                  Log.d("FlutterSecureStorage", "Old key deleted from KeyStore");
               } catch (Exception deleteError) {
                  io.sentry.android.core.SentryLogcatAdapter.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)", deleteError);
               }
            }

            storage.cipher = currentCipher;
            Log.i("FlutterSecureStorage", "Biometric→Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.");
            Log.i("FlutterSecureStorage", "Migrated " + entries.size() + " data items with new biometric algorithm.");
            migCallback.onSuccess(null);
         } catch (Exception error) {
            io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Failed to complete migration after second authentication", error);
            migCallback.onError(error);
         }
         break;
      }
      default: {
         // Relocation flow: first holds the storage settings, second the cipher unlocked by
         // authentication, third the storage, and fourth the error sink. The wrapped app key is
         // read from the key preferences file (legacy or namespaced, as the settings say) under a
         // fixed entry name, base64-decoded and decrypted, then passed with a fresh AES-GCM cipher
         // to recoverCipher, which continues through a kind-9 TaggedHolder.
         BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult)value;
         StorageSettings config = (StorageSettings)this.first;
         SecureStorage storage = (SecureStorage)this.third;

         try {
            Context context = storage.context;
            Cipher cipher = (Cipher)this.second;
            String keyAlias = config.preferencesName();
            String elementKey = context.getSharedPreferences((config.usesLegacyNamespace() ? config.withoutNamespace() : config.withNamespace(keyAlias)).keyPreferencesName(), 0)
                    .getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
            // Without a stored wrapped key there is nothing to recover, so this throws into the
            // same catch and reaches the error sink.
            if (elementKey == null) {
               throw new Exception("No biometric app key found to recover");
            }

            byte[] key = cipher.doFinal(Base64.decode(elementKey, 0));
            Cipher newCipher = KeyCipherAlgorithm.AES_GCM_NoPadding.keyCipher.createKeyCipher(context, config).createCipher(context);
            storage.recoverCipher(newCipher, new TaggedHolder(this, newCipher, key, 9));
         } catch (Exception error) {
            io.sentry.android.core.SentryLogcatAdapter.e("FlutterSecureStorage", "Failed to decrypt biometric app key during relocation", error);
            ((TaggedHolder)this.fourth).onError(error);
         }
      }
      }

   }

   /**
    * Kind 7: evaluates count rows through ForwardTask instances, each given its worker index, the
    * chunk size and count. Four workers are used only with an executor and at least 2048 rows;
    * smaller jobs run as one task on the calling thread. E.g. 5000 rows give a ceiling chunk of
    * (5000+3)/4 = 1250.
    */
   public final void parallelForward(int count, float[] input, float[] output) throws Exception {
      input.getClass();
      output.getClass();
      ExecutorService executor = (ExecutorService)this.first;
      int workers;
      if (executor != null && count >= 2048) {
         workers = Math.max(1, 4);
      } else {
         workers = 1;
      }

      int chunk = (count + workers - 1) / workers;
      IntRange range = MathUtil.until(0, workers);
      ArrayList tasks = new ArrayList(ListCapacityKt.collectionSizeOrDefault(range));
      Iterator iterator = range.iterator();

      while(true) {
         IntIterator rangeIterator = (IntIterator)iterator;
         if (!rangeIterator.hasNext()) {
            break;
         }

         int worker = rangeIterator.nextInt();
         tasks.add(new ForwardTask(worker, chunk, count, input, this, output));
      }

      if (executor != null && workers != 1) {
         // invokeAll waits for every task; future.get() then rethrows a task's failure wrapped in
         // ExecutionException.
         List futures = executor.invokeAll(tasks);
         futures.getClass();

         for(Future future : (List<Future>)futures) {
            future.get();
         }
      } else {
         for(Callable callable : (ArrayList<Callable>)tasks) {
            callable.call();
         }
      }

   }

   /**
    * A quality counts as supported only when a profile could be built; results are cached by
    * getVideoProfile, so repeated checks do not rebuild.
    */
   @Override
   public final boolean hasProfile(int quality) {
      return this.getVideoProfile(quality) != null;
   }

   /**
    * Kind 0, must run before getToken: loads a stored token, or when there is none generates a new
    * id, registers it through the retry policy and saves the token received. Both timing scopes
    * are stopped and recorded in finally blocks, so stats are written even when registration
    * throws or is interrupted.
    */
   public final void registerInstallation() throws InterruptedException {
      InstallationRegistrar registrar = (InstallationRegistrar)this.first;
      TokenStore tokenStore = (TokenStore)this.second;
      InstallationStats stats = (InstallationStats)this.fourth;
      TimingScope initScope = new TimingScope();
      initScope.start();

      try {
         InstallationToken stored = tokenStore.load(initScope);
         if (stored != null) {
            this.third = stored;
         } else {
            TimingScope registerScope = new TimingScope();
            registerScope.start();

            try {
               // 17 random bytes with the first byte's high nibble forced to 0111; base64 flags 11
               // are URL_SAFE, NO_WRAP and NO_PADDING, giving 23 characters, which are cut to 22.
               byte[] idBytes = new byte[17];
               IdGenerator.random.nextBytes(idBytes);
               idBytes[0] = (byte)(idBytes[0] & 0xf | 0x70);
               String installationId = Base64.encodeToString(idBytes, 11).substring(0, 22);
               Log.d("MLKitInstallationIdGenerator", "Generated installation id: ".concat(installationId));
               InstallationRequest request = new InstallationRequest(installationId);
               // When retries are exhausted, two errors are recorded and third stays null, so
               // getToken's state check fails.
               if (!RetryPolicy.execute(new RegisterInstallationTask(registrar, request, registerScope))) {
                  registerScope.recordError(InstallationError.RPC_EXPONENTIAL_BACKOFF_FAILED);
                  registerScope.recordError(InstallationError.RPC_ERROR);
               } else {
                  InstallationToken token = registrar.registeredToken;
                  this.third = token;
                  // The registrar may hold no token even after a successful run; only a non-null
                  // token is saved.
                  if (token != null) {
                     tokenStore.save(token, registerScope);
                  }
               }
            } finally {
               registerScope.stop();
               stats.record(InstallationEvent.INSTALLATION_ID_REGISTER_NEW_ID, registerScope);
            }
         }
      } finally {
         initScope.stop();
         stats.record(InstallationEvent.INSTALLATION_ID_INIT, initScope);
      }

   }

   /**
    * Applies the zoom crop to outgoing capture requests; with no zoom set the request options are
    * left unchanged.
    */
   @Override
   public final void addRequestOption(Callback2 options) {
      Rect cropRegion = (Rect)this.second;
      if (cropRegion != null) {
         options.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
      }

   }

   /**
    * Kind 7: fits the network in third to count rows of 26 features (row-major) and their labels.
    * It stores each feature's mean and population standard deviation in second and fourth,
    * standardizes a copy of the data, initializes parameters from a fixed seed, then runs 24
    * epochs of shuffled mini-batch Adam. count must be positive.
    */
   public final void trainNetwork(int count, float[] features, float[] labels) throws Exception {
      float[] std = (float[])this.fourth;
      float[] mean = (float[])this.second;
      float[] weights = (float[])this.third;
      if (count <= 0) {
         CueFunctions.throwIllegalArgument("Failed requirement.");
         return;
      }

      for(int feature = 0; feature < 26; ++feature) {
         double squares = 0.0D;
         double sum = 0.0D;

         for(int row = 0; row < count; ++row) {
            sum += (double)features[row * 26 + feature];
         }

         double n = count;
         double average = sum / n;

         for(int row = 0; row < count; ++row) {
            double diff = features[row * 26 + feature] - average;
            squares += diff * diff;
         }

         mean[feature] = (float)average;
         // Adding 1e-6 keeps a constant feature from dividing by zero during standardization.
         std[feature] = (float)(Math.sqrt(squares / n) + 1.0E-6D);
      }

      float[] x = new float[count * 26];

      for(int row = 0; row < count; ++row) {
         int base = row * 26;

         for(int i = 0; i < 26; ++i) {
            int index = base + i;
            x[index] = (features[index] - mean[i]) / std[i];
         }
      }

      // seeded initialization; first layer biases, second layer biases and output bias start at zero
      Random random = new Random(7L);

      for(int i = 0; i < 864; ++i) {
         double gaussian = random.nextGaussian();
         // Variances 1/13 and 1/16 equal 2/26 and 2/32 for the two ReLU layers (fan-in 26 and 32);
         // the output weights use 1/32.
         weights[i] = (float)(Math.sqrt(0.07692307692307693D) * gaussian);
      }

      for(int i = 864; i < 1888; ++i) {
         double gaussian = random.nextGaussian();
         weights[i] = (float)(Math.sqrt(0.0625D) * gaussian);
      }

      for(int i = 1920; i < 1952; ++i) {
         double gaussian = random.nextGaussian();
         weights[i] = (float)(Math.sqrt(0.03125D) * gaussian);
      }

      for(int i = 832; i < 864; ++i) {
         weights[i] = 0.0F;
      }

      for(int i = 1888; i < 1920; ++i) {
         weights[i] = 0.0F;
      }

      weights[1952] = 0.0F;
      float[] m = new float[1953];
      float[] v = new float[1953];
      ExecutorService executor = (ExecutorService)this.first;
      // One gradient array per worker; the update below sums them across workers for every
      // parameter.
      int workers = Math.max(1, executor == null ? 1 : 4);
      float[][] gradAccs = new float[workers][];

      for(int i = 0; i < workers; ++i) {
         gradAccs[i] = new float[1953];
      }

      int[] order = new int[count];

      for(int i = 0; i < count; ++i) {
         order[i] = i;
      }

      // Batch size is count/29 clamped to 256..4096; e.g. 20,000 rows give 689, and 5,000 rows
      // give 256.
      int batchSize = Math.min(4096, Math.max(256, count / 29));
      double beta1Power = 1.0D;
      double beta2Power = 1.0D;

      for(int epoch = 0; epoch < 24; ++epoch) {
         // Fisher-Yates shuffle of the row order, drawing from the same seeded Random used for
         // initialization.
         for(int j = count - 1; j > 0; --j) {
            int swap = random.nextInt(j + 1);
            int tmp = order[j];
            order[j] = order[swap];
            order[swap] = tmp;
         }

         // Step decay: epoch*3/24 is 0 for epochs 0-7, 1 for 8-15 and 2 for 16-23, giving rates
         // 0.002, 0.001 and 0.0005.
         float lr = 1.0F / (float)(1 << epoch * 3 / 24) * 0.002F;
         // The batch start lives in a mutable holder shared with the tasks; it advances only after
         // every task for the batch has finished.
         IntHolder cs = new IntHolder(0);

         while(cs.value < count) {
            int batchEnd = Math.min(count, cs.value + batchSize);
            int limit = batchEnd - cs.value;
            // The batch's rows are split across workers by ceiling division; e.g. 689 rows over
            // four workers gives 173 per chunk.
            int chunkSize = (limit + workers - 1) / workers;
            IntRange range = MathUtil.until(0, workers);
            ArrayList tasks = new ArrayList(ListCapacityKt.collectionSizeOrDefault(range));
            Iterator iterator = range.iterator();

            while(true) {
               IntIterator rangeIterator = (IntIterator)iterator;
               if (!rangeIterator.hasNext()) {
                  break;
               }

               int worker = rangeIterator.nextInt();
               tasks.add(new TrainingTask(cs, worker, chunkSize, batchEnd, gradAccs, this, x, labels, order, limit));
            }

            if (executor == null) {
               for(Callable callable : (ArrayList<Callable>)tasks) {
                  callable.call();
               }
            } else {
               List futures = executor.invokeAll(tasks);
               futures.getClass();

               for(Future future : (List<Future>)futures) {
                  future.get();
               }
            }

            // Adam update
            beta1Power *= 0.9D;
            beta2Power *= 0.999D;
            // The bias corrections use beta powers advanced once per batch, so the first step
            // divides m by 0.1 and v by 0.001; a first gradient g therefore moves a parameter by
            // about lr in the direction opposite to g's sign.
            float correction1 = (float)(1.0D / (1.0D - beta1Power));
            float correction2 = (float)(1.0D / (1.0D - beta2Power));

            for(int p = 0; p < 1953; ++p) {
               float g = 0.0F;

               for(int w = 0; w < workers; ++w) {
                  g += gradAccs[w][p];
               }

               m[p] = 0.1F * g + m[p] * 0.9F;
               float second = v[p] = 0.001F * g * g + v[p] * 0.999F;
               weights[p] -= m[p] * correction1 * lr / ((float)Math.sqrt(second * correction2) + 1.0E-8F);
            }

            // Moves on to the next batch; the last batch may be shorter.
            cs.value = batchEnd;
         }
      }

   }

   /**
    * Kind 5: builds a crop centered in the active array for the ratio; e.g. 4000x3000 at ratio 2
    * gives a 2000x1500 crop from (1000,750) to (3000,2250). The crop applies to later requests
    * through addRequestOption, an earlier pending completion is failed, and the new one completes
    * when onCaptureResult sees this crop.
    */
   @Override
   public final void zoomTo(float ratio, Completion completion) {
      Rect activeArray = (Rect)((CameraProperties)this.first).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
      activeArray.getClass();
      float cropWidth = (float)activeArray.width() / ratio;
      float cropHeight = (float)activeArray.height() / ratio;
      float left = ((float)activeArray.width() - cropWidth) / 2.0F;
      float top = ((float)activeArray.height() - cropHeight) / 2.0F;
      this.second = new Rect((int)left, (int)top, (int)(left + cropWidth), (int)(top + cropHeight));
      Completion previous = (Completion)this.fourth;
      if (previous != null) {
         previous.completeExceptionally(new CancelException("There is a new zoomRatio being set"));
      }

      this.third = (Rect)this.second;
      this.fourth = completion;
   }

   /**
    * Kind 1: the data classes of all entries whose model class accepts modelClass, each listed
    * once, in registration order.
    */
   public final synchronized ArrayList getLoaderTypes(Class modelClass) {
      ArrayList dataClasses = new ArrayList();

      for(LoaderEntry newEntry : (ArrayList<LoaderEntry>)this.first) {
         if (!dataClasses.contains(newEntry.dataClass) && newEntry.modelClass.isAssignableFrom(modelClass)) {
            dataClasses.add(newEntry.dataClass);
         }
      }

      return dataClasses;
   }

   public final synchronized ArrayList getModelLoaders(Class modelClass) {
      // Builds one fetcher per matching entry. An entry sits in fourth while its factory runs, so
      // a factory that looks up loaders on this registry skips it instead of recursing; it is
      // removed afterwards. On any failure the whole set is cleared, so a throwing factory cannot
      // leave entries skipped for good.
      try {
         ArrayList loaders = new ArrayList();

         for(LoaderEntry newEntry : (ArrayList<LoaderEntry>)this.first) {
            if (((HashSet)this.fourth).contains(newEntry) || !newEntry.modelClass.isAssignableFrom(modelClass)) {
               continue;
            }

            ((HashSet)this.fourth).add(newEntry);
            loaders.add(newEntry.factory.createFetcher(this));
            ((HashSet)this.fourth).remove(newEntry);
         }

         return loaders;
      } catch (Throwable error) {
         ((HashSet)this.fourth).clear();
         throw error;
      }
   }

   /**
    * Kind 1: matches both model and data class. Several fetchers are combined into one loader and
    * a single one is returned as is. When none is found, this throws unless an entry was skipped
    * because it was in progress (matching or not), in which case the shared empty loader is
    * returned.
    */
   public final synchronized Decoder getModelLoader(Class modelClass, Class dataClass) {
      try {
         ArrayList loaders = new ArrayList();
         Iterator iterator = ((ArrayList)this.first).iterator();
         boolean ignoredModelLoaders = false;

         while(iterator.hasNext()) {
            LoaderEntry newEntry = (LoaderEntry)iterator.next();
            if (((HashSet)this.fourth).contains(newEntry)) {
               ignoredModelLoaders = true;
               continue;
            }

            if (newEntry.modelClass.isAssignableFrom(modelClass) && newEntry.dataClass.isAssignableFrom(dataClass)) {
               ((HashSet)this.fourth).add(newEntry);
               loaders.add(newEntry.factory.createFetcher(this));
               ((HashSet)this.fourth).remove(newEntry);
            }
         }

         if (loaders.size() > 1) {
            ObjectPool objPool = (ObjectPool)this.second;
            TaggedHolder waiterSource = (TaggedHolder)this.third;
            objPool.getClass();
            return new MultiModelLoader(2, loaders, waiterSource);
         }

         if (loaders.size() == 1) {
            return (Decoder)loaders.get(0);
         }

         if (!ignoredModelLoaders) {
            throw new com.bumptech.glide.Registry.NoModelLoaderAvailableException(modelClass, dataClass);
         }

         return emptyLoaders;
      } catch (Throwable error) {
         ((HashSet)this.fourth).clear();
         throw error;
      }
   }

   /**
    * Kind 0, needs a token from registerInstallation. When the current time is at or past the
    * token's expiry, it refreshes through the retry policy, but only if the registrar holds a
    * registered token; a failed refresh records an error, and the expired token's value is still
    * returned.
    */
   public final String getToken() throws InterruptedException {
      InstallationStats stats = (InstallationStats)this.fourth;
      InstallationRegistrar registrar = (InstallationRegistrar)this.first;
      InstallationToken token = (InstallationToken)this.third;
      StateChecks.check(token != null);
      StateChecks.check((InstallationToken)this.third != null);
      InstallationToken current = (InstallationToken)this.third;
      current.getClass();
      if (System.currentTimeMillis() >= current.expiresAt) {
         TimingScope scope = new TimingScope();
         scope.start();

         try {
            boolean refreshed;
            if (registrar.registeredToken == null) {
               refreshed = false;
            } else {
               refreshed = RetryPolicy.execute(new RetryTask(18, registrar, scope));
               if (!refreshed) {
                  InstallationError error = InstallationError.RPC_EXPONENTIAL_BACKOFF_FAILED;
                  scope.errors.record(error);
               }
            }

            if (refreshed) {
               this.third = registrar.registeredToken;
            }
         } finally {
            scope.stop();
            stats.record(InstallationEvent.INSTALLATION_ID_REFRESH_TEMPORARY_TOKEN, scope);
         }
      }

      StateChecks.check((InstallationToken)this.third != null);
      return ((InstallationToken)this.third).token;
   }

   /**
    * Path of the engine's native library in the app-private lib directory; mapLibraryName turns
    * flutter into libflutter.so on Android, and getDir creates the directory when it is missing.
    */
   public final File getNativeLibraryFile(Context context) {
      ((ObjectPool)this.second).getClass();
      String libraryName = System.mapLibraryName("flutter");
      return new File(context.getDir("lib", 0), libraryName);
   }

   /**
    * Kind 15: runs the argument-free statement in third inside a transaction, traced as a child of
    * the current Sentry span when there is one.
    */
   public final void deleteAllWorkProgress() {
      androidx.room.SharedSQLiteStatement statementPool = (ProgressStatement)this.third;
      WorkDatabase database = (WorkDatabase_Impl)this.first;
      ISpan span = Sentry.getSpan();
      ISpan childSpan = null;
      if (span != null) {
         childSpan = span.startChild("db.sql.room", "androidx.work.impl.model.WorkProgressDao");
      }

      // The suspending-transaction check comes before the statement is acquired, and the transaction
      // begins before execution. Its end, the span finish and the statement release always run in
      // finally. Marking it successful and the OK status only follow a successful update.
      database.assertNotSuspendingTransaction();
      androidx.sqlite.db.SupportSQLiteStatement statement = statementPool.acquire();
      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
         if (childSpan != null) {
            childSpan.finish(io.sentry.SpanStatus.OK);
         }
      } finally {
         database.endTransaction();
         if (childSpan != null) {
            childSpan.finish();
         }

         statementPool.release(statement);
      }

   }

   /**
    * Kind 15: inserts one progress row through second inside a transaction, traced like the
    * deletes; here there is no pooled statement to release.
    */
   public final void insertProgress(TaggedPayload progress) {
      WorkDatabase database = (WorkDatabase_Impl)this.first;
      ISpan span = Sentry.getSpan();
      ISpan childSpan = null;
      if (span != null) {
         childSpan = span.startChild("db.sql.room", "androidx.work.impl.model.WorkProgressDao");
      }

      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         ((WorkProgressInserter)this.second).insert(progress);
         database.setTransactionSuccessful();
         if (childSpan != null) {
            childSpan.finish(io.sentry.SpanStatus.OK);
         }
      } finally {
         database.endTransaction();
         if (childSpan != null) {
            childSpan.finish();
         }

      }

   }

   /**
    * Kind 15: deletes the progress of one work spec; a null id is bound as SQL NULL. Binding
    * happens before the transaction begins, and the statement is released in finally.
    */
   public final void deleteWorkProgress(String workSpecId) {
      androidx.room.SharedSQLiteStatement statementPool = (ProgressStatement)this.fourth;
      WorkDatabase database = (WorkDatabase_Impl)this.first;
      ISpan span = Sentry.getSpan();
      ISpan childSpan = null;
      if (span != null) {
         childSpan = span.startChild("db.sql.room", "androidx.work.impl.model.WorkProgressDao");
      }

      database.assertNotSuspendingTransaction();
      androidx.sqlite.db.SupportSQLiteStatement statement = statementPool.acquire();
      if (workSpecId == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, workSpecId);
      }

      database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
         if (childSpan != null) {
            childSpan.finish(io.sentry.SpanStatus.OK);
         }
      } finally {
         database.endTransaction();
         if (childSpan != null) {
            childSpan.finish();
         }

         statementPool.release(statement);
      }

   }

   /**
    * Kind 4: picks one entry among those not recently excluded. With fewer than two candidates,
    * the only one or null is returned. Otherwise, after sorting, the leading entries that share
    * the first entry's code form a group; a group of one is returned directly, and for a larger
    * group the pick is stored in fourth under that exact list of label and level pairs, so the
    * same group always gets the same pick.
    */
   public final CacheKey selectWeightedEntry(List cacheEntries) {
      HashMap cache = (HashMap)this.fourth;
      ArrayList available = this.filterRecentEntries(cacheEntries);
      if (available.size() < 2) {
         return (CacheKey)CollectionUtil.firstOr(available, null);
      }

      Collections.sort(available, new EntryComparator(3));
      ArrayList cacheKey = new ArrayList();
      int index = 0;
      int id = ((CacheKey)available.get(0)).code;
      int i = 0;

      // collect the group of entries sharing the first entry's code
      while(i < available.size()) {
         CacheKey entry = (CacheKey)available.get(i);
         if (id == entry.code) {
            cacheKey.add(new Pair(entry.label, Integer.valueOf(entry.level)));
            ++i;
            continue;
         }

         // Reached at the first different code: a lone leader wins outright. If every entry shares
         // the code, the loop ends and all of them form the group.
         if (cacheKey.size() == 1) {
            return (CacheKey)available.get(0);
         }
         break;
      }

      CacheKey cached = (CacheKey)cache.get(cacheKey);
      if (cached == null) {
         List candidates = available.subList(0, cacheKey.size());
         // Levels act as weights and must sum to a positive total, since nextInt rejects a bound
         // of 0. E.g. levels 3 and 1 give a total of 4: picks 0-2 select the first entry and 3 the
         // second.
         int total = 0;

         for(int j = 0; j < candidates.size(); ++j) {
            total += ((CacheKey)candidates.get(j)).level;
         }

         int pick = ((Random)this.third).nextInt(total);
         int cumulative = 0;
         CacheKey selected;

         // weighted random choice by level
         while(true) {
            if (index >= candidates.size()) {
               selected = (CacheKey)CollectionUtil.last(candidates);
               break;
            }

            selected = (CacheKey)candidates.get(index);
            cumulative += selected.level;
            if (pick < cumulative) {
               break;
            }

            ++index;
         }

         cache.put(cacheKey, selected);
         return selected;
      }

      return cached;
   }

   /**
    * Prunes expired entries from both recency maps (keyed by label and by code, valued by
    * elapsedRealtime expiry) and keeps the entries whose label and code are both absent from them.
    */
   public final ArrayList filterRecentEntries(List cacheEntries) {
      long now = SystemClock.elapsedRealtime();
      HashMap recentLabels = (HashMap)this.first;
      removeExpiredEntries(now, recentLabels);
      HashMap recentCodes = (HashMap)this.second;
      removeExpiredEntries(now, recentCodes);
      ArrayList result = new ArrayList();

      for(int i = 0; i < cacheEntries.size(); ++i) {
         CacheKey entry = (CacheKey)cacheEntries.get(i);
         if (!recentLabels.containsKey(entry.label) && !recentCodes.containsKey(entry.code)) {
            result.add(entry);
         }
      }

      return result;
   }

   @Override
   public final EncoderProfilesData getProfile(int quality) {
      return this.getVideoProfile(quality);
   }

   /**
    * Kind 6: returns the cached result when present, null included. Otherwise it finds the quality
    * with this value, walks its sizes in order and takes the first one that the device supports
    * and the AVC encoder accepts, with a tier bitrate (UHD 40, FHD 10, HD 4, SD 2 Mbit/s) clamped
    * to the encoder's range. The result pairs that format with one AAC audio profile and is
    * cached.
    */
   public final EncoderProfilesData getVideoProfile(int qualityValue) {
      LinkedHashMap cachedProfiles = (LinkedHashMap)this.third;
      if (cachedProfiles.containsKey(qualityValue)) {
         return (EncoderProfilesData)cachedProfiles.get(qualityValue);
      }

      Iterator iterator = ((List)this.second).iterator();
      Object match;

      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
         QualityLevel level = (QualityLevel)match;
         level.getClass();
         if (((VideoQualityProfile)level).qualityValue == qualityValue) {
            break;
         }
      }

      VideoQualityProfile videoQuality;
      if (match instanceof VideoQualityProfile) {
         videoQuality = (VideoQualityProfile)match;
      } else {
         videoQuality = null;
      }

      VideoProfileData format = null;
      if (videoQuality != null) {
         for(Size size : (List<Size>)videoQuality.supportedSizes) {
            if (((List)((LazyValue)this.fourth).getValue()).contains(size)) {
               int width = size.getWidth();
               int height = size.getHeight();
               int bitrate;
               if (videoQuality.equals(QualityLevel.UHD)) {
                  bitrate = 40000000;
               } else if (videoQuality.equals(QualityLevel.FHD)) {
                  bitrate = 10000000;
               } else if (videoQuality.equals(QualityLevel.HD)) {
                  bitrate = 4000000;
               } else {
                  // A quality outside the four tiers is logged and returns null without being
                  // cached.
                  if (!videoQuality.equals(QualityLevel.SD)) {
                     io.sentry.android.core.SentryLogcatAdapter.w("VideoProfiles", "Undefined bitrate for quality: " + videoQuality);
                     return null;
                  }

                  bitrate = 2000000;
               }

               VideoProfileData candidate = createAvcFormat(this, width, height, bitrate);
               EncoderCapabilities capabilities = CodecSelector.findEncoder("video/avc");
               // Sizes the encoder cannot handle are skipped; a bitrate outside the encoder's
               // range is replaced by the clamped value, e.g. 40 Mbit/s on an encoder capped at 20
               // becomes 20.
               if (capabilities == null || !capabilities.supportsSize(width, height)) {
                  candidate = null;
               } else {
                  Integer clamped = (Integer)capabilities.getBitrateRange().clamp(bitrate);
                  if (clamped == null || clamped.intValue() != bitrate) {
                     clamped.getClass();
                     candidate = createAvcFormat(this, width, height, clamped);
                  }
               }

               if (candidate != null) {
                  format = candidate;
                  break;
               }
            }
         }
      }

      EncoderProfilesData profile = null;
      if (format != null) {
         profile = EncoderProfilesData.create(60, 2, ListUtil.singletonList(new AudioEncoderProfile(3, "audio/mp4a-latm", 96000, 44100, 1, 2)), ListUtil.singletonList(format));
      }

      // Caching null as well means an unsupported quality is not searched again.
      cachedProfiles.put(qualityValue, profile);
      return profile;
   }
}
