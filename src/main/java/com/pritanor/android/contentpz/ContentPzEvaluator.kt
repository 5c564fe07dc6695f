package com.pritanor.android.contentpz

import android.content.Context
import com.pritanor.android.model.ContentPzModel
import com.pritanor.android.model.Filter
import com.pritanor.android.model.MultiEventsRule
import com.pritanor.android.inapp.webbridge.EventType
import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.preference.SMTPreferenceHelper
import com.pritanor.android.utility.SMTCommonUtility
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object ContentPzEvaluator {

    private val logTag = javaClass.simpleName

    private val typeArrayValue = 1 // Key value pair filter key -> "keys[]"
    private val typeArrayField = 2 // Key value pair filter key -> "keys[].key1"
    private val typeKeyPlain = 3 // Key value pair filter key -> "key"
    private val typeDottedKey = 4 // Key value pair filter key -> "dotted.key"
    private val typeUnknown: Int = 5 // Key value pair filter key -> "error key"

    /**
     * Builds an identifier string combining two ids with the user's identity.
     *
     * @param ruleId First id of the identifier.
     * @param expressionId Second id of the identifier.
     * @param identity User's current identity.
     * @param guid User's current guid(will be used in case identity is empty).
     * @return The identifier string, or an empty string on error.
     */
    fun buildIdentifier(ruleId: Int, expressionId: Int, identity: String, guid: String): String {
        return try {
            // The identity takes precedence and the guid is used only when the identity is empty.
            // For example, ruleId 12, expressionId 3, identity "" and guid "g" give "12-3-g".
            if (identity.isEmpty()) {
                "$ruleId-$expressionId-$guid"
            } else {
                "$ruleId-$expressionId-$identity"
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
            ""
        }
    }

    /**
     * Loads control group data from local storage (if available) and parses
     * it into a list of [ContentPzModel].
     *
     * @param context Application or Activity context.
     * @return ArrayList of [ContentPzModel]
     */
    fun loadControlGroupData(context: Context): java.util.ArrayList<ContentPzModel> {
        val data = java.util.ArrayList<ContentPzModel>()

        val controlGroupString =
            SMTPreferenceHelper.getAppPreferenceInstance(context, null).getString("smt_content_pz_control_group_data", "")

        SMTLogger.internal(logTag, "ContentPz - User control group data from pref: $controlGroupString")

        // An empty stored string, as written by clearControlGroupData, means no control group
        // data.
        if (controlGroupString.isNotEmpty()) {
            // Entries parsed before a malformed one stay in the returned list, so a parse error
            // can yield partial data rather than an empty list.
            try {
                val jsonArray = JSONArray(controlGroupString)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val contentPzModel = ContentPzModel.fromJson(jsonObject)
                    data.add(contentPzModel)
                }
            } catch (e: JSONException) {
                SMTLogger.printStackTrace(e)
                SMTLogger.e(logTag, "ContentPz - Error parsing stored JSON for control group: " + e.message)
            }
        }

        return data
    }

    /**
     * Persists updated control group data into local storage as a JSON string.
     *
     * @param context Application or Activity context.
     * @param models List of [ContentPzModel] to be stored.
     */
    @Throws(JSONException::class)
    fun saveControlGroupData(context: Context, models: java.util.ArrayList<ContentPzModel>) {
        val jsonArray = JSONArray()

        for (model in models) {
            val jsonElement = model.toJson()
            jsonArray.put(jsonElement)
        }

        SMTLogger.internal(logTag, "ContentPz - Saving control group data")

        // Replaces the whole stored array under the same key that loadControlGroupData reads. An
        // empty list is stored as "[]".
        SMTPreferenceHelper.getAppPreferenceInstance(context, null)
            .setString("smt_content_pz_control_group_data", jsonArray.toString())
    }

    /**
     * Matches the provided JSON string field against a [Filter] object based on
     * the specified operator.
     *
     * @param value String value from JSON payload.
     * @param filter [Filter] object containing operator and filter value.
     * @return True if the condition matches, else false.
     */
    fun matchStringFilter(value: String?, filter: Filter): Boolean {
        if (value == null) return false

        // JSON payload value
        val payloadValue = value.trim().lowercase(Locale.getDefault())

        // Filter value
        val filterValue = filter.value.trim().lowercase(Locale.getDefault())

        val operator = filter.operator.trim()

        // An empty filter value makes "startsWith", "contains" and "endsWith" true and
        // "doesNotContains" false. Unknown operators never match.
        return when (operator) {
            "startsWith" -> {
                payloadValue.startsWith(filterValue)
            }
            "contains" -> {
                payloadValue.contains(filterValue)
            }
            "doesNotContains" -> {
                !payloadValue.contains(filterValue)
            }
            "is" -> {
                payloadValue == filterValue
            }
            "endsWith" -> {
                payloadValue.endsWith(filterValue)
            }

            else -> false
        }
    }

    /**
     * Clears all previously saved control group data from local storage.
     *
     * @param context Application or Activity context.
     */
    fun clearControlGroupData(context: Context) {
        try {
            // Stores an empty string rather than removing the key; loadControlGroupData treats
            // that as no data.
            SMTPreferenceHelper.getAppPreferenceInstance(context, null).setString("smt_content_pz_control_group_data", "")
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    /**
     * Retrieves segment data stored in the SDK.
     *
     * @param context Application or Activity context.
     * @param key Key of the segment data inside the "data" object.
     * @return List of segment IDs as strings.
     */
    fun getSegmentList(context: Context, key: String): List<String> {
        val segmentList = mutableListOf<String>()

        try {
            // Get the segment string from shared preferences
            val segmentString: String? = SMTPreferenceHelper.getAppPreferenceInstance(context, null)
                .getString("smt_list_segment_data", "")
            // A parse failure below is caught and also returns an empty list.
            if (segmentString.isNullOrEmpty()) {
                return segmentList
            }

            // Convert JSON string to JSONObject
            val responseJson = JSONObject(segmentString)

            // Extract the "data" JSON object
            val dataObject = responseJson.optJSONObject("data")

            // Get the array stored under the provided key
            val segmentArray = dataObject?.optJSONArray(key)

            // Convert JSON array to List<String>
            return SMTCommonUtility.jsonArrayToStringList(segmentArray)

        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }

        return segmentList
    }

    /**
     * Evaluates all filters against a specific event payload.
     *
     * Behavior:
     * - Converts the event payload keys' case and parses it into a HashMap.
     * - Checks each filter against the "payload" value using [matchValue], [matchJsonArrayValues]
     *   or [matchJsonObjectsByKey].
     * - With filterType "all" it stops at the first failing filter, with "any" at the first passing one.
     *
     * @param filters Filters to evaluate.
     * @param filterType How the filter results are combined ("all" or "any").
     * @param eventPayLoad Event payload to validate filter conditions against.
     * @return Boolean: true if no filters exist or the filters pass under filterType, false on errors.
     */
    fun evaluateFilters(filters: ArrayList<Filter>, filterType: String, eventPayLoad: HashMap<String, Any?>): Boolean {
        // The result carries over from filter to filter. A null filter or an empty key leaves the
        // previous filter's outcome in place, so with "all" a null first filter ends evaluation as
        // false.
        var populateContentPz = false

        // The labelled block lets every early exit skip to the final log and return instead of
        // leaving the function.
        run evaluation@{
            val eventPayloadMap: HashMap<String, Any?> =
                try {
                    // The "payload" lookup below runs on this key-converted copy, not on
                    // eventPayLoad itself.
                    val eventPayloadJson = SMTCommonUtility.jsonKeyCaseConverter(JSONObject(eventPayLoad), true)
                    SMTCommonUtility.jsonToHashMap(eventPayloadJson)
                } catch (t: Throwable) {
                    SMTLogger.printStackTrace(t)
                    SMTLogger.e(logTag, "ContentPz - Json parsing error: " + t.localizedMessage)
                    return@evaluation
                }

            // Empty filters pass regardless of filterType, but only once the payload has been
            // converted without error.
            if (filters.isEmpty()) {
                populateContentPz = true
                return@evaluation
            }

            for (i in filters.indices) {
                try {
                    val filter = filters[i]
                    if (filter != null) {
                        val filterKeyValue = filter.key

                        val filterPayloadType: Int = resolveFilterPayloadType(filterKeyValue)

                        val isStringType = filter.type.equals("string", true)

                        // A missing "payload" entry turns into the text "null" here, which passes
                        // the emptiness check below, fails to parse as a JSON object and ends the
                        // whole evaluation as false through the catch.
                        val payloadValue = eventPayloadMap["payload"].toString()

                        // An empty payload or a missing key keeps the previous result
                        if (payloadValue.isNotEmpty()) {
                            val payloadJson = JSONObject(payloadValue.trim())

                            SMTLogger.internal(logTag, "ContentPz - WhereTo - Filter payload type while filter evaluation: $filterPayloadType")

                            when (filterPayloadType) {
                                typeKeyPlain -> {
                                    val filterKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeKeyPlain, isFirstKey = true)
                                    if (!filterKey.isNullOrEmpty()) {
                                        // optString yields "" for a missing key. So with a string
                                        // filter, "doesNotContains" passes and "startsWith" with
                                        // an empty value passes, while numeric filters fail.
                                        populateContentPz = matchValue(value = payloadJson.optString(filterKey), filter = filter, isStringComparison = isStringType)
                                    }
                                }

                                typeDottedKey -> {
                                    val filterKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeDottedKey, isFirstKey = true)
                                    if (!filterKey.isNullOrEmpty()) {
                                        val nestedJson = payloadJson.optJSONObject(filterKey)
                                        if (nestedJson != null) {
                                            val resultKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeDottedKey, isFirstKey = false)
                                            if (resultKey != null) {
                                                // A missing nested key gives opt() null, which is
                                                // compared as the text "null".
                                                populateContentPz = matchValue(value = nestedJson.opt(resultKey).toString(), filter = filter, isStringComparison = isStringType)
                                            }
                                        }
                                    }
                                }

                                typeArrayValue -> {
                                    val filterKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeArrayValue, isFirstKey = true)
                                    if (!filterKey.isNullOrEmpty()) {
                                        val jsonArray = payloadJson.optJSONArray(filterKey)
                                        populateContentPz = matchJsonArrayValues(jsonArray = jsonArray, filter = filter, isStringComparison = isStringType)
                                    }
                                }

                                typeArrayField -> {
                                    val filterKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeArrayField, isFirstKey = true)
                                    if (!filterKey.isNullOrEmpty()) {
                                        val jsonArray = payloadJson.optJSONArray(filterKey)
                                        val resultKey = extractFilterKey(filterString = filterKeyValue, filterPayloadType = typeArrayField, isFirstKey = false)
                                        populateContentPz = matchJsonObjectsByKey(jsonArray = jsonArray, filter = filter, isStringComparison = isStringType, resultKey = resultKey)
                                    }
                                }

                                else -> {
                                    // Keys with more than one dot, or an empty key, resolve to the
                                    // unknown type and fail the filter.
                                    populateContentPz = false
                                }
                            }
                        }
                    }

                    SMTLogger.internal(logTag, "ContentPz - filterType value while filter evaluation: $filterType")
                    when {
                        // With "all" the first failing filter ends evaluation as false. With "any"
                        // the first passing filter ends it as true.
                        filterType.equals("all", true) -> { if (!populateContentPz) return@evaluation }
                        filterType.equals("any", true) -> if (populateContentPz) return@evaluation
                    }
                } catch (t: Throwable) {
                    SMTLogger.printStackTrace(t)
                    SMTLogger.e(logTag, "ContentPz - Json parsing error: " + t.localizedMessage)
                    // Any exception while checking one filter ends evaluation as false, even with
                    // "any" and earlier passing filters.
                    populateContentPz = false
                    return@evaluation
                }
            }

            // Reached only when no filter stopped the loop. With "all" that means every filter
            // passed. With "any" it means no filter passed, so the result stays false. With a
            // filterType that is neither "all" nor "any", the result is true after all filters have run.
            if (!filterType.equals("any", true)) populateContentPz = true
        }

        SMTLogger.i(
            logTag,
            "ContentPz - show contentPz value after filter evaluation success for event: ${eventPayLoad["eventName"]} & isContentPz: $populateContentPz"
        )
        return populateContentPz
    }

    /**
     * Extracts and returns a key from a formatted event payload string.
     * The method supports different formatting types and selects either
     * the first or final part of the key.
     *
     * @param filterString The formatted string from which the key is extracted.
     * @param filterPayloadType The type of formatting applied to the key.
     * @param isFirstKey If true, extracts the first key; otherwise, extracts the final key.
     *
     * @return The extracted key string, or `null` if invalid.
     */
    fun extractFilterKey(filterString: String, filterPayloadType: Int, isFirstKey: Boolean): String? {
        var resultKey: String?
        return try {
            resultKey =
                when (filterPayloadType) {
                    typeKeyPlain -> filterString

                    // "user.age" gives "user" as the first key and "age" as the final one.
                    typeDottedKey -> if (isFirstKey) filterString.substringBefore(".") else filterString.substringAfter(".")

                    // "tags[]" gives "tags". There is no final key because the array elements
                    // themselves are compared.
                    typeArrayValue -> if (isFirstKey) filterString.substringBefore("[") else null

                    // "items[].price" gives "items" as the first key and "price" as the final one.
                    // Without a "^", substringAfter returns the whole string, so only the part
                    // before "[" is kept.
                    typeArrayField -> if (isFirstKey) filterString.substringAfter("^").substringBefore("[") else filterString.substringAfter(".")

                    else -> null
                }
            resultKey
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
            null
        }.also {
            SMTLogger.internal(logTag, "ContentPz - final filter key: $it & filterPayloadType is $filterPayloadType")
        }
    }

    /**
     * True when any object element's value under resultKey satisfies the filter. A null array or
     * key, or an empty array, gives false.
     */
    fun matchJsonObjectsByKey(jsonArray: JSONArray?, filter: Filter, isStringComparison: Boolean, resultKey: String?): Boolean {
        if (jsonArray == null || resultKey == null) return false
        for (i in 0 until jsonArray.length()) {
            try {
                // get() throws when an element is not an object or lacks the key. That element is
                // logged and skipped, and the scan continues to the next one.
                val value = jsonArray.getJSONObject(i).get(resultKey)

                if (matchValue(value = value?.toString(), filter = filter, isStringComparison = isStringComparison)) {
                    return true
                }
            } catch (t: Throwable) {
                SMTLogger.printStackTrace(t)
                SMTLogger.e(logTag, "ContentPz - Error checking JSON array element at index $i: ${t.message}")
            }
        }
        return false
    }

    /**
     * Determines the type of [filterString] based on defined regex patterns.
     *
     * @param filterString Key string used in filter evaluation.
     * @return Integer constant representing recognized type. Returns typeUnknown if unknown.
     */
    private fun resolveFilterPayloadType(filterString: String): Int {
        return try {
            // Regex patterns for different filter payload key formats
            when {
                // key[].key1 : Matches two segments separated by "[]."
                Pattern.matches("^[^.]+\\[]\\.[^.]+$", filterString) -> typeArrayField

                // key[] : Matches a single segment ending with "[]"
                Pattern.matches("^[^.]+\\[]$", filterString) -> typeArrayValue

                // nested.key : Matches two segments separated by a single dot
                Pattern.matches("^[^.]+\\.[^.]+$", filterString) -> typeDottedKey

                // key : Matches a single segment with no dots
                Pattern.matches("^[^.]+$", filterString) -> typeKeyPlain

                else -> typeUnknown
            }
        } catch (t: Throwable) {
            SMTLogger.printStackTrace(t)
            typeUnknown
        }
    }

    /**
     * Checks whether any element in the provided [jsonArray] satisfies the [filter] condition.
     *
     * @param jsonArray JSON array to be checked.
     * @param filter [Filter] object containing the operator and value to compare.
     * @param isStringComparison If true, compares as strings; otherwise, as numbers.
     * @return True if at least one array element satisfies the filter, else false.
     */
    fun matchJsonArrayValues(jsonArray: JSONArray?, filter: Filter, isStringComparison: Boolean): Boolean {
        // True when any element satisfies the filter. A null or empty array gives false, and
        // elements that fail to read are skipped.
        if (jsonArray == null) return false

        for (i in 0 until jsonArray.length()) {
            try {
                val arrayStringValue = jsonArray.get(i)
                if (matchValue(value = arrayStringValue?.toString(), filter = filter, isStringComparison = isStringComparison)) {
                    return true
                }
            } catch (t: Throwable) {
                SMTLogger.printStackTrace(t)
            }
        }
        return false
    }

    fun matchValue(value: String?, filter: Filter, isStringComparison: Boolean): Boolean {
        return if (isStringComparison) {
            matchStringFilter(value = value, filter = filter)
        } else {
            compareNumber(strNumber = value, filter = filter)
        }
    }

    /**
     * Compares two numeric values based on the provided [filter] operator.
     *
     * @param strNumber Value from event payload to be evaluated.
     * @param filter Filter object containing filterValue and operator.
     * @return Boolean: true if condition passes, false otherwise.
     */
    fun compareNumber(strNumber: String?, filter: Filter): Boolean {
        try {
            if (strNumber == null) return false

            // Both sides are parsed as Float, so large or precise values lose digits. For example,
            // "16777217" and "16777216" both become 16777216f and compare equal under "==".
            // Non-numeric text throws and yields false.
            val payloadValue = strNumber.trim().toFloat()
            val filterValue = filter.value.trim().toFloat()
            val operator = filter.operator.trim()

            return when (operator) {
                ">" -> payloadValue > filterValue
                "<" -> payloadValue < filterValue
                "==" -> payloadValue == filterValue
                "!=" -> payloadValue != filterValue
                "<=" -> payloadValue <= filterValue
                ">=" -> payloadValue >= filterValue

                else -> false
            }
        } catch (t: Throwable) {
            SMTLogger.printStackTrace(t)
            return false
        }
    }

    /**
     * Initializes a map containing default event details.
     *
     * Includes:
     *  - eventName → lowercase version of the event name
     *  - eventTime → timestamp of event
     *  - eventId → ID based on event type (20/21 for App Launch events)
     *
     * @param multiEventsRules Multi event payload from where we take required detail via getter methods.
     * @return HashMap containing default event values.
     */
    fun buildEventPayload(multiEventsRules: MultiEventsRule): HashMap<String, Any?> {
        val eventPayLoad: HashMap<String, Any?> = HashMap()
        try {
            // If reading the name throws, the map is returned empty. If reading the time throws,
            // it is returned without eventTime.
            val eventName = multiEventsRules.getEventName()

            // Event names are matched ignoring case. App launch maps to 21, first app launch to 20
            // and every other event to 0.
            eventPayLoad["eventId"] = when {
                eventName.equals(EventType.APP_LAUNCH.value, true) -> 21
                eventName.equals(EventType.FIRST_APP_LAUNCH.value, true) -> 20
                else -> 0
            }

            // The name is stored lowercased, so later lookups against eventName must use
            // lowercase.
            eventPayLoad["eventName"] = eventName.lowercase(Locale.getDefault())
            eventPayLoad["eventTime"] = multiEventsRules.getEventTime()
        } catch (t: Throwable) {
            SMTLogger.printStackTrace(t)
        }

        return eventPayLoad
    }
}
