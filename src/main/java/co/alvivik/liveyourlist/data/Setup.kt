/*
 * Holds app configuration read from JSON with Gson, in which most content sections pair an on/off
 * flag with the label to show for that section. Each @SerializedName maps a snake_case JSON key
 * onto a Kotlin property, so a property can be renamed freely while the annotation string must
 * keep matching the server's key. Because every constructor parameter has a default, Kotlin also
 * generates a no-argument constructor, which lets Gson leave keys missing from the JSON at false,
 * an empty string or a fresh AppColors.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

/**
 * Not every label has a flag: journal_entries_label, enterprise_label and track_now_label stand
 * alone, and enterprise, reseller and review are flags without labels. Some keys differ from their
 * property names, for example actionclips maps to hasClips and action_lists maps to
 * hasActionlists. The colors key is read as a nested AppColors object rather than a flat value.
 */
class Setup(@SerializedName("directories") var hasDirectories: Boolean = false,
            @SerializedName("directories_label") var directoriesLabel: String = "",
            @SerializedName("offers") var hasOffers: Boolean = false,
            @SerializedName("offers_label") var offersLabel: String = "",
            @SerializedName("galleries") var hasGalleries: Boolean = false,
            @SerializedName("galleries_label") var galleriesLabel: String = "",
            @SerializedName("tips") var hasTips: Boolean = false,
            @SerializedName("tips_label") var tipsLabel: String = "",
            @SerializedName("actionclips") var hasClips: Boolean = false,
            @SerializedName("actionclips_label") var clipsLabel: String = "",
            @SerializedName("courses") var hasCourses: Boolean = false,
            @SerializedName("courses_label") var coursesLabel: String = "",
            @SerializedName("action_lists") var hasActionlists: Boolean = false,
            @SerializedName("action_lists_label") var actionlistsLabel: String = "",
            @SerializedName("events") var hasEvents: Boolean = false,
            @SerializedName("events_label") var eventsLabel: String = "",
            @SerializedName("virtual_events") var hasVirtualEvents: Boolean = false,
            @SerializedName("virtual_events_label") var virtualEventsLabel: String = "",
            @SerializedName("summits") var hasSummits: Boolean = false,
            @SerializedName("summits_label") var summitsLabel: String = "",
            @SerializedName("journal_entries_label") var journalEntriesLabel: String = "",
            @SerializedName("topics") var hasTopics: Boolean = false,
            @SerializedName("topics_label") var topicsLabel: String = "",
            @SerializedName("podcasts") var hasPocasts: Boolean = false,
            @SerializedName("podcasts_label") var podcastsLabel: String = "",
            @SerializedName("messages") var hasMessages: Boolean = false,
            @SerializedName("messages_label") var messagesLabel: String = "",
            @SerializedName("enterprise") var isEnterprise: Boolean = false,
            @SerializedName("reseller") var isReseller: Boolean = false,
            @SerializedName("enterprise_label") var enterpriseLabel: String = "",
            @SerializedName("track_now_label") var trackLabel: String = "",
            @SerializedName("review") var isReview: Boolean = false,
            @SerializedName("colors") var appColors: AppColors = AppColors()
)
