// Stand-in for the app's REST backend and its sign-in (SSO) server, which can't be had here.
// A small HTTP server on loopback that serves every APIService endpoint the app calls, plus the
// sign-in endpoints POST /oauth/token (password and refresh_token grants) and
// POST /api/v1/users/reset_password, all under one base address (e.g. http://127.0.0.1:PORT).
// It also stands in for the podcasts' RSS feed hosts: GET /feeds/{file} serves stubs/backend/feeds/{file},
// and "{stand-in}" in the data file's strings is replied as its own base address.
// What the app only reads (app setup, content, courses, lessons, events, summits, topics, ...) is
// loaded from a JSON data file (stubs/backend/data.json); what it writes (members, tokens,
// journal entries, tracks, subscriptions, lesson progress, mobile configs, launched apps) is kept
// in memory. Every reply is computed from these stores and the request. It is no part of the
// app's classes: it is compiled with the tests.
// Start by hand: StandInServerKt <dataFile> <port>; in tests: StandInServer(file).start(0).
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Ends a request with this HTTP status and an error body. */
class HttpError(val code: Int, val error: String, message: String) : Exception(message)

/**
 * Collections the app lists under /apps/{appid}/{name} and reads one by one under /{name}/{id}.
 * Content is held per type under "content" and reached through /apps/{appid}/content/{type} and
 * /content/{id}.
 */
private val LISTED = setOf("course_categories", "courses", "directories", "events", "profiles", "summits",
    "topics", "virtual_events", "welcome_screens", "track_info")

/** Field of a child item that names its parent, for /{parent}/{id}/{children}. */
private val PARENT_LINK = mapOf("course_categories" to "course_category_id", "courses" to "course_module.course_id",
    "topics" to "topic_ids", "directories" to "directory_id")

class StandInServer(private val dataFile: File) {

    private val data: JsonObject = dataFile.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val apps: JsonObject = data.getAsJsonObject("apps")
    private val aliases: Map<String, String> =
        data.getAsJsonObject("aliases")?.entrySet()?.associate { it.key to it.value.asString } ?: emptyMap()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** Everything the app writes: collection name -> id -> record. Members are under "members". */
    private val store = HashMap<String, LinkedHashMap<String, JsonObject>>()
    /** Bearer tokens (access and id tokens) -> member id. expireTokens() empties it. */
    private val accessTokens = HashMap<String, String>()
    /** Refresh tokens -> member id; they stay valid until the member is deleted. */
    private val refreshTokens = HashMap<String, String>()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Binds to loopback on port (0 = a free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        executor = Executors.newCachedThreadPool()
        s.executor = executor
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** Every access token issued so far stops working: member requests get 401 until refreshed. */
    @Synchronized
    fun expireTokens() = accessTokens.clear()

    // ---- request handling ----

    private class Req(val method: String, val path: List<String>, val query: Map<String, String>,
                      val body: JsonObject?, val me: JsonObject?, val tokenSent: Boolean) {
        /** The signed-in member, or 401 when the bearer token is missing, unknown or expired. */
        fun member(): JsonObject = me ?: throw HttpError(401, "unauthorized",
            if (tokenSent) "The access token is invalid or expired" else "Sign-in required")
        val data: JsonObject get() = body?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: throw HttpError(422, "unprocessable_entity", "The request has no data")
    }

    private fun handle(ex: HttpExchange) {
        val (code, reply) = try {
            val path = ex.requestURI.rawPath.split("/").filter { it.isNotEmpty() }.map { decode(it) }
            // RSS feeds (outside hosts for the app) as files beside the data file: GET /feeds/{file}
            if (path.size == 2 && path[0] == "feeds") return feed(ex, File(dataFile.absoluteFile.parentFile, "feeds/" + path[1]))
            val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore("=")) to decode(it.substringAfter("=", ""))
            }
            val text = ex.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val body = if (text.isBlank()) null else try {
                JsonParser.parseString(text).asJsonObject
            } catch (e: Exception) {
                throw HttpError(400, "bad_request", "The body is not a JSON object")
            }
            // The "Bearer" prefix is stripped only in exactly that case, though HTTP auth schemes
            // are case-insensitive: a header "bearer abc" leaves the whole string as the token,
            // and the request gets 401.
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim() ?: ""
            synchronized(this) {
                val me = accessTokens[token]?.let { store("members")[it] }
                route(Req(ex.requestMethod, path, query, body, me, token.isNotEmpty()))
            }
        } catch (e: HttpError) {
            e.code to JsonObject().apply { addProperty("error", e.error); addProperty("message", e.message) }
        } catch (e: Exception) {
            500 to JsonObject().apply { addProperty("error", "server_error"); addProperty("message", e.toString()) }
        }
        // "{stand-in}" in the data stands for this server's own address (e.g. a podcast's feed URL).
        val bytes = gson.toJson(reply).replace("{stand-in}", "http://127.0.0.1:${server?.address?.port}").toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun feed(ex: HttpExchange, file: File) {
        val bytes = if (file.isFile) file.readBytes() else null
        ex.responseHeaders.add("Content-Type", "application/rss+xml; charset=utf-8")
        ex.sendResponseHeaders(if (bytes != null) 200 else 404, bytes?.size?.toLong() ?: -1)
        ex.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    private fun route(r: Req): Pair<Int, JsonElement> {
        val p = r.path
        fun at(method: String, vararg pattern: String) = r.method == method && p.size == pattern.size &&
            pattern.indices.all { pattern[it] == "*" || pattern[it] == p[it] }
        return when {
            at("POST", "oauth", "token") -> 200 to token(r)
            at("POST", "api", "v1", "users", "reset_password") -> 200 to resetPassword(r)
            at("GET", "apps", "*") -> 200 to wrap(appSetup(p[1]))
            // members
            at("POST", "apps", "*", "members") -> 201 to addMember(p[1], r)
            at("GET", "apps", "*", "members") -> { app(p[1]); 200 to wrap(memberView(r.member())) }
            at("GET", "apps", "*", "members", "*") -> 200 to wrap(memberView(ownMember(r, p[1], p[3])))
            at("PATCH", "apps", "*", "members", "*") -> 200 to updateMember(ownMember(r, p[1], p[3]), r.data)
            at("DELETE", "apps", "*", "members", "*") -> 200 to deleteMember(ownMember(r, p[1], p[3]))
            // push configs and the apps launched from them
            at("POST", "apps", "*", "mobile_configs") -> 201 to saveConfig(p[1], null, r.data)
            at("PATCH", "apps", "*", "mobile_configs", "*") -> 200 to saveConfig(p[1], p[3], r.data)
            at("POST", "apps", "*", "mobile_configs", "*", "associate") ->
                200 to associate(config(p[1], p[3]), str(r.member(), "id"))
            at("POST", "apps", "*", "mobile_configs", "*", "deassociate") -> 200 to associate(config(p[1], p[3]), null)
            at("GET", "apps", "*", "mobile_configs", "*", "businesses") -> 200 to launchedApps(config(p[1], p[3]))
            at("POST", "apps", "*", "mobile_configs", "*", "businesses") -> 201 to addLaunchedApp(config(p[1], p[3]), r.data)
            at("PATCH", "apps", "*", "mobile_configs", "*", "businesses", "*") -> {
                val cfg = config(p[1], p[3])
                val rec = store("businesses")[p[5]]?.takeIf { str(it, "config_id") == str(cfg, "id") }
                    ?: throw HttpError(404, "not_found", "No launched app ${p[5]}")
                r.data.get("active")?.takeIf { !it.isJsonNull }?.let { rec.add("active", it) }
                200 to idReply(p[5])
            }
            // tracking
            // an item's tracking history (anyone's tracks of item_number), else the member's own tracks
            at("GET", "apps", "*", "tracks") -> {
                val app = appId(p[1]); val number = r.query["item_number"]
                val email = if (number == null) str(r.member(), "email") else ""
                200 to wrap(list(store("tracks").values.filter { str(it, "app_id") == app &&
                    (if (number != null) str(it, "item_number") == number else str(it, "member_email").equals(email, true)) }
                    .map { trackView(it) }))
            }
            at("POST", "apps", "*", "tracks") -> 201 to addTrack(appId(p[1]), r)
            at("PATCH", "tracks", "*") -> 200 to updateTrack(r, p[1])
            at("POST", "apps", "*", "track_now") -> 200 to trackNow(appId(p[1]), r)
            // subscriptions, journal entries, lesson progress
            at("POST", "content", "*", "subscribe") -> 200 to subscribe(r, p[1], true)
            at("POST", "content", "*", "unsubscribe") -> 200 to subscribe(r, p[1], false)
            at("POST", "lesson_sections", "*", "journal_entries") -> 201 to saveEntry(r, null, p[1])
            at("PATCH", "journal_entries", "*") -> 200 to saveEntry(r, p[1], null)
            at("DELETE", "journal_entries", "*") -> {
                ownEntry(r, p[1]); store("journal_entries").remove(p[1]); 200 to idReply(p[1])
            }
            at("GET", "courses", "*", "journal_entries") -> {
                val me = r.member(); findItem("courses", p[1])
                200 to wrap(list(store("journal_entries").values.filter {
                    str(it, "member_id") == str(me, "id") && sectionOf(str(it, "lesson_section_id"))
                        ?.let { (lesson, _) -> str(lesson, "course_module.course_id") == p[1] } == true
                }.map { entryView(it) }))
            }
            at("PATCH", "course_lessons", "*") -> 200 to completeLesson(r, p[1])
            // what the app only reads
            at("GET", "apps", "*", "content", "*") -> 200 to wrap(listed(r, app(p[1]), p[3], null))
            at("GET", "apps", "*", "*") && p[2] in LISTED -> 200 to wrap(listed(r, app(p[1]), p[2], null))
            at("GET", "*", "*", "*") -> 200 to wrap(children(r, p[0], p[1], p[2]))
            at("GET", "*", "*") && (p[0] in LISTED || p[0] == "content") ->
                200 to wrap(decorate(p[0], findItem(p[0], p[1]).second, r.me))
            else -> throw HttpError(404, "not_found", "No route ${r.method} /${p.joinToString("/")}")
        }
    }

    // ---- sign-in ----

    private fun token(r: Req): JsonObject {
        val b = r.body ?: throw HttpError(400, "invalid_request", "No body")
        val clientId = str(b, "client_id")
        if (clientId.isNotEmpty() && !isApp(clientId)) throw HttpError(401, "invalid_client", "Unknown client $clientId")
        val memberId: String
        val refresh: String
        when (str(b, "grant_type")) {
            "password" -> {
                val password = str(b, "password")
                memberId = store("members").values.firstOrNull {
                    password.isNotEmpty() && str(it, "email").equals(str(b, "email").trim(), true) && str(it, "password") == password
                }?.let { str(it, "id") } ?: throw HttpError(400, "invalid_grant", "E-mail or password is incorrect")
                refresh = newId("rt").also { refreshTokens[it] = memberId }
            }
            "refresh_token" -> {
                refresh = str(b, "refresh_token")
                memberId = refreshTokens[refresh] ?: throw HttpError(400, "invalid_grant", "Unknown refresh token")
            }
            else -> throw HttpError(400, "unsupported_grant_type", "grant_type must be password or refresh_token")
        }
        val access = newId("at").also { accessTokens[it] = memberId }
        val idToken = newId("id").also { accessTokens[it] = memberId }
        return JsonObject().apply {
            // Clients are told 7200 seconds, but no token ever times out here. An access token
            // stops working only through expireTokens() or when its member is deleted, so a client
            // cannot observe an expiry by waiting.
            addProperty("access_token", access); addProperty("token_type", "Bearer"); addProperty("expires_in", 7200)
            addProperty("refresh_token", refresh); addProperty("scope", str(b, "scope").ifEmpty { "openid profile" })
            addProperty("created_at", System.currentTimeMillis() / 1000); addProperty("id_token", idToken)
        }
    }

    private fun resetPassword(r: Req): JsonObject {
        val email = str(r.data, "attributes.email").trim()
        if (email.isEmpty()) throw HttpError(422, "unprocessable_entity", "An e-mail is required")
        val member = store("members").values.firstOrNull { str(it, "email").equals(email, true) }
            ?: throw HttpError(404, "not_found", "No account for $email")
        val id = insert("password_resets", JsonObject().apply { addProperty("member_id", str(member, "id")) })
        return JsonObject().apply { addProperty("id", id); addProperty("message", "Reset instructions were sent to $email") }
    }

    // ---- members ----

    private fun addMember(appId: String, r: Req): JsonElement {
        app(appId)
        val d = r.data
        val email = str(d, "email").trim()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw HttpError(422, "unprocessable_entity", "A valid e-mail is required")
        if (str(d, "password").isEmpty()) throw HttpError(422, "unprocessable_entity", "A password is required")
        if (store("members").values.any { str(it, "email").equals(email, true) })
            throw HttpError(422, "unprocessable_entity", "E-mail $email is already registered")
        val id = insert("members", JsonObject().apply {
            addProperty("name", str(d, "name")); addProperty("email", email); addProperty("password", str(d, "password"))
            add("tags", JsonArray()); add("courses", JsonArray())
        })
        return idReply(id)
    }

    /** The member named in the path: it must be the signed-in one. */
    private fun ownMember(r: Req, appId: String, id: String): JsonObject {
        app(appId)
        val me = r.member()
        if (str(me, "id") != id) throw HttpError(404, "not_found", "No member $id")
        return me
    }

    private fun updateMember(me: JsonObject, d: JsonObject): JsonElement {
        val name = d.get("name")?.takeIf { !it.isJsonNull }?.asString
        val password = d.get("password")?.takeIf { !it.isJsonNull }?.asString
        if (name == null && password == null) throw HttpError(422, "unprocessable_entity", "Nothing to update")
        if (name != null && name.isBlank()) throw HttpError(422, "unprocessable_entity", "The name may not be blank")
        name?.let { me.addProperty("name", it) }
        password?.takeIf { it.isNotEmpty() }?.let { me.addProperty("password", it) }
        return idReply(str(me, "id"))
    }

    private fun deleteMember(me: JsonObject): JsonElement {
        val id = str(me, "id")
        accessTokens.values.removeAll { it == id }
        refreshTokens.values.removeAll { it == id }
        store("mobile_configs").values.filter { str(it, "member_id") == id }.forEach { it.remove("member_id") }
        store.values.forEach { coll -> coll.values.removeAll { str(it, "member_id") == id } }
        store("members").remove(id)
        return idReply(id)
    }

    private fun memberView(m: JsonObject) = m.deepCopy().apply { remove("password") }

    // ---- mobile configs and launched apps ----

    /** A device's push config. The app posts it under the parent app and may address it under a switched-to app. */
    private fun config(appId: String, id: String): JsonObject {
        appId(appId)
        return store("mobile_configs")[id] ?: throw HttpError(404, "not_found", "No mobile config $id")
    }

    private fun saveConfig(appId: String, id: String?, d: JsonObject): JsonElement {
        val rec = if (id == null) JsonObject().apply { addProperty("app_id", appId(appId)) } else config(appId, id)
        for (key in listOf("token", "device", "active")) d.get(key)?.takeIf { !it.isJsonNull }?.let { rec.add(key, it) }
        if (str(rec, "token").isEmpty()) throw HttpError(422, "unprocessable_entity", "A push token is required")
        return idReply(id ?: insert("mobile_configs", rec))
    }

    private fun associate(cfg: JsonObject, memberId: String?): JsonElement {
        if (memberId == null) cfg.remove("member_id") else cfg.addProperty("member_id", memberId)
        return idReply(str(cfg, "id"))
    }

    private fun launchedApps(cfg: JsonObject) = wrap(list(store("businesses").values.filter { str(it, "config_id") == str(cfg, "id") }.map {
        val appId = str(it, "app_uuid")
        JsonObject().apply {
            addProperty("id", str(it, "id")); add("active", it.get("active") ?: JsonPrimitive(false))
            add("app", (apps.getAsJsonObject(appId)?.getAsJsonObject("app")?.deepCopy() ?: JsonObject()).apply { addProperty("id", appId) })
        }
    }))

    /** Registers the app under the config, or updates the entry already there. */
    private fun addLaunchedApp(cfg: JsonObject, d: JsonObject): JsonElement {
        val appId = str(d, "app_uuid")
        if (!isApp(appId)) throw HttpError(422, "unprocessable_entity", "Unknown app '$appId'")
        val rec = store("businesses").values.firstOrNull { str(it, "config_id") == str(cfg, "id") && str(it, "app_uuid") == appId }
            ?: JsonObject().apply { addProperty("config_id", str(cfg, "id")); addProperty("app_uuid", appId); insert("businesses", this) }
        rec.add("active", d.get("active")?.takeIf { !it.isJsonNull } ?: JsonPrimitive(true))
        return idReply(str(rec, "id"))
    }

    // ---- tracks and item numbers ----

    private val trackFields = listOf("item_number", "item_type", "item_id", "member_email", "receive_messages", "started", "name",
        "location", "message", "date_added", "image_url", "video_url", "message_prompt", "download_url", "action_bar_text", "action_bar_url")

    private fun addTrack(appId: String, r: Req): JsonElement {
        val d = r.data
        val number = d.get("item_number")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (number <= 0) throw HttpError(422, "unprocessable_entity", "An item number is required")
        val rec = JsonObject().apply { addProperty("app_id", appId) }
        for (key in trackFields) d.get(key)?.takeIf { !it.isJsonNull }?.let { rec.add(key, it) }
        r.me?.let { rec.addProperty("member_email", str(it, "email")) }
        return idReply(insert("tracks", rec))
    }

    private fun updateTrack(r: Req, id: String): JsonElement {
        val email = str(r.member(), "email")
        val rec = store("tracks")[id]?.takeIf { str(it, "member_email").equals(email, true) }
            ?: throw HttpError(404, "not_found", "No track $id")
        val d = r.data
        if (d.get("message") == null && d.get("receive_messages") == null) throw HttpError(422, "unprocessable_entity", "Nothing to update")
        for (key in listOf("message", "receive_messages")) d.get(key)?.takeIf { !it.isJsonNull }?.let { rec.add(key, it) }
        return idReply(id)
    }

    private fun trackView(t: JsonObject) = t.deepCopy().apply { remove("app_id") }

    /**
     * An item number unlocks a tag or a course (member only; 409 when the member already has it),
     * names an offer, or falls in the number range of a tracked item (a book or card); else 404.
     */
    private fun trackNow(appId: String, r: Req): JsonElement {
        val code = str(r.data, "code").trim()
        val app = apps.getAsJsonObject(appId)
        fun items(name: String) = app.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
        items("tags").firstOrNull { str(it, "unlock_code") == code }?.let { tag ->
            unlock(r.member(), "tags", tag, listOf("id", "name", "code", "category"))
            return wrap(tag)
        }
        items("courses").firstOrNull { str(it, "unlock_code") == code }?.let { course ->
            val me = r.member()
            unlock(me, "courses", course, listOf("id", "title"))
            return wrap(decorate("courses", course, me))
        }
        items("offers").firstOrNull { str(it, "code") == code }?.let { return wrap(it) }
        val number = code.toLongOrNull() ?: throw HttpError(404, "not_found", "No item with number '$code'")
        val item = items("track_items").firstOrNull { number in it.get("start_number").asLong..it.get("end_number").asLong }
            ?: throw HttpError(404, "not_found", "No item with number $code")
        return wrap(item.deepCopy().apply {
            add("tracks", list(store("tracks").values.filter { str(it, "app_id") == appId && str(it, "item_number") == number.toString() }
                .map { trackView(it) }))
        })
    }

    private fun unlock(me: JsonObject, key: String, item: JsonObject, fields: List<String>) {
        val held = me.getAsJsonArray(key)
        if (held.any { str(it.asJsonObject, "id") == str(item, "id") }) throw HttpError(409, "conflict", "Already unlocked")
        held.add(JsonObject().apply { fields.forEach { addProperty(it, str(item, it)) } })
    }

    // ---- subscriptions, journal entries, lesson progress ----

    private fun subscribe(r: Req, contentId: String, on: Boolean): JsonElement {
        val me = str(r.member(), "id")
        findItem("content", contentId)
        val subs = store("subscriptions")
        val held = subs.values.firstOrNull { str(it, "member_id") == me && str(it, "content_id") == contentId }
        return when {
            on && held != null -> throw HttpError(409, "conflict", "Already subscribed")
            on -> idReply(insert("subscriptions", JsonObject().apply { addProperty("member_id", me); addProperty("content_id", contentId) }))
            held == null -> throw HttpError(404, "not_found", "Not subscribed to $contentId")
            else -> { subs.remove(str(held, "id")); idReply(str(held, "id")) }
        }
    }

    /** The lesson holding a section, and the section. */
    private fun sectionOf(sectionId: String): Pair<JsonObject, JsonObject>? {
        for (app in apps.entrySet()) for (lesson in app.value.asJsonObject.getAsJsonArray("course_lessons") ?: JsonArray())
            for (section in lesson.asJsonObject.getAsJsonArray("sections") ?: JsonArray())
                if (str(section.asJsonObject, "id") == sectionId) return lesson.asJsonObject to section.asJsonObject
        return null
    }

    private fun ownEntry(r: Req, id: String): JsonObject =
        store("journal_entries")[id]?.takeIf { str(it, "member_id") == str(r.member(), "id") }
            ?: throw HttpError(404, "not_found", "No journal entry $id")

    private fun saveEntry(r: Req, id: String?, sectionId: String?): JsonElement {
        val me = r.member()
        val rec = if (id != null) ownEntry(r, id) else {
            sectionOf(sectionId!!) ?: throw HttpError(404, "not_found", "No lesson section $sectionId")
            JsonObject().apply { addProperty("lesson_section_id", sectionId); addProperty("member_id", str(me, "id")) }
        }
        val d = r.data
        for (i in 1..5) d.get("question_$i")?.takeIf { !it.isJsonNull }?.let { rec.add("question_$i", it) }
        if (id == null) insert("journal_entries", rec)
        return wrap(entryView(rec))
    }

    private fun entryView(e: JsonObject): JsonObject = e.deepCopy().apply {
        addProperty("user_id", str(e, "member_id")); remove("member_id")
        sectionOf(str(e, "lesson_section_id"))?.let { (lesson, section) ->
            addProperty("lesson_id", str(lesson, "id")); addProperty("lesson_title", str(lesson, "title"))
            add("lesson_section_questions", JsonObject().apply { for (i in 1..5) addProperty("question_$i", str(section, "question_$i")) })
        }
    }

    private fun completeLesson(r: Req, lessonId: String): JsonElement {
        val me = str(r.member(), "id")
        findItem("course_lessons", lessonId)
        val done = r.data.get("is_completed")?.takeIf { !it.isJsonNull }
            ?: throw HttpError(422, "unprocessable_entity", "is_completed is required")
        store("lesson_progress").getOrPut("$me:$lessonId") { JsonObject().apply {
            addProperty("id", "$me:$lessonId"); addProperty("member_id", me); addProperty("lesson_id", lessonId) } }
            .add("is_completed", done)
        return idReply(lessonId)
    }

    private fun completed(memberId: String?, lessonId: String) =
        store("lesson_progress")["$memberId:$lessonId"]?.get("is_completed")?.asBoolean == true

    // ---- what the app only reads ----

    private fun isApp(id: String) = apps.has(aliases[id] ?: id)
    private fun appId(id: String) = (aliases[id] ?: id).takeIf { apps.has(it) } ?: throw HttpError(404, "not_found", "No app $id")
    private fun app(id: String): JsonObject = apps.getAsJsonObject(appId(id))

    private fun appSetup(id: String): JsonObject =
        (app(id).getAsJsonObject("setup") ?: throw HttpError(404, "not_found", "App $id has no setup")).deepCopy().apply { addProperty("id", id) }

    /** A collection of one app; a content type when name is not a listed collection. */
    private fun items(app: JsonObject, name: String): List<JsonObject> =
        ((if (name in LISTED || name == "course_lessons") app.getAsJsonArray(name) else app.getAsJsonObject("content")?.getAsJsonArray(name))
            ?: JsonArray()).map { it.asJsonObject }

    /**
     * A list as the app reads it: per-member fields filled in, member-only content left out unless
     * the member holds its tag, and filtered by the query: each parameter must equal the item's field
     * of that name (or be one of its values); a missing field counts as false.
     */
    private fun listed(r: Req, app: JsonObject, name: String, keep: ((JsonObject) -> Boolean)?): JsonArray {
        val kind = if (name in LISTED || name == "course_lessons") name else "content"
        return list(items(app, name).filter { keep?.invoke(it) ?: true }.filter { memberMay(r.me, it) }
            .map { decorate(kind, it, r.me) }.filter { item -> r.query.all { (k, v) -> matches(item, k, v) } })
    }

    private fun memberMay(me: JsonObject?, item: JsonObject): Boolean =
        item.get("member_content")?.asBoolean != true ||
            me?.getAsJsonArray("tags")?.any { str(it.asJsonObject, "id") == str(item, "tag_id") } == true

    private fun matches(item: JsonObject, key: String, value: String): Boolean {
        val e = field(item, key)
        return when {
            e == null || e.isJsonNull -> value == "false" || value.isEmpty()
            e.isJsonArray -> e.asJsonArray.any { it.isJsonPrimitive && it.asString == value }
            e.isJsonPrimitive -> e.asString.equals(value, ignoreCase = e.asJsonPrimitive.isBoolean)
            else -> false
        }
    }

    /** /{parent}/{id}/{children}: the lessons of a course (all of the app's when id is an app), a category's courses, a topic's content or profiles, ... */
    private fun children(r: Req, parent: String, id: String, child: String): JsonArray {
        if (parent == "courses" && child == "course_lessons" && isApp(id)) return listed(r, app(id), child, null)
        val link = PARENT_LINK[parent] ?: throw HttpError(404, "not_found", "No route GET /$parent/$id/$child")
        val (appId, _) = findItem(parent, id)
        return listed(r, apps.getAsJsonObject(appId), child) { matches(it, link, id) }
    }

    /** An item by id in any app: (app id, item), or 404. */
    private fun findItem(name: String, id: String): Pair<String, JsonObject> {
        for ((appId, app) in apps.entrySet()) {
            val lists = if (name == "content") app.asJsonObject.getAsJsonObject("content")?.entrySet()?.map { it.key }
                ?: emptyList() else listOf(name)
            for (l in lists) items(app.asJsonObject, l).firstOrNull { str(it, "id") == id }?.let { return appId to it }
        }
        throw HttpError(404, "not_found", "No ${name.removeSuffix("s")} $id")
    }

    /** A copy of a stored item with what depends on the signed-in member filled in. */
    private fun decorate(kind: String, item: JsonObject, me: JsonObject?): JsonObject {
        val out = item.deepCopy()
        val memberId = me?.let { str(it, "id") }
        when (kind) {
            "content" -> out.addProperty("is_subscribed", store("subscriptions").values.any {
                str(it, "member_id") == memberId && str(it, "content_id") == str(item, "id") })
            "courses" -> {
                out.addProperty("is_enrolled", me?.getAsJsonArray("courses")?.any { str(it.asJsonObject, "id") == str(item, "id") } == true)
                val lessons = apps.entrySet().flatMap { items(it.value.asJsonObject, "course_lessons") }
                    .filter { str(it, "course_module.course_id") == str(item, "id") }
                    .sortedWith(compareBy({ field(it, "course_module.sort_order")?.asInt ?: 0 }, { it.get("sort_order")?.asInt ?: 0 }))
                out.addProperty("last_completed_lesson_id", lessons.lastOrNull { completed(memberId, str(it, "id")) }?.let { str(it, "id") } ?: "")
                out.addProperty("next_lesson_id", lessons.firstOrNull { !completed(memberId, str(it, "id")) }?.let { str(it, "id") } ?: "")
            }
            "course_lessons" -> {
                out.addProperty("is_completed", completed(memberId, str(item, "id")))
                for (section in out.getAsJsonArray("sections") ?: JsonArray()) {
                    val entry = store("journal_entries").values.firstOrNull {
                        str(it, "member_id") == memberId && str(it, "lesson_section_id") == str(section.asJsonObject, "id") }
                    section.asJsonObject.add("journal_entry", entry?.let { e -> JsonObject().apply {
                        addProperty("id", str(e, "id")); for (i in 1..5) addProperty("answer_$i", str(e, "question_$i")) } } ?: JsonNull.INSTANCE)
                }
            }
        }
        return out
    }

    // ---- helpers ----

    private fun store(name: String) = store.getOrPut(name) { LinkedHashMap() }

    private fun insert(name: String, rec: JsonObject): String {
        val id = newId(name.take(2))
        rec.addProperty("id", id)
        store(name)[id] = rec
        return id
    }

    private fun newId(prefix: String) = prefix + "-" + UUID.randomUUID().toString().replace("-", "").take(16)

    /** The element at a dotted path ("course_module.course_id"), or null. */
    private fun field(o: JsonObject, path: String): JsonElement? =
        path.split(".").fold(o as JsonElement?) { e, k -> if (e != null && e.isJsonObject) e.asJsonObject.get(k) else null }

    private fun str(o: JsonObject, path: String): String =
        field(o, path)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun list(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
    private fun wrap(e: JsonElement) = JsonObject().apply { add("data", e) }
    private fun idReply(id: String) = wrap(JsonObject().apply { addProperty("id", id) })
}

/** Starts the stand-in by hand: args = [dataFile, port]. */
fun main(args: Array<String>) {
    val file = File(args.getOrElse(0) { "stubs/backend/data.json" })
    val port = StandInServer(file).start(args.getOrElse(1) { "0" }.toInt())
    println("Stand-in backend and sign-in server on http://127.0.0.1:$port (data: $file)")
}
