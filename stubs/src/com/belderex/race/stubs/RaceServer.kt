/*
 * Stand-in for the race server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers getdata.php as the app's RaceSystemEndpoint calls it, from the data in stubs/data, and
 * serves the photos and videos that data names.
 */
package com.belderex.race.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Races are kept newest first, each as {"mode0": …} (two lanes) or {"mode1"/"mode2": …} (one lane).
 * URLs in the data may start with "{base}", which stands for this server's own address.
 */
class RaceServer(data: JsonObject) {
    private val participants: JsonArray = data.getAsJsonArray("participants")
    private val races: JsonArray = data.getAsJsonArray("races")
    private val info: JsonObject = data.getAsJsonObject("info")
    private val about: String = data.get("about").asString
    private val photos = mutableMapOf<String, ByteArray>()
    private lateinit var server: HttpServer

    lateinit var baseUrl: String
        private set

    fun start(port: Int = 0): RaceServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/getdata.php") { exchange -> exchange.use { answer(it) } }
        server.createContext("/photos/") { exchange -> exchange.use { servePhoto(it) } }
        server.createContext("/videos/") { exchange -> exchange.use { serveVideo(it) } }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return this
    }

    fun stop() = server.stop(0)

    /** A race run while the server is up: it becomes the newest. */
    @Synchronized
    fun addRace(race: String) {
        val all = JsonArray()
        all.add(JsonParser.parseString(race))
        all.addAll(races)
        while (races.size() > 0) races.remove(0)
        races.addAll(all)
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery ?: "")
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body: JsonElement? = when {
            exchange.requestMethod == "POST" && contentType.startsWith("multipart/form-data") ->
                uploadPhoto(multipart(exchange.requestBody.readBytes(), contentType.substringAfter("boundary=")))
            exchange.requestMethod == "POST" ->
                register(params(String(exchange.requestBody.readBytes(), Charsets.UTF_8)))
            "mode" in query -> if ("last" in query) JsonArray().apply { if (races.size() > 0) add(races[0]) } else races
            "mem" in query -> query.getValue("mem").let { num -> if (num.isEmpty()) participants else filter(participants) { it.str("num") == num } }
            "num" in query -> lines(query.getValue("num"))
            "info" in query -> info
            "about" in query -> JsonArray().apply { add(about) }
            else -> null
        }
        if (body == null) send(exchange, 400, gson.toJson("Unknown request"), "application/json")
        else send(exchange, 200, gson.toJson(body).replace("{base}", baseUrl), "application/json")
    }

    /** The runs of one number, one per lane it raced in, as the profile lists them. */
    private fun lines(num: String): JsonArray {
        val result = JsonArray()
        for (race in races.map { it.asJsonObject }) {
            val lanes = race.getAsJsonObject("mode0")?.let { two -> listOf("1", "2").map { two to it } }
                ?: listOfNotNull((race.getAsJsonObject("mode1") ?: race.getAsJsonObject("mode2"))?.let { it to "" })
            for ((lane, suffix) in lanes) {
                if (lane.str("num$suffix") != num) continue
                result.add(JsonObject().apply {
                    addProperty("id", lane.str("id").toInt())
                    addProperty("num", num)
                    addProperty("date", lane.str("date"))
                    for (field in listOf("ctime", "react", "speed", "time")) addProperty(field, lane.str("$field$suffix"))
                    add("video_src", lane.get("video_src"))
                })
            }
        }
        return result
    }

    private fun register(form: Map<String, String>): JsonElement? {
        val fields = listOf("name", "surname", "car", "size", "city", "party")
        if (fields.any { form[it].isNullOrEmpty() }) return null
        val id = participants.maxOfOrNull { it.asJsonObject.get("id").asInt }?.plus(1) ?: 1
        val num = participants.maxOfOrNull { it.asJsonObject.str("num").toInt() }?.plus(1) ?: 1
        participants.add(JsonObject().apply {
            addProperty("id", id)
            addProperty("num", num.toString())
            addProperty("name", "${form["name"]} ${form["surname"]}")
            addProperty("car", form["car"])
            addProperty("size", form["size"])
            addProperty("city", form["city"])
            addProperty("label", form["party"])
            addProperty("rank", "")
            addProperty("photo_src", NO_PHOTO)
        })
        return JsonObject().apply {
            addProperty("msg", "Registered as number $num")
            addProperty("id", id.toString())
        }
    }

    private fun uploadPhoto(parts: Map<String, Part>): JsonElement? {
        val photo = parts["photo_path"] ?: return null
        val id = parts["id"]?.let { String(it.content, Charsets.UTF_8) } ?: return null
        val participant = participants.map { it.asJsonObject }.firstOrNull { it.get("id").asString == id } ?: return null
        val name = "$id.${photo.fileName.substringAfterLast('.', "jpg")}"
        photos[name] = photo.content
        participant.addProperty("photo_src", "{base}photos/$name")
        return JsonObject().apply { addProperty("msg", "Photo saved") }
    }

    @Synchronized
    private fun servePhoto(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val bytes = photos[name] ?: File(dataDir, "photos/$name").takeIf { it.isFile }?.readBytes()
        if (bytes == null) send(exchange, 404, gson.toJson("No such photo"), "application/json")
        else send(exchange, 200, bytes, "image/" + name.substringAfterLast('.'))
    }

    /** A run's video, from stubs/data/videos. */
    private fun serveVideo(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val file = File(dataDir, "videos/$name")
        if (!file.isFile) send(exchange, 404, gson.toJson("No such video"), "application/json")
        else send(exchange, 200, file.readBytes(), "video/" + name.substringAfterLast('.'))
    }

    private class Part(val fileName: String, val content: ByteArray)

    /** The parts of a multipart/form-data body by name; bytes pass through ISO-8859-1 unchanged. */
    private fun multipart(body: ByteArray, boundary: String): Map<String, Part> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { raw ->
            val headers = raw.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: ""
            name to Part(fileName, raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String) =
        send(exchange, status, body.toByteArray(Charsets.UTF_8), "$type; charset=utf-8")

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        /** The photo a participant without one has; the app's members list checks for it. */
        const val NO_PHOTO = "https://rally-site.example/images/no_avatar.jpg"

        private val gson = Gson()

        /** stubs/data beside the working directory, which is the project's root under Maven. */
        val dataDir = File("stubs/data")

        fun fromFile(file: File = File(dataDir, "race-data.json")) =
            RaceServer(JsonParser.parseString(file.readText()).asJsonObject)

        private fun params(query: String): Map<String, String> = query.split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        private fun filter(array: JsonArray, keep: (JsonObject) -> Boolean) =
            JsonArray().apply { array.map { it.asJsonObject }.filter(keep).forEach { add(it) } }

        private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
    }
}
