/*
 * Acts as the JavaScript interface for a WebView that shows an in-app message. The HTML reads two
 * JSON strings through getAppData and getSmartechSDKData, and each is cached after its first
 * non-empty load. It sends actions through trackInAppAction as JSON objects, and handleInAppAction
 * dispatches them by actionId to the InAppCallback, the InAppActionListener, Smartech tracking and
 * profile calls, or the personalization lookup. A click goes through handleInAppClick, which
 * reports attribution, notifies the custom HTML listener, broadcasts the deeplink and may open it
 * from the current activity on the main thread. After the first click with a non-blank target,
 * canHandleClick turns false and later clicks are ignored.
 */
package com.pritanor.android.inapp.webbridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.pritanor.android.Smartech
import com.pritanor.android.db.InAppEventManager
import com.pritanor.android.deeplink.SMTDeepLinkHandler
import com.pritanor.android.device.DeviceInfoHelper
import com.pritanor.android.helpers.AttributeHelper
import com.pritanor.android.inapp.InAppCustomHTMLListener
import com.pritanor.android.listeners.InAppActionListener
import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.models.InAppMessage
import com.pritanor.android.preference.SMTPreferenceHelper
import com.pritanor.android.utility.SMTCommonUtility
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class is a part of Smartech web bridge implementation
 *
 * This class provides core proxy handling capabilities to HTML content shown in a WebView
 * It registers some proxy handler methods which can be used by the html content
 *
 */
@Suppress("DEPRECATION", "unused")
class InAppJsBridge(
    context: Context,
    rule: InAppMessage?,
    listener: InAppActionListener?,
    callback: InAppCallback?,
    htmlListener: InAppCustomHTMLListener?
) {
    /**
     * Assigned once in init and used for every SDK, preference and broadcast lookup in this class.
     */
    private val appContext: Context
    /**
     * When this is null, a click skips the attribution callback, rule processing and both deeplink
     * broadcasts, but the delayed activity start can still run.
     */
    private var inAppRule: InAppMessage?
    private val actionListener: InAppActionListener?
    private val callback: InAppCallback?
    private val customHtmlListener: InAppCustomHTMLListener?
    private val tag = "f"
    /**
     * Reused map filled by prepareSmartechSDKData, so a repeat call overwrites the same keys
     * instead of building a new map.
     */
    private val smartechParams = HashMap<String, Any?>()
    /**
     * Sent as callbackId with every personalization response, so the JavaScript side can match the
     * reply to its request.
     */
    private val personalizationCallbackId = "SMTPersonalizationCallback"

    // Actions
    private val inAppClickAction = "SMTInAppClick"
    /**
     * These ids must equal the actionId strings sent by the HTML; any value that matches none of
     * the dispatch branches, including invalidAction or a missing id, is handled like a close.
     */
    private val inAppCloseAction = "SMTInAppClose"
    private val trackEventAction = "SMTInAppTrackEventViaSDK"
    private val profilePushAction = "SMTInAppProfilePushViaSDK"
    private val showMessageAction = "SMTInAppShowMessageInSDK"
    private val getPersonalizationPayloadAction = "SMTInAppGetPersonalizationPayload"
    private val invalidAction = "SMTInAppInvalidAction"
    private val doubleOptInAction = "SMTPushNotificationDoubleOptIn"
    private val doubleOptOutAction = "SMTPushNotificationDoubleOptOut"
    private val openDeviceSettingsAction = "SMTOpenAppDeviceSettings"
    private val showNativePromptAction = "SMTShowNativeNotificationPrompt"

    // Fields to maintain state
    private var canHandleClick = true
    /**
     * An empty string means "not loaded yet", so an empty result is fetched again on every later
     * call.
     */
    private var smartechSdkDataCache = ""
    private var appDataCache = ""

    init {
        this.appContext = context
        this.inAppRule = rule
        this.actionListener = listener
        this.callback = callback
        this.customHtmlListener = htmlListener
    }

    /**
     * Method will prepare Smartech SDK data
     */
    private fun prepareSmartechSDKData(): HashMap<String, Any?> {
        // A failure anywhere in the outer block still returns the map, holding whatever keys were
        // set before the throw.
        try {
            val deviceInfoHelper =
                DeviceInfoHelper.getInstance(WeakReference(appContext))
            val smartech = Smartech.getInstance(WeakReference(appContext))
            val prefHelper = SMTPreferenceHelper.getAppPreferenceInstance(appContext, null)
            smartechParams["smtSrc"] = "smartech"
            smartechParams["platform"] = "app"
            smartechParams["appJsSdkBuildCode"] = 1
            try {
                // The flag is true whenever the stored level differs from 7, and 7 is also the
                // default when the preference is unset. The inner try lets the remaining keys be
                // filled even if this read fails.
                val debugLevel =
                    prefHelper.getInt("smt_debug_level", 7)
                smartechParams["enableJavaScriptLogsInSDK"] =
                    debugLevel != 7
            } catch (throwable: Throwable) {
                SMTLogger.printStackTrace(throwable)
            }


            smartechParams["identity"] = smartech.getUserIdentity()

            val deviceInfo =
                deviceInfoHelper.deviceInfo
            // A null deviceInfo, appInfo or countryInfo stores null values under these keys rather
            // than skipping the step.
            smartechParams["osName"] = deviceInfo?.osName
            smartechParams["osVersion"] = deviceInfo?.osVersion
            smartechParams["deviceMake"] = deviceInfo?.deviceMake
            smartechParams["deviceModel"] = deviceInfo?.deviceModel
            smartechParams["guid"] = smartech.getDeviceUniqueId()
            smartechParams["pushToken"] =
                prefHelper.getString("push_token_current")

            smartechParams["appId"] = smartech.getAppID()
            val appInfo =
                deviceInfoHelper.appInfo
            smartechParams["appVersion"] = appInfo?.appVersion
            smartechParams["appBuild"] = appInfo?.appBuild
            smartechParams["appBundleId"] = appInfo?.appBundleId
            smartechParams["sdkVersion"] = appInfo?.sdkVersion

            smartechParams["advertiserId"] = deviceInfo?.advertiserId
            val countryInfo =
                deviceInfoHelper.countryInfo
            smartechParams["countryCode"] = countryInfo?.countryCode
            smartechParams["deviceWidth"] = deviceInfo?.deviceWidth
            smartechParams["deviceHeight"] = deviceInfo?.deviceHeight
            smartechParams["deviceLocale"] = deviceInfo?.deviceLocale
            smartechParams["timeZone"] = deviceInfo?.timeZone
            smartechParams["lat"] = deviceInfo?.lat
            smartechParams["lng"] = deviceInfo?.lng
            smartechParams["screenOrientation"] = deviceInfo?.screenOrientation
            smartechParams["bod"] = SMTCommonUtility.getBOD(appContext)
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
        }
        return smartechParams
    }

    /**
     * Fetches personalization payload for events sent from js and triggers onPersonalizationData callback
     * @param eventNamesJsonArrayString will be a json array string
     */
    private fun fetchPersonalizationPayload(eventNamesJsonArrayString: String?) {
        try {
            // A null or empty argument returns without calling onPersonalizationData, so the page
            // gets no reply at all.
            if (eventNamesJsonArrayString == null || eventNamesJsonArrayString.isEmpty()) {
                return
            }

            val eventNamesJsonArray =
                JSONArray(eventNamesJsonArrayString)

            val finalEventsJsonArray =
                JSONArray()
            for (i in 0 until eventNamesJsonArray.length()) {
                // A non-string element, including JSON null, fails this cast and aborts the whole
                // request through the outer catch, which replies with an empty object.
                val eventName = eventNamesJsonArray.get(i) as String?
                if (eventName == null || eventName.isEmpty()) {
                    continue
                }
                // The profile-attribute name is not looked up as a stored event; its payload is
                // built from the saved user_attributes string, filtered through AttributeHelper
                // with the first entry of the resolved attribute keys.
                if (eventName == ProfileAttributeHelper.actionName) {
                    try {
                        val eventContent = SMTPreferenceHelper.getAppPreferenceInstance(appContext, null)
                            .getString("user_attributes", "")

                        // Extract user associated data from event data
                        val attributes = ProfileAttributeHelper
                            .getAttributeKeys(WeakReference(appContext)).resolve(appContext)
                        val attributesJsonData = AttributeHelper.extractAttributes(eventContent, attributes[0])

                        // An empty extraction result becomes an empty payload object instead of a
                        // JSON parse error.
                        val attributesPayload = if (attributesJsonData.length > 0) {
                            JSONObject(attributesJsonData)
                        } else {
                            JSONObject()
                        }
                        val attributeEventPayload = JSONObject()
                        attributeEventPayload.put(
                            "eventName",
                            ProfileAttributeHelper.actionName
                        )
                        attributeEventPayload.put("payload", attributesPayload)

                        finalEventsJsonArray.put(attributeEventPayload)
                    } catch (throwable: Throwable) {
                        // A failure here drops only this entry, and the loop goes on with the next
                        // name.
                        SMTLogger.printStackTrace(throwable)
                    }
                } else {
                    // Names with no stored event are skipped silently. A stored payload that is
                    // not valid JSON, however, throws out of the loop to the outer catch.
                    val event = InAppEventManager.getInstance(WeakReference(appContext)).getEvent(
                        eventName
                    )

                    if (event != null) {
                        val name = event.eventName

                        val eventPayload = JSONObject(event.payload)
                        // When the stored payload has no "payload" object, optJSONObject gives
                        // null, and putting null removes the key, so the entry carries only
                        // eventName.
                        val eventData = eventPayload.optJSONObject("payload")

                        val parsedJsonObject = JSONObject()
                        parsedJsonObject.put("eventName", name)
                        parsedJsonObject.put("payload", eventData)

                        // Put the final event object
                        finalEventsJsonArray.put(parsedJsonObject)
                    }
                }
            }

            // Result shape:
            // {"callbackId":"SMTPersonalizationCallback","data":{"events":[{"eventName":"x","payload":{...}}]}},
            // with an empty events array when nothing matched.
            val personalizationData = JSONObject()

            personalizationData.put("callbackId", personalizationCallbackId)

            val data = JSONObject()
            data.put("events", if (finalEventsJsonArray.length() > 0) finalEventsJsonArray else JSONArray())
            personalizationData.put("data", data)

            callback?.onPersonalizationData(personalizationData)
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
            // On any failure the page still gets a reply, but as an empty JSON object with no
            // callbackId.
            callback?.onPersonalizationData(JSONObject())
        }
    }

    /**
     * this method will call onDontAllowClicked on the action listener
     */
    private fun onDontAllowClicked(context: Context) {
        // Reached only through the double opt-out action; with no action listener, only the log
        // line runs.
        SMTLogger.v(tag, "dont allow Button")
        actionListener?.onDontAllowClicked(context)
    }

    /**
     * this method will call openNotificationSettings on the action listener
     */
    private fun openNotificationSettings(context: Context) {
        // Reached only through the open-device-settings action; with no action listener, nothing
        // else happens.
        SMTLogger.v(tag, "openNotificationSetting called")
        actionListener?.openNotificationSettings(context)
    }

    /**
     * This method is invoked by the webview and returns the stored in-app app data
     *
     * @return JavaScript data
     */
    @JavascriptInterface
    fun getAppData(): String {
        SMTLogger.internal(tag, "getAppData called")
        try {
            // The preference is read only while the cache is empty, so a stored value is read once
            // per bridge instance.
            if (appDataCache.isEmpty()) {
                appDataCache = SMTPreferenceHelper.getAppPreferenceInstance(appContext, null)
                    .getString("smt_inapp_app_data", "")
            }
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
        }
        SMTLogger.internal(tag, "AppData passed to JS : $appDataCache")
        return appDataCache
    }

    /**
     * This method is invoked by the webview and will be responsible for returning
     * the information related to Smartech SDK
     *
     * @return JavaScript data
     */
    @JavascriptInterface
    fun getSmartechSDKData(): String {
        SMTLogger.internal(tag, "getSmartechSDKData called")

        return try {
            // The map is serialized once and the string reused. On a failure the catch returns the
            // current cache, which is an empty string if nothing was cached yet.
            if (smartechSdkDataCache.isEmpty()) {
                smartechSdkDataCache = JSONObject(prepareSmartechSDKData()).toString()
            }
            smartechSdkDataCache
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
            SMTLogger.e(tag, "Smartech Error: ${throwable.message}")
            smartechSdkDataCache
        }.also {
            SMTLogger.internal(tag, "Smartech SDK data passed to JS : $it")
        }
    }


    /**
     * This method is invoked by the webview and forwards the in-app action
     * to handleInAppAction
     *
     * @param inAppPayload JavaScript data
     */
    @JavascriptInterface
    fun trackInAppAction(inAppPayload: String?) {
        // JavascriptInterface methods are called on a WebView background thread, so the dispatch
        // below runs off the main thread unless a step posts to it.
        SMTLogger.v(tag, "trackInAppClick called with inApp data: $inAppPayload")
        // A null payload from JavaScript is ignored.
        val inAppData = inAppPayload ?: return
        handleInAppAction(inAppData)
    }

    /**
     * Parses the action sent from JavaScript and dispatches it
     *
     * @param inAppData JavaScript data
     */
    private fun handleInAppAction(inAppData: String) {
        try {
            // Expected input looks like
            // {"actionId":"SMTInAppClick","data":{"deeplink":"...","deeplinkData":{...},"payload":{...}}}.
            // Malformed JSON is caught below and only logged.
            val dataJson = JSONObject(inAppData)
            val action = dataJson.optString("actionId")

            val actionDataJson = dataJson.optJSONObject("data")
            // optString returns an empty string for a missing key, and these fallbacks keep every
            // extracted value non-null for the branches.
            val deeplinkUrl = actionDataJson?.optString("deeplink") ?: ""
            val deeplinkData = actionDataJson?.optJSONObject("deeplinkData") ?: JSONObject()
            val inAppEventName = actionDataJson?.optString("eventName") ?: ""


            SMTLogger.v(tag, "trackInAppAction called with action: $action")

            val payload = actionDataJson?.optJSONObject("payload") ?: JSONObject()

            when (action) {
                inAppClickAction -> {
                    // The payload is passed as a string so it can go into the custom HTML callback
                    // and the deeplink extras unchanged.
                    handleInAppClick(deeplinkUrl, deeplinkData, payload.toString())
                }
                inAppCloseAction -> {
                    // A close reports true with the deeplink data, while a handled click reports
                    // false from handleInAppClick.
                    callback?.onInAppAction(true, deeplinkData)
                }
                showMessageAction -> {
                    // The callback is told before the action listener is told.
                    callback?.onShowMessage()
                    actionListener?.onInAppShown()
                }
                trackEventAction -> {
                    // An event without eventName is tracked under an empty name, with the payload
                    // keys as properties.
                    Smartech.getInstance(WeakReference(appContext))
                        .trackEvent(inAppEventName, jsonToMap(payload))
                }
                profilePushAction -> {
                    Smartech.getInstance(WeakReference(appContext))
                        .updateUserProfile(jsonToMap(payload))
                }
                getPersonalizationPayloadAction -> {
                    // A missing eventNames array serializes to "[]". That is not empty, so the
                    // page still gets a reply with an empty events array.
                    val events = payload.optJSONArray("eventNames") ?: JSONArray()
                    fetchPersonalizationPayload(events.toString())
                }
                doubleOptInAction -> {
                    onAllowClicked(appContext)
                }
                doubleOptOutAction -> {
                    onDontAllowClicked(appContext)
                }
                openDeviceSettingsAction -> {
                    openNotificationSettings(appContext)
                }
                showNativePromptAction -> {
                    // Reached only through the native-prompt action; the listener decides how
                    // permission is requested.
                    askPushPermission(appContext)
                }
                else -> {
                    // Unknown actions get the same reply as a close.
                    callback?.onInAppAction(true, deeplinkData)
                }
            }
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
            SMTLogger.e(tag, "Opt in Parsing Error: ${throwable.message}")
        }
    }

    /**
     * this method will call requestPushPermission on the action listener
     */
    private fun askPushPermission(context: Context) {
        // With no action listener, a native-prompt request only logs.
        SMTLogger.v(tag, "askSmartechPNPermission called")
        actionListener?.requestPushPermission(context)
    }

    /**
     * Converts the given JSON object to a map
     */
    private fun jsonToMap(input: JSONObject?): HashMap<String, Any> {
        // The conversion is shallow: nested objects and arrays stay org.json values, and JSON
        // nulls stay as the JSONObject.NULL marker.
        val map = HashMap<String, Any>()
        input?.apply {
            keys().forEach {
                val value = get(it)
                map[it] = value
            }
        }
        return map
    }

    /**
     * This method will be invoked when the InApp is clicked from the HTML image content
     *
     * @param deeplinkUrl will be the deeplink url sent from the HTML
     * @param deeplinkData will contain the deeplink JSON data
     * @param pushPayload will contain the payload sent from the HTML
     */
    private fun handleInAppClick(
        deeplinkUrl: String,
        deeplinkData: JSONObject,
        pushPayload: String
    ) {
        // Once a click has been processed, every later click on this bridge instance returns here.
        if (!canHandleClick) {
            return
        }
        SMTLogger.v(
            tag,
            "IAM clicked payload: $pushPayload  && deeplinkUrl: $deeplinkUrl && deeplinkData: $deeplinkData"
        )

        // Prefer the clicked url, fall back to the deeplink url
        var deeplinkString =
            deeplinkData.optString("clickedUrl", "").ifEmpty { deeplinkUrl }

        // This return comes before canHandleClick is cleared, so a blank click does not use up the
        // single click and sends no callback.
        if (deeplinkString.isEmpty()) {
            SMTLogger.w(tag, "IAM click not performed as the deeplink value is blank.")
            return
        }

        try {
            // Attribution uses the raw deeplink field, not the clickedUrl chosen above.
            notifyDeeplinkAttribution(deeplinkUrl, deeplinkData)
            // In sms deeplinks "&body" is replaced with "?body"
            val smsSchemeRegex = Regex("sms:[0-9]*.&body=(?s:.)*")
            // The regex must match the whole string: "sms:", digits, any one character, then
            // "&body=". For example, "sms:12345&body=hi" becomes "sms:12345?body=hi", and every
            // "&body" in the string is replaced.
            if (deeplinkString.matches(smsSchemeRegex)) {
                deeplinkString = deeplinkString.replace(Regex("&body"), "\\?body")
            }

            try {
                // Failures in the custom listener are isolated, so the deeplink is still
                // processed.
                customHtmlListener?.let {
                    // Notify custom HTML click callback
                    it.onCustomHtmlInAppClick(deeplinkUrl, pushPayload)
                    // Track Html in-app click
                    InAppHelper.trackHtmlClick(it, pushPayload)
                }
            } catch (throwable: Throwable) {
                SMTLogger.printStackTrace(throwable)
            }

            try {
                SMTLogger.i(tag, "IAM Custom payload from html: $pushPayload")
                inAppRule?.also {
                    // Rule processing gets the raw deeplink field, while the broadcasts below use
                    // the possibly rewritten deeplinkString.
                    InAppHelper.processInAppRule(it, deeplinkData, deeplinkUrl)
                    SMTLogger.i(tag, "IAM Custom payload from Inapp rule: ${it.campaignDataModel.campaignId}")
                }

                // The app receives the deeplink in the broadcast only when the SDK cannot open it
                // itself and the URL is not internal. Otherwise the broadcast carries no URL, and
                // the SDK opens the link itself.
                if ((!InAppHelper.canOpenInSdk(appContext)
                            && !InAppHelper.isInternalUrl(deeplinkString))
                ) {
                    // Send the deeplink to the app
                    inAppRule?.also {
                        SMTDeepLinkHandler.smtSendBroadcast(
                            appContext,
                            SMTDeepLinkHandler.getSmtDeeplinkBroadcastIntent(
                                appContext,
                                deeplinkString,
                                InAppHelper.buildDeeplinkExtras(pushPayload, it.campaignDataModel.campaignId),
                                null,
                                "InAppMessage"
                            ),
                            "InAppMessage"
                        )
                    }
                } else {
                    SMTLogger.internal(tag, "IAM deeplink handle by SDK")

                    inAppRule?.also {
                        SMTDeepLinkHandler.smtSendBroadcast(
                            appContext,
                            SMTDeepLinkHandler.getSmtDeeplinkBroadcastIntent(
                                appContext,
                                null,
                                InAppHelper.buildDeeplinkExtras(pushPayload, it.campaignDataModel.campaignId),
                                null,
                                "InAppMessage"
                            ),
                            "InAppMessage"
                        )
                    }

                    // Open the deeplink from the current activity shortly after on the main thread
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Runs on the main thread 50 ms after posting and reads deeplinkString
                        // after any sms rewrite. With no current activity, nothing is started, and
                        // a failed start is caught and only logged.
                        try {
                            var deeplink = deeplinkString
                            SMTLogger.internal(tag, "IAM deeplink before encoding: $deeplink")
                            // Encoding is applied only when InAppHelper reports it is needed;
                            // otherwise the string is parsed as is.
                            if (InAppHelper.isEncodingRequired(deeplinkString)) {
                                deeplink = InAppHelper.encodeUrl(deeplinkString)
                            }
                            SMTLogger.internal(
                                tag,
                                "IAM final deeplink after encoding: $deeplink"
                            )
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                            InAppHelper.currentActivity()?.startActivity(intent)
                        } catch (throwable: Throwable) {
                            SMTLogger.printStackTrace(throwable)
                        }
                    }, 50L)
                }
            } catch (throwable: Throwable) {
                SMTLogger.printStackTrace(throwable)
            }
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
        }

        // Reached after a non-blank click even if steps above threw, because each step catches its
        // own errors. Later clicks are blocked, and the callback gets false.
        canHandleClick = false
        callback?.onInAppAction(false, deeplinkData)

    }

    /**
     * this method will call onAllowClicked on the action listener
     */
    private fun onAllowClicked(context: Context) {
        // Reached only through the double opt-in action; with no action listener, only the log
        // line runs.
        SMTLogger.v(tag, "Allow Button clicked")
        actionListener?.onAllowClicked(context)
    }

    /**
     * Updates the attribution params and reports the deeplink attribution event
     *
     * @param deeplink will be the deeplink url
     * @param deeplinkData will contain the JSON data
     */
    private fun notifyDeeplinkAttribution(
        deeplink: String,
        deeplinkData: JSONObject
    ) {
        try {
            // Attribution params are updated whether or not a rule exists, but the callback event
            // is sent only when inAppRule is non-null.
            SMTCommonUtility.updateAttributionParams(appContext, deeplink)
            inAppRule?.also {
                //To track DeeplinkAttribution with inapp data
                callback?.onCallbackEvent(
                    10054,
                    it,
                    deeplink,
                    deeplinkData
                )
            }
        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
        }
    }
}
