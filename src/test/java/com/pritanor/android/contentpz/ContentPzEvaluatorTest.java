/*
 * Exercises ContentPzEvaluator.INSTANCE on its own, in three groups. The first group matches
 * filter lists against an event map built from an event the app really tracked. The second tests
 * the string and number operators alone, and the third covers identifiers, event ids, the stored
 * control group and the stored segment list. The first test tracks a content detail view through
 * NetcoreEven, reads it back from InAppEventManager and adds array and nested fields to its
 * payload. It then wraps that payload with buildEventPayload. The tests share the SDK's event
 * store and preferences through the one Robolectric application.
 */
package com.pritanor.android.contentpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.pritanor.android.db.InAppEventManager;
import com.pritanor.android.model.ContentPzModel;
import com.pritanor.android.model.Filter;
import com.pritanor.android.model.MultiEventsRule;
import com.pritanor.android.preference.SMTPreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Content personalisation: rules evaluated against the events the app tracks through the messaging SDK. */
@RunWith(RobolectricTestRunner.class)
public class ContentPzEvaluatorTest {

    private static final ContentPzEvaluator EVALUATOR = ContentPzEvaluator.INSTANCE;

    /**
     * Copies the varargs into an ArrayList and hands them to evaluateFilters along with the match
     * type ("all" or "any") and the event.
     */
    private static boolean evaluate(String type, HashMap<String, Object> event, Filter... filters) {
        return EVALUATOR.evaluateFilters(new ArrayList<>(Arrays.asList(filters)), type, event);
    }

    @Test
    public void filtersMatchATrackedEventByEachKeyShape() throws Exception {
        new NetcoreEven().trackEventContentDetailPageViewed("Summer Rain", "movie", "Drama");
        InAppEventManager.Event tracked = InAppEventManager.getInstance(new WeakReference<>(MyApplication.sContext)).getEvent("Content Detail Page Viewed");
        // The tracked event's fields sit under "payload". Genres, Cast and Meta add an array of
        // values, an array of objects and a nested object for the filters below to walk.
        JSONObject payload = new JSONObject(tracked.getPayload()).getJSONObject("payload")
                .put("Genres", new org.json.JSONArray("[\"Drama\",\"Romance\"]"))
                .put("Cast", new org.json.JSONArray("[{\"Name\":\"Ana Cruz\"},{\"Name\":\"Ben Reyes\"}]"))
                .put("Meta", new JSONObject("{\"Year\":2024}"));
        // The timestamp is arbitrary. buildEventPayload is expected to lower-case the event name
        // and give this name eventId 0, unlike the launch events checked later.
        HashMap<String, Object> event = EVALUATOR.buildEventPayload(new MultiEventsRule(tracked.getEventName(), 1_700_000_000_000L));
        // Swapping in the enriched JSONObject lets the filters see the added fields.
        event.put("payload", payload);
        assertEquals("content detail page viewed", event.get("eventName"));
        assertEquals(0, event.get("eventId"));

        // Keys are compared in lower case: plain, dotted, array of values, array of objects.
        assertTrue(evaluate("all", event, new Filter("content_name", "string", "contains", "RAIN"),
                new Filter("meta.year", "number", ">=", "2020"),
                new Filter("genres[]", "string", "is", "romance"),
                new Filter("cast[].name", "string", "startsWith", "ben")));
        // content_type is "movie", so the second filter fails, and "all" fails with it even though
        // the first filter passes.
        assertFalse(evaluate("all", event, new Filter("content_name", "string", "contains", "rain"),
                new Filter("content_type", "string", "is", "series")));
        // "any" passes on the first filter alone; the key "missing" isn't in the payload.
        assertTrue(evaluate("any", event, new Filter("content_type", "string", "is", "movie"),
                new Filter("missing", "number", ">", "1")));
        assertFalse("no filter passes", evaluate("any", event, new Filter("content_type", "string", "is", "series"),
                new Filter("missing", "number", ">", "1")));
        assertFalse("a key of three parts is unknown", evaluate("all", event, new Filter("a.b.c", "string", "is", "x")));
        assertTrue("no filters", evaluate("all", event));
        HashMap<String, Object> broken = new HashMap<>(event);
        broken.put("payload", "not json");
        // A copy whose payload is text that isn't JSON is expected to make the filter fail rather
        // than throw.
        assertFalse(evaluate("all", broken, new Filter("content_name", "string", "contains", "rain")));
    }

    @Test
    public void operatorsCompareStringsAndNumbers() {
        // Surrounding spaces and letter case are expected not to matter for endsWith.
        assertTrue(EVALUATOR.matchStringFilter(" Harbor Lights ", new Filter("k", "string", "endsWith", "lights")));
        assertTrue(EVALUATOR.matchStringFilter("Harbor", new Filter("k", "string", "doesNotContains", "night")));
        // An operator the evaluator doesn't handle, such as "like", gives false.
        assertFalse(EVALUATOR.matchStringFilter("Harbor", new Filter("k", "string", "like", "harbor")));
        // A null value fails even an "is" against an empty string.
        assertFalse(EVALUATOR.matchStringFilter(null, new Filter("k", "string", "is", "")));
        // Values are compared as decimals: 3 < 4.5.
        assertTrue(EVALUATOR.compareNumber("3", new Filter("k", "number", "<", "4.5")));
        assertTrue(EVALUATOR.compareNumber("3", new Filter("k", "number", "!=", "4")));
        assertTrue(EVALUATOR.compareNumber("4", new Filter("k", "number", "<=", "4")));
        // Spaces are trimmed, and 4 equals 4.0 as a number.
        assertTrue(EVALUATOR.compareNumber(" 4 ", new Filter("k", "number", "==", "4.0")));
        // A value that doesn't parse as a number gives false, as does the unknown operator "~" on
        // the next line.
        assertFalse(EVALUATOR.compareNumber("four", new Filter("k", "number", "==", "4")));
        assertFalse(EVALUATOR.compareNumber("4", new Filter("k", "number", "~", "4")));
    }

    @Test
    public void identifiersEventIdsAndStoredGroupsAndSegments() throws Exception {
        // The identifier joins the two numbers and the e-mail with hyphens; with an empty e-mail,
        // the guid takes its place.
        assertEquals("12-3-ana@example.com", EVALUATOR.buildIdentifier(12, 3, "ana@example.com", "guid-1"));
        assertEquals("12-3-guid-1", EVALUATOR.buildIdentifier(12, 3, "", "guid-1"));
        // The two launch events are expected to map to ids 21 and 20.
        assertEquals(21, EVALUATOR.buildEventPayload(new MultiEventsRule("app launch", 1L)).get("eventId"));
        assertEquals(20, EVALUATOR.buildEventPayload(new MultiEventsRule("First App Launch", 1L)).get("eventId"));

        Context context = RuntimeEnvironment.getApplication();
        // The control group round-trips through the context's storage, and clearing it leaves an
        // empty list when loaded again.
        EVALUATOR.saveControlGroupData(context, new ArrayList<>(Arrays.asList(new ContentPzModel("12-3-guid-1", true))));
        ArrayList<ContentPzModel> loaded = EVALUATOR.loadControlGroupData(context);
        assertEquals("12-3-guid-1", loaded.get(0).toJson().getString("identifier"));
        EVALUATOR.clearControlGroupData(context);
        assertTrue(EVALUATOR.loadControlGroupData(context).isEmpty());

        // With nothing stored the segment list is empty. Once smt_list_segment_data holds
        // data.segments, the list gives those values in order.
        assertTrue(EVALUATOR.getSegmentList(context, "segments").isEmpty());
        SMTPreferenceHelper.getAppPreferenceInstance(context, null).setString("smt_list_segment_data", "{\"data\":{\"segments\":[\"101\",\"205\"]}}");
        assertEquals(Arrays.asList("101", "205"), EVALUATOR.getSegmentList(context, "segments"));
    }
}
