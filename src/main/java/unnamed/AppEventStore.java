/*
 * Buffers app events in memory and moves them into an outgoing request. addEvent appends to
 * pendingEvents until pending plus in-flight events reach 1000, and only counts the rest in
 * skippedEventCount. attachEventsToRequest moves pending events into inFlightEvents and serializes
 * the valid ones into the request, and finishFlush then empties the in-flight list and the skip
 * count. Every method except the constructor returns early once ErrorReporter lists this instance,
 * and hands any Throwable to ErrorReporter.handleError instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppEventStore {
	public final AppInfo applicationInfo;
	public final String applicationId;
	public ArrayList pendingEvents;
	public final ArrayList inFlightEvents;
	public int skippedEventCount;


	public AppEventStore(AppInfo application, String applicationId) {
		this.applicationInfo = application;
		this.applicationId = applicationId;
		this.pendingEvents = new ArrayList();
		this.inFlightEvents = new ArrayList();
	}


	public final synchronized void addEvent(AppEvent event) {
		if (ErrorReporter.crashingObjects.contains(this)) {
			return;
		}

		try {
			// Events beyond the buffer limit are only counted.
			if (this.pendingEvents.size() + inFlightEvents.size() >= 1000) {
				++this.skippedEventCount;
			} else {
				this.pendingEvents.add(event);
			}
		} catch (Throwable throwable) {
			ErrorReporter.handleError(throwable, this);
		}
	}

	public final synchronized void finishFlush(boolean success) {
		if (ErrorReporter.crashingObjects.contains(this)) {
			return;
		}

		try {
			if (success) {
				pendingEvents.addAll(inFlightEvents);
			}
			// The in-flight list is emptied and the skip count reset whether or not the flush
			// succeeded.
			inFlightEvents.clear();
			this.skippedEventCount = 0;
			return;
		} catch (Throwable throwable) {
			ErrorReporter.handleError(throwable, this);
			return;
		}
	}

	public final synchronized List drainEvents() {
		if (ErrorReporter.crashingObjects.contains(this)) return null;
		
		try {
			// A fresh list is swapped in, so the caller gets the old list and later addEvent calls
			// never touch it.
			ArrayList previouslyPersistedEvents = this.pendingEvents;
			this.pendingEvents = new ArrayList();
			return previouslyPersistedEvents;
		} catch (Throwable throwable) {
			ErrorReporter.handleError(throwable, this);
			return null;
		}
	}

	public final int attachEventsToRequest(RequestBody postRequest, Context applicationContext, boolean limitEventUsage, boolean includeImplicitEvents) {
		if (ErrorReporter.crashingObjects.contains(this)) return 0;
		
		try {
			JSONArray jsonArray;
			int numSkippedEventsDueToFullBuffer;

			// The lock covers only moving and serializing the events; building the request
			// parameters happens after it is released.
			synchronized (this) {
				numSkippedEventsDueToFullBuffer = this.skippedEventCount;
				EventSorter.sort(this.pendingEvents);
				this.inFlightEvents.addAll(this.pendingEvents);
				this.pendingEvents.clear();
				jsonArray = new JSONArray();

				for (AppEvent event : (ArrayList<AppEvent>) this.inFlightEvents) {
					String checksum = event.checksum;
					boolean checksumMatched;
					// Events without a checksum always pass; otherwise the hash of the event's
					// JSON text must equal the stored checksum. Failing events are only warned
					// about, and implicit events are sent only when includeImplicitEvents is true.
					if (checksum == null) {
						checksumMatched = true;
					} else {
						String json = event.jsonObject.toString();
						checksumMatched = Checksums.hash(json).equals(checksum);
					}

					if (!checksumMatched) {
						Checks.warn("Event with invalid checksum: ", event);
					} else if (includeImplicitEvents || !event.isImplicit) {
						jsonArray.put(event.jsonObject);
					}
				}
				// With nothing to send, the request is left untouched and 0 is returned, while the
				// moved events stay in the in-flight list.
				if (jsonArray.length() == 0) {
					return 0;
				}
			}


			this.setCustomEventsParams(postRequest, applicationContext, numSkippedEventsDueToFullBuffer, jsonArray, limitEventUsage);

			return jsonArray.length();

		} catch (Throwable throwable) {
			ErrorReporter.handleError(throwable, this);
			return 0;
		}


	}

	public final void setCustomEventsParams(RequestBody postRequest, Context applicationContext, int numSkippedEventsDueToFullBuffer, JSONArray events, boolean isExplicitlyInvoked) {
		if (ErrorReporter.crashingObjects.contains(this)) return;
		
		try {
			JSONObject params;
			try {
				params = AppEventsUtility.buildParams(AppEventType.CUSTOM_APP_EVENTS, this.applicationInfo, this.applicationId, isExplicitlyInvoked, applicationContext);
				if (this.skippedEventCount > 0) {
					params.put("num_skipped_events", numSkippedEventsDueToFullBuffer);
				}
			} catch (JSONException e) {
				// If the base parameters cannot be built, an empty parameter object is used and
				// the events are still attached.
				params = new JSONObject();
			}

			postRequest.parameters = params;
			Bundle bundle = postRequest.bundle;
			String customEvents = events.toString();
			// The same JSON text is put both in the bundle and in customEventsJson.
			bundle.putString("custom_events", customEvents);
			postRequest.customEventsJson = customEvents;
			postRequest.bundle = bundle;

		} catch (Throwable throwable) {
			ErrorReporter.handleError(throwable, this);
			return;
		}
	}

}
